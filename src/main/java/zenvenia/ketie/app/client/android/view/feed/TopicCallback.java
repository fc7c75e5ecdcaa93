package zenvenia.ketie.app.client.android.view.feed;

import android.widget.Toast;

import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

class TopicCallback implements Callback<TopicResponse> {
  final BackgroundLableAcitivity activity;

  TopicCallback(BackgroundLableAcitivity activity) {
    this.activity = activity;
  }

  @Override
  public void success(TopicResponse topicResponse, Response response) {
    handleResponse(topicResponse, response);
  }

  @Override
  public void start() {
    
  }

  public void handleResponse(TopicResponse topicResponse, Response response) {
    // 20000 is the success code; only then does the box show the topic as the server now holds
    // it, collected or not (the stored topic keeps the state the screen opened with).
    if (topicResponse.getCode() == 20000) {
      activity.mIsCollection.setChecked(topicResponse.getData().getTopic().get(0).isCollected());
    }
    // The server message is shown whatever the code.
    Toast.makeText(activity, topicResponse.getMsg(), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void failure(HNetError error) {
    ErrorHandler.handle(activity, error);
  }

  @Override
  public void end() {
    
  }
}
