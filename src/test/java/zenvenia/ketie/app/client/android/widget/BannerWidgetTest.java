/*
 * Checks that BannerWidget, given a new banner list, shows the new pictures and drops the old
 * pages. Each banner points its focus field at a one-colour PNG file, so which picture a page
 * holds can be read from one pixel. The test runs with native graphics, so decoded bitmaps carry
 * real pixels to compare.
 */
package zenvenia.ketie.app.client.android.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.model.common.Banner;

/** The timeline's banner pager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerWidgetTest {
    /** A banner whose picture is a file of one colour. */
    private static Banner banner(int color) throws Exception {
        File picture = File.createTempFile("banner", ".png");
        // PNG is lossless, so the pixel read back equals the colour exactly, unlike the JPEGs in
        // the profile tests.
        Bitmap bitmap = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Built from JSON with Gson, filling focus with the file Uri and giving content a fixed
        // value.
        return new Gson().fromJson("{\"focus\":\"" + Uri.fromFile(picture) + "\",\"content\":\"x\"}", Banner.class);
    }

    @Test public void bannersSetAgainShowTheirOwnPictures() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        BannerWidget pager = new BannerWidget(activity);
        activity.setContentView(pager, new FrameLayout.LayoutParams(300, 100));
        // Two red banners, then one blue: the second call must replace the first list, leaving a
        // single page.
        pager.setmBanners(Arrays.asList(banner(Color.RED), banner(Color.RED)));
        pager.setmBanners(Arrays.asList(banner(Color.BLUE)));
        shadowOf(Looper.getMainLooper()).idle();

        // The page tagged 0 holds the first banner's picture.
        ImageView page = (ImageView) pager.findViewWithTag(0);
        // Picasso hands its pictures over in batches 200 ms apart, so the clock has to move.
        Net.awaitShown(() -> page.getDrawable() instanceof BitmapDrawable);
        // One child means the second red page from the old list is gone.
        assertEquals(1, pager.getChildCount());
        // An exact match is possible because PNG is lossless; red here would mean the page still
        // showed the old list's picture.
        assertEquals(Color.BLUE, ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(5, 5));
    }
}
