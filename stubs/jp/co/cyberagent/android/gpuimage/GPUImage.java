// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage), written for this project: no OpenGL.
// It only holds the picture that a GPUImageView shows; b() is the library's obfuscated name for
// dropping that picture (deleteImage) before a new one is set.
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
     * Drops the current picture (deleteImage).
     */
    public void b() {
        bitmap = null;
    }
}
