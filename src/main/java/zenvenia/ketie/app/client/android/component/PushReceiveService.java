/*
 * Turns each incoming push message into a system notification that opens the main tab screen.
 * onMessage parses the JSON "body" extra into a UMessage and uses its title and text for the
 * notification. It posts that notification under a fixed id; any exception along the way is logged
 * and the message is dropped.
 */
package zenvenia.ketie.app.client.android.component;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.view.MainTabActivity2;

import org.json.JSONObject;

public class PushReceiveService extends UmengBaseIntentService {
    private static final String LOG_TAG = PushReceiveService.class.getSimpleName();
    private final int REQUEST_CODE = 3822;

    @Override
    protected void onMessage(Context context, Intent intent) {

        super.onMessage(context, intent);
        try {
            // A missing or malformed body makes the JSONObject constructor throw, and the catch
            // below handles it.
            String message = intent.getStringExtra("body");

            UMessage msg = new UMessage(new JSONObject(message));
            Log.d(LOG_TAG, "收到推送消息" + msg.msg_id);

            HashMap extras = new HashMap<>();
            String content = msg.text;
            String title = msg.title;
            String ticker = msg.ticker;
            long date = System.currentTimeMillis();

            extras.put("title", title);
            extras.put("message", message);
            extras.put("ticker", ticker);
            extras.put("date", date);

            NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
            Intent mainTabIntent = new Intent(getApplicationContext(), MainTabActivity2.class);

            // Because of FLAG_UPDATE_CURRENT and the constant request code, the same PendingIntent
            // is reused each time, refreshed with the latest intent.
            PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), REQUEST_CODE, mainTabIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setAutoCancel(true).setContentText(content).setContentTitle(title).setDefaults(3).setSmallIcon(R.drawable.ic_bubble1_selector);
            mBuilder.setContentIntent(pi);

            // The id is always 1, so each new push replaces the notification already shown instead
            // of adding another.
            nm.notify(1, mBuilder.build());
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" for the log call.
            Log.e(LOG_TAG, String.valueOf(e.getMessage()));
        }
    }
}
