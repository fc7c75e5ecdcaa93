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
        // throws. isLoading is reset so the results replace the previous list.
        if (msg.what == 837) {
            fragment.isSearch = true;
            fragment.isLoading = false;
            //搜索service
            fragment.topicSearchService = ServiceFactory.createSearchService(fragment.getActivity());
            fragment.topicSearchService.searchTopic(fragment.page, (String) msg.obj, fragment.lableResponseCallback);
        }
    }
}
