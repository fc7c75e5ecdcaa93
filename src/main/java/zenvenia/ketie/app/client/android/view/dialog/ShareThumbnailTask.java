/*
 * Builds the share thumbnail off the panel's thread. The given bitmap is layered under a print
 * mark and drawn at two thirds of their combined size. The result is scaled to a 240 dp square and
 * written as PNG to the dialog's cache file. Results go back through the dialog's fields, with
 * imageUrl set before imageReady turns true, and any open loading dialog is then dismissed.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import java.io.IOException;
import java.io.FileOutputStream;

import zenvenia.ketie.app.client.android.R;

class ShareThumbnailTask implements Runnable {
final ShareDialog dialog;
final Bitmap bitmap;

ShareThumbnailTask(ShareDialog shareDialog, Bitmap bitmap) {
	this.dialog=shareDialog;
	this.bitmap=bitmap;
}

@Override
public void run() {
	try {

		// Draws the mark over the source bitmap. Layer 0 is the bitmap, layer 1 is ic_print_mark.
		// The application's resources, as the panel may be closed (and its activity gone) before
		// this thread runs.
		Resources res = dialog.app.getResources();
		Drawable d[] = new Drawable[2];
		d[0] = new BitmapDrawable(bitmap);
		d[1] = res.getDrawable(R.drawable.ic_print_mark);

		LayerDrawable layerDrawable = new LayerDrawable(d);
		float density = res.getDisplayMetrics().density;

		layerDrawable.setLayerInset(0, 1, 1, 1, 1);
		// Insets are scaled by density and truncated: at density 1.5 they are 15, 270, 360 and 6
		// px for left, top, right and bottom.
		layerDrawable.setLayerInset(1, (int) (10 * density), (int) (180 * density), (int) (240 * density), (int) (4 * density));

		int width = layerDrawable.getIntrinsicWidth() * 2 / 3;
		int height = layerDrawable.getIntrinsicHeight() * 2 / 3;

		Bitmap mBitmap = Bitmap.createBitmap(width, height,
				layerDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mBitmap);
		layerDrawable.setBounds(0, 0, width, height);
		layerDrawable.draw(canvas);

		// Scales to a 240 dp square without filtering, e.g. 480×480 px at density 2.
		dialog.shareBitmap = Bitmap.createScaledBitmap(mBitmap, (int) (240 * density), (int) (240 * density), false);
		FileOutputStream out = new FileOutputStream(dialog.cacheFile);
		dialog.shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		dialog.imageUrl = dialog.cacheFile.toString();
		dialog.imageReady = true;
		if (dialog.loadingDialog != null)
			dialog.loadingDialog.dismiss();
	} catch (IOException e) {
		e.printStackTrace();
	}
}
}
