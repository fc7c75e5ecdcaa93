/*
 * Binds BackgroundLableAcitivity's seven views from the source and attaches the back and collect
 * click listeners to the same views. Lookups run one after another, so a missing view stops
 * binding at that point. reset clears the same seven fields.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;

import butterknife.ButterKnife;

import zenvenia.ketie.app.client.android.R;

public class BackgroundLableAcitivity$$ViewInjector<T extends BackgroundLableAcitivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View uiView;
		// findRequiredView throws if the id is missing from the source, naming the field and
		// method in its message; castView fails likewise if the view is not of the field's type.
		uiView = (View) finder.findRequiredView(source,
				R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
		target.mBtnBack = finder.castView(uiView, R.id.btn_back,
				"field 'mBtnBack'");
		// The same view serves as field and click target, so the listener is set on it directly.
		uiView.setOnClickListener(new BackgroundLabelBackClickListener(this, target));

		target.mTopicName = finder.castView((View) finder
				.findRequiredView(source, R.id.topic_name, "field 'mTopicName'"),
				R.id.topic_name, "field 'mTopicName'");
		uiView = (View) finder
				.findRequiredView(
						source,
						R.id.is_collection,
						"field 'mIsCollection' and method 'clickIsCollection'");
		target.mIsCollection = finder.castView(uiView, R.id.is_collection,
				"field 'mIsCollection'");
		uiView.setOnClickListener(new CollectClickListener(this, target));

		target.mTitleContainer = finder.castView((View) finder.findRequiredView(
						source, R.id.title_container, "field 'mTitleContainer'"),
				R.id.title_container, "field 'mTitleContainer'");
		target.mNoBackGround = finder.castView((View) finder.findRequiredView(
						source, R.id.noBackGround, "field 'mNoBackGround'"),
				R.id.noBackGround, "field 'mNoBackGround'");
		target.mRecyclerView = finder.castView(
				(View) finder.findRequiredView(source, R.id.recyclerView,
						"field 'mRecyclerView'"), R.id.recyclerView,
				"field 'mRecyclerView'");
		target.mSwipeLayout = finder.castView((View) finder.findRequiredView(
						source, R.id.swipeLayout, "field 'mSwipeLayout'"),
				R.id.swipeLayout, "field 'mSwipeLayout'");
	}

	@Override
	public void reset(T target) {
		// Dropping every reference lets the views be released once the target no longer needs
		// them; the listeners stay on the views themselves.
		target.mBtnBack = null;
		target.mTopicName = null;
		target.mIsCollection = null;
		target.mTitleContainer = null;
		target.mNoBackGround = null;
		target.mRecyclerView = null;
		target.mSwipeLayout = null;
	}
}
