// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage), written for this project: no OpenGL.
// It only holds the picture that a GPUImageView shows; deleteImage() drops that picture before a
// new one is set.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImage {
    private Bitmap bitmap;

    Bitmap getBitmap() {
        return bitmap;
    }

    void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Drops the current picture.
     */
    public void deleteImage() {
        bitmap = null;
    }
}
