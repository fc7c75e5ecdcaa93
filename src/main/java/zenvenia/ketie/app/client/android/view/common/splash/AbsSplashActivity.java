/*
 * Shows a subclass-supplied splash image full screen, then after the subclass's timeout() delay
 * posts StartMainRunnable to open the main tab screen and finish this activity.
 */
package zenvenia.ketie.app.client.android.view.common.splash;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public abstract class AbsSplashActivity extends AppCompatActivity {
    private final Handler handler = new Handler();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackground(splash());
        setContentView(imageView);

        // postDelayed reads timeout() as milliseconds, so a return of 2000 keeps the splash up for
        // about two seconds.
        handler.postDelayed(new StartMainRunnable(this), timeout());
    }

    /**
     *
     * @return 闪屏持续的时间
     */
    protected abstract long timeout();

    /**
     *
     * @return 闪屏的图片
     */
    protected abstract Drawable splash();
}
