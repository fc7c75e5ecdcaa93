/*
 * Handles the answer to a collect-toggle request from a topic detail dialog. Failures go to the
 * shared error handler, and a success with code 20000 flips the dialog's collect icon and shows a
 * matching toast.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.widget.Toast;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

class TopicCollectCallback implements Callback<TopicResponse> {
final TopicDetailDialog dialog;
TopicCollectCallback(TopicDetailDialog topicDetailDialog) {
	this.dialog=topicDetailDialog;
}
	@Override
	public void start() {

	}

	@Override
	public void success(TopicResponse t, Response response) {
		handleCollectResult(t,response);
	}

	@Override
	public void failure(HNetError e) {
		ErrorHandler.handle(dialog, e);
	}

	@Override
	public void end() {

	}
	public void handleCollectResult(TopicResponse t, Response response) {
		// Other codes leave the counter and icon untouched and show nothing. The parity of
		// collectStatus gives the state: from 0, one success makes 1 (checked icon) and the next
		// makes 2 (normal icon).
		if (t.getCode() == 20000) {
			dialog.collectStatus++;
			if (dialog.collectStatus%2==0) {
				dialog.isCollect.setBackgroundResource(R.drawable.ic_collect_normal);
				Toast.makeText(dialog,"取消成功",Toast.LENGTH_SHORT).show();
			}else {
				dialog.isCollect.setBackgroundResource(R.drawable.ic_collect_checked);
				Toast.makeText(dialog,"收藏成功",Toast.LENGTH_SHORT).show();
			}

		}

	}
}
