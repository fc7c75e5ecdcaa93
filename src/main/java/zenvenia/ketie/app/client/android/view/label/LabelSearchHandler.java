package zenvenia.ketie.app.client.android.view.label;

import android.os.Handler;
import android.os.Message;

import zenvenia.ketie.app.client.android.network2.service.ServiceFactory;

class LabelSearchHandler extends Handler {
    final LabelFragment fragment;

    LabelSearchHandler(LabelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only messages whose what is 837 start a search, and msg.obj must be a String or the cast
        // throws. isLoading is left as set: false for a new query (its results replace the list),
        // true for a next page (appended).
        if (msg.what == LabelFragment.SEND_LABEL_REQUEST) {
            fragment.isSearch = true;
            //搜索service
            fragment.topicSearchService = ServiceFactory.createSearchService(fragment.getActivity());
            fragment.topicSearchService.searchTopic(fragment.page, (String) msg.obj, fragment.lableResponseCallback);
        }
    }
}
