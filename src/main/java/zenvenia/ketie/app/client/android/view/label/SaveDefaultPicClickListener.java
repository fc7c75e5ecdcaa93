/*
 * Click handler that makes sure the bundled default picture exists as a file, then opens the
 * drawing editor on that file with a slide animation. The bitmap is written only when the file has
 * no content, so later clicks reuse what is already there.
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

class SaveDefaultPicClickListener implements View.OnClickListener {
    final FedeStreamLabelFragment fragment;
    SaveDefaultPicClickListener(FedeStreamLabelFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        File file = ImageFiles.getDefaultFile("/default.jpg");
        Bitmap bitmap = ((BitmapDrawable) fragment.getResources().getDrawable(R.drawable.default_pic)).getBitmap();

        FileOutputStream fOut = null;
        try {
            // write the default picture only once, then open the editor with it
            if (file.length() == 0) {
                // File.length returns 0 for a missing file as well, so the first click creates it.
                // The quality argument of 100 has no effect for lossless PNG.
                fOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
            }
            Uri uri = Uri.fromFile(file);
            Intent intent = DrawFeedActivity.create(fragment.getActivity(), uri, 0);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(fragment.getActivity(), R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom);
            ActivityCompat.startActivity(fragment.getActivity(), intent, options.toBundle());
        } catch (IOException e) {
            // A write failure lands here before the start call in the same try is reached, so the
            // editor does not open.
            e.printStackTrace();
        } finally {
            // Runs only when the write branch was taken. Closing a FileOutputStream that is
            // already closed has no effect.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
