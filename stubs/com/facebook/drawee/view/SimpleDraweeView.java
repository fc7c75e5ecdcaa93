// Stand-in for Fresco's image view (com.facebook.drawee.view.SimpleDraweeView), written for this
// project: no served Fresco shows an image under Robolectric, so this is a plain ImageView that
// loads the Uri it is given with Picasso.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class SimpleDraweeView extends ImageView {
    /**
     * Needs no earlier Fresco.initialize, unlike Fresco's view, which throws when built before it.
     */
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the image at uri (a file or a web address), loaded in the background. */
    @Override public void setImageURI(Uri uri) {
        Picasso.with(getContext()).load(uri).into(this);
    }
}
