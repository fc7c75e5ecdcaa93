/*
 * Static helpers that start the app's screens: the sign-in screen, and the main tab screen as a
 * fresh task. After sign-in, they choose between profile setup and home. handleAuthResult turns an
 * auth result code into either a session reset or a pass-through to the caller.
 */
package zenvenia.ketie.app.client.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.view.MainTabActivity2;
import zenvenia.ketie.app.client.android.view.auth.AuthActivity;
import zenvenia.ketie.app.client.android.view.auth.AuthSettingInfoActivity;

public class Navigator {
    public static void startAuth(Activity context){
        Intent intent = new Intent(context, AuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started for a result with request code 100, so the caller's onActivityResult can pick
        // out the reply from the sign-in screen.
        context.startActivityForResult(intent, 100);
    }

    public static void startMainTab(Context context, int index){
        Intent intent = new Intent(context, MainTabActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Combined with NEW_TASK, this ends every activity in the task before the main tab opens,
        // so Back does not return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void goHome(Activity context){
        Navigator.startMainTab(context, 0);
    }

    /**
     * After a sign-in: an account without a nickname sets up its profile first, others go home.
     */
    public static void onLoginSuccess(Activity context){
        if (TextUtils.isEmpty(AppSession.getInstance(context).name)) {
            context.startActivity(new Intent(context, AuthSettingInfoActivity.class));
        } else {
            goHome(context);
        }
    }

    /**
     * After a failed sign-in the sign-in screen opens again.
     */
    public static void onLoginFailure(Activity context){
        startAuth(context);
    }

    /**
     * Returns false after handling code 50001, which clears the session and reopens the main tab.
     * Any other code returns true and is left to the caller.
     */
    public static boolean handleAuthResult(Context context, int resultCode){
        boolean result = false;

        switch (resultCode){
            case 50001:
                AppSession.clear(context);
                Navigator.startMainTab(context, 0);
                break;
            default:
                result = true;
        }

        return result;
    }
}
