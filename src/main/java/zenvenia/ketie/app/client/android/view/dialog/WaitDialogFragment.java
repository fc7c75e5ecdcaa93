/*
 * Shows a blocking wait dialog with an animated spinner and an optional message. The static
 * helpers store the message in the arguments, show the fragment under a random tag and record the
 * gravity. onCreateDialog later builds a non-cancelable, transparent AlertDialog from them.
 * Neither a touch outside nor the back key closes it, so it stays until code dismisses it.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.UUID;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.h.Logger;

/**
 * 等待 DialogFragment
 */
public class WaitDialogFragment extends DialogFragment {
    private final static String TAG = WaitDialogFragment.class.getName();
    private ImageView loadingView;

    private int gravity;

    /**
     * 显示消息的等待dialog
     */
    @Deprecated
    public static WaitDialogFragment newInstance(String text) {
        WaitDialogFragment dialog = new WaitDialogFragment();

        Bundle args = new Bundle();
        args.putString("alert-message", text);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * 显示消息的等待dialog
     */
    public static WaitDialogFragment showWithGravity(Activity activity, String text, int gravity) {
        WaitDialogFragment dialog = newInstance(text);
        // A fresh random tag each time, so several wait dialogs can be shown at once without their
        // tags clashing.
        dialog.show(activity.getFragmentManager(), UUID.randomUUID().toString());
        dialog.gravity = gravity;
        return dialog;
    }

    /**
     * 显示消息的等待dialog
     */
    public static WaitDialogFragment showWithMessage(Activity activity, String text) {
        return showWithGravity(activity, text, Gravity.CENTER);
    }

    /**
     * 显示一个等待dialog
     */
    public static WaitDialogFragment show(Activity activity) {
        return showWithGravity(activity, "请稍等...", Gravity.CENTER);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.WaitDialogStyle);
        builder.setCancelable(false);
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_wait, null, false);
        builder.setView(contentView);


        loadingView = (ImageView) contentView.findViewById(R.id.loading);
        // The drawable of the loading view in dialog_wait must be an AnimationDrawable, or this
        // cast throws.
        AnimationDrawable animation = (AnimationDrawable) (loadingView.getDrawable());
        animation.start();

        builder.setOnKeyListener(new WaitDialogKeyListener(this));
        TextView title = (TextView) contentView.findViewById(R.id.title);
        // The hot_man string must hold a colour that Color.parseColor accepts, such as #RRGGBB, or
        // this throws.
        title.setTextColor(Color.parseColor(getString(R.string.hot_man)));

        String text = getArguments().getString("alert-message");
        // Only a null message hides the title; an empty string still leaves it visible.
        if (text != null) {
            title.setText(text);
        } else {
            title.setVisibility(View.GONE);
        }


        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Only BOTTOM moves the window; any other value keeps the default placement.
        if (gravity == Gravity.BOTTOM) {
            dialog.getWindow().setGravity(gravity);
        }
        Logger.debug(TAG, "gravity" + gravity);

        // A clear window background, so only the layout's own shapes show around the content.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }
}
