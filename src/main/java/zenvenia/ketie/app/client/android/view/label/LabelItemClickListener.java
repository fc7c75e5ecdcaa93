/*
 * Opens the label content screen for a clicked topic, passing its id, name, count and uid as
 * extras keyed "id", "labelname", "count" and "uid".
 */
package zenvenia.ketie.app.client.android.view.label;

import android.content.Intent;
import android.view.View;

import zenvenia.ketie.app.client.android.model.topic.Topic;

class LabelItemClickListener implements View.OnClickListener {
    final LabelAdapter adapter;
    final int position;

    LabelItemClickListener(LabelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), LableContentActivity.class);
        // The topic is looked up in displayedTopics at click time, using the position captured at
        // bind.
        intent.putExtra("id", adapter.displayedTopics.get(position).getId());
        intent.putExtra("labelname", adapter.displayedTopics.get(position).getName());
        intent.putExtra("count", adapter.displayedTopics.get(position).getCount());
        intent.putExtra("uid", adapter.displayedTopics.get(position).getUid());
        v.getContext().startActivity(intent);
    }
}
