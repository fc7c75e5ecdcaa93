package zenvenia.ketie.app.client.android.config;

import android.os.Build;

public class AppConfig {
    // android系统版本号
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Both base URLs end with a slash, so relative paths can be appended directly. The system
     * properties ketie.apiBaseUrl and ketie.imageBaseUrl point them at another server.
     */
    public static final String apiBaseUrl = System.getProperty("ketie.apiBaseUrl", "http://api.service.example/");

    public static final String imageBaseUrl = System.getProperty("ketie.imageBaseUrl", "http://image.service.example/");
}
