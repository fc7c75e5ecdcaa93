/*
 * The constructor is private, so callers must go through the static show. show builds the dialog
 * with WaitDialogStyle, displays it and starts the frame animation of the loading image. The
 * caller keeps the returned instance and dismisses it when the work is done.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import zenvenia.ketie.app.client.android.R;

/**
 * A small waiting dialog (the turning loading picture and "请稍等..."), which the user cannot
 * cancel; whoever shows it dismisses it when the work is done.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Activity activity) {
        super(activity, R.style.WaitDialogStyle);
        setContentView(R.layout.dialog_wait);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.title)).setText(R.string.label_please_wait);
    }

    /**
     * Shows a new waiting dialog over activity and returns it.
     */
    public static LoadingDialog show(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        ((AnimationDrawable) ((ImageView) dialog.findViewById(R.id.loading)).getDrawable()).start();
        return dialog;
    }
}
