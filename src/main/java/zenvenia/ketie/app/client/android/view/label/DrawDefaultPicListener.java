/*
 * Opens the drawing screen on a default picture. On click it makes sure a default image file
 * exists on disk, then starts the feed drawing activity with that file's Uri and a slide-in
 * animation. An I/O failure is printed, and no activity starts.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.h.ImageFiles;
import zenvenia.ketie.app.client.android.view.feed.DrawFeedActivity;

class DrawDefaultPicListener implements View.OnClickListener {
    final SimpleLabelFragment fragment;

    DrawDefaultPicListener(SimpleLabelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        File file = ImageFiles.getDefaultFile("/default.jpg");
        Bitmap defaultBitmap = ((BitmapDrawable) fragment.getResources().getDrawable(R.drawable.default_pic)).getBitmap();
        FileOutputStream fos = null;
        try {
            // The drawable is written only while the file is empty, so later clicks reuse the
            // saved copy; a file that does not exist also reports length 0 and is created here.
            if (file.length() == 0) {
                fos = new FileOutputStream(file);
                // The quality value 100 has no effect for the lossless PNG format.
                defaultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
            Uri uri = Uri.fromFile(file);
            final Intent intent = DrawFeedActivity.create(fragment.getActivity(), uri, 0);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(fragment.getActivity(),
                    R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom);
            ActivityCompat.startActivity(fragment.getActivity(), intent, options.toBundle());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // On the normal path fos is already closed; this close covers a throw between opening
            // and the first close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
