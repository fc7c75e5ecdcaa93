// Stand-in for GPUImage's colour-matrix filter (jp.co.cyberagent.android.gpuimage), written for
// this project. The picture is drawn through a 4x5 colour matrix mixed with the identity by the
// intensity (0 = unchanged, 1 = the full matrix), as the library's filter does.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class GPUImageColorMatrixFilter extends GPUImageFilter {
    private static final float[] IDENTITY = {
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0};

    private final float[] colorMatrix;
    private float intensity;

    /**
     * colorMatrix needs 20 values in Android's 4x5 ColorMatrix order, whereas the library's filter
     * takes a 4x4 matrix.
     */
    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix.clone();
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    ColorFilter toColorFilter() {
        float[] mixed = new float[20];
        for (int i = 0; i < 20; i++) {
            mixed[i] = IDENTITY[i] + (colorMatrix[i] - IDENTITY[i]) * intensity;
        }
        return new ColorMatrixColorFilter(new ColorMatrix(mixed));
    }
}
