/*
 * Dialog button listener that files a content report: on click it passes the stored id, type and
 * content strings unchanged to the report service, and the stored callback gets the result. The
 * index of the clicked button is ignored, so it acts the same on any button.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.content.DialogInterface;

import zenvenia.ketie.app.client.android.network2.service.ReportService;

import org.henjue.library.hnet.Callback;

final class ReportContentClickListener implements android.content.DialogInterface.OnClickListener{
	final ReportService service;
	final long id;
	final String type;
	final String content;
	final Callback callback;

	ReportContentClickListener(ReportService service, long id, String type,
			String content, Callback callback) {
		this.service = service;
		this.id = id;
		this.type = type;
		this.content = content;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		service.reportContent(id, type, content, callback);
	}
}
