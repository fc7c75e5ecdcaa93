package zenvenia.ketie.app.client.android.view.feed.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.view.feed.PublishFeedActivity;
import zenvenia.ketie.app.client.android.widget.TouchDrawItem;

/**
 * Merges the sticker layer over the captured base image into one PNG, then opens the publish
 * screen with it. The loading dialog is dismissed only after that activity has been started, or
 * when the picture could not be written, which leaves the publish screen closed.
 */
class ExportDrawRunnable implements Runnable{

    final FeedImageEditor owner;

    ExportDrawRunnable(FeedImageEditor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Bitmap drawBitmap;//绘制图片
        TouchDrawItem selectedItem = null;
        // The selection frame is hidden only while the layer is captured, so the export has no
        // outline. It is shown again straight after.
        selectedItem = owner.drawLayout.getCurrent();
        if (selectedItem != null) {
            selectedItem.setShowFrame(false);
        }
        drawBitmap = owner.captureView(owner.drawLayout);

        FileOutputStream fos = null;
        if (selectedItem != null) {
            selectedItem.setShowFrame(true);
        }

        File file = new File(Environment.getExternalStorageDirectory(), "doneDraw.tmp.png");
        try {
            Bitmap bitmap= owner.imageView.capture();
            fos = new FileOutputStream(file);
            Canvas canvas = new Canvas(bitmap);
            // The sticker layer is drawn at the origin, so it must line up with the base bitmap's
            // top-left corner.
            canvas.drawBitmap(drawBitmap, 0, 0, new Paint());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // No picture was written: the publish screen is not opened.
            failed();
            return;
        } catch (InterruptedException e) {
            e.printStackTrace();
            failed();
            return;
        } finally {
            if (fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Intent intent = new Intent(owner.activity,PublishFeedActivity.class);
        // Passes on the incoming bid unchanged, or 0 when it is absent.
        intent.putExtra("bid",owner.activity.getIntent().getIntExtra("bid",0));
        intent.putParcelableArrayListExtra("stickers",owner.stickers);
        intent.setData(Uri.fromFile(file));
        owner.activity.startActivity(intent);
        owner.loadingDialog.dismiss();
    }

    private void failed() {
        owner.loadingDialog.dismiss();
        Toast.makeText(owner.activity, R.string.save_pic_faild, Toast.LENGTH_SHORT).show();
    }
}
