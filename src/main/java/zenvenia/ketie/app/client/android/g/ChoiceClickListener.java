/*
 * Turns a tap on a row of a choice dialog into a filter item. which indexes options.items,
 * FilterPicker.createItem builds the item with the stored context, and the result goes to
 * onFilterSelected.
 */
package zenvenia.ketie.app.client.android.g;

import android.content.Context;
import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener {
    final FilterPicker.FilterCallback callback;
    final Context context;
    final FilterPicker.Choices options;

    ChoiceClickListener(FilterPicker.FilterCallback filterCallback, Context context, FilterPicker.Choices choices) {
        this.callback = filterCallback;
        this.context = context;
        this.options = choices;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        callback.onFilterSelected(FilterPicker.createItem(context, options.items.get(which)));
    }
}
