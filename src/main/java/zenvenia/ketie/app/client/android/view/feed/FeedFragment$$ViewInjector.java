/*
 * Binds the fragment's filter group and user panel from an inflated view onto its fields, and
 * hooks a click listener to the back button; reset clears the two fields afterwards.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import zenvenia.ketie.app.client.android.R;

public class FeedFragment$$ViewInjector<T extends FeedFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the quoted text names the field in
        // that error.
        view = finder.findRequiredView(source, R.id.filter_type, "field 'mFilterType'");
        target.mFilterType = finder.castView(view, R.id.filter_type, "field 'mFilterType'");
        view = finder.findRequiredView(source, R.id.fraUser, "field 'fraUser'");

        target.fraUser = finder.castView(view, R.id.fraUser, "field 'fraUser'");
        view = finder.findRequiredView(source, R.id.btn_goBack, "method 'onClickGOBack'");

        view.setOnClickListener(new FeedBackClickListener(this, target));
    }

    @Override
    public void reset(T target) {
        target.mFilterType = null;

        target.fraUser = null;
    }
}
