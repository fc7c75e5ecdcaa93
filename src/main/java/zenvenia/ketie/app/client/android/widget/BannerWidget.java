/*
 * A ViewPager that shows one image page per banner. Each image is loaded with Picasso from the
 * banner's focus URI, and tapping it opens the banner's content in WebViewActivity. setmBanners
 * builds every ImageView up front and keeps them in mViews in list order. It then installs a new
 * adapter that hands those same views to the pager by position.
 */
package zenvenia.ketie.app.client.android.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import zenvenia.ketie.app.client.android.model.common.Banner;
import zenvenia.ketie.app.client.android.view.common.WebViewActivity;

public class BannerWidget extends ViewPager {

	ArrayList<ImageView> mViews = new ArrayList<>();
	List<Banner> mBanners;
	Context mContext;

	public BannerWidget(Context context) {
		super(context);
		this.mContext = context;
	}

	public BannerWidget(Context context, AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
	}

	public void setmBanners(final List<Banner> mBanners) {
		this.mBanners = mBanners;
		// Pages of banners set before are dropped; the new list's pages take their places.
		mViews.clear();
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int i = 0;
		for (Banner banner : mBanners) {
			ImageView view = new ImageView(mContext);
			Uri uri = Uri.parse(mBanners.get(i).getFocus());
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Picasso.with(mContext).load(uri).into(view);
			// The tag holds the list index, so the click handler can find its banner; for example,
			// the third image has tag 2 and opens the content of mBanners.get(2).
			view.setTag(i);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (int) v.getTag();
					WebViewActivity.show(mContext,mBanners.get(tag).getContent());

				}
			});
			mViews.add(view);
			i++;
		}
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// One page per banner, matching the views built into mViews above.
				return BannerWidget.this.mBanners.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object o) {
				return view == o;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The page's own view: after a new list its position may be another view, or none.
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same prebuilt view is attached again whenever its position comes back, which
				// relies on destroyItem having first removed it from the container.
				container.addView(mViews.get(position));
				return mViews.get(position);
			}
		});

	}

}
