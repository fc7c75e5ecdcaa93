/*
 * Offers two ways to ask for confirmation. As a DialogFragment, newInstance stores the title and
 * message in the arguments. onCreateDialog then adds a button only for each listener given through
 * the chained setters. The static show instead builds a plain AlertDialog at once. It picks a
 * report or delete action from isMe and flag, and puts the matching network-backed click listener
 * on the positive button.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import org.henjue.library.hnet.Callback;

import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.response.TimelineResponse;
import zenvenia.ketie.app.client.android.network2.service.DeleteService;
import zenvenia.ketie.app.client.android.network2.service.ReportService;

/**
 * A question with up to two answers: the negative button is negativeListener's, the positive one
 * positiveListener's; a button whose listener is not set is not shown.
 */
public class ConfirmDialog extends DialogFragment {
    /**
     * Read only when onCreateDialog runs, so it must be set before the fragment is shown.
     */
    NegativeButtonListener negativeListener;
    PositiveButtonListener positiveListener;

    public interface NegativeButtonListener {
        void onNegativeClick(DialogInterface dialog);

        String negativeText();
    }

    public interface PositiveButtonListener {
        void onPositiveClick(DialogInterface dialog);

        String positiveText();
    }

    /**
     * The title and message go into the arguments Bundle, and onCreateDialog reads them back under
     * the same keys.
     */
    public static ConfirmDialog newInstance(String title, String msg) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        dialog.setArguments(args);
        return dialog;
    }

    public ConfirmDialog setNegativeListener(NegativeButtonListener listener) {
        negativeListener = listener;
        return this;
    }

    /**
     * This sets the positive button's listener, whatever the method name says. It returns this so
     * the call can be chained after newInstance.
     */
    public ConfirmDialog setCallback(PositiveButtonListener listener) {
        positiveListener = listener;
        return this;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("msg"));
        if (negativeListener != null) {
            // The button text comes from the listener's own negativeText. The click handler is
            // given this fragment, not the listener.
            builder.setNegativeButton(negativeListener.negativeText(), new NegativeClickListener(this));
        }
        if (positiveListener != null) {
            builder.setPositiveButton(positiveListener.positiveText(), new PositiveClickListener(this));
        }
        // With neither listener set, the dialog has only its title and message and no buttons.
        return builder.create();
    }

    /**
     * Asks before deleting one's own background (flag 50) or sticker, or before reporting another's
     * content (id, type and content are the report's); the answer goes to callback.
     */
    public static void show(boolean isMe, long id, int flag, String content, String type, Context context,
                            Callback<TimelineResponse> callback) {
        DialogInterface.OnClickListener confirm;
        // When isMe is false the action is always a report, whatever flag is. Only for the user's
        // own content does flag choose the action. For example, isMe true with flag 50 deletes a
        // background, and isMe true with flag 3 deletes a sticker.
        if (!isMe) {
            confirm = new ReportContentClickListener(ServiceFactory.create(ReportService.class), id, type, content, callback);
        } else if (flag == 50) {
            confirm = new DeleteBackgroundClickListener(ServiceFactory.create(DeleteService.class), id, callback);
        } else {
            confirm = new DeleteStickerClickListener(ServiceFactory.create(DeleteService.class), id, callback);
        }
        // The message depends only on isMe. The negative button has a null listener, so it just
        // closes the dialog. Only the positive button runs the action chosen above.
        new AlertDialog.Builder(context)
                .setMessage(isMe ? "确定要删除吗?" : "确定要举报吗?")
                .setPositiveButton("确定", confirm)
                .setNegativeButton("取消", null)
                .show();
    }
}
