// Stand-in for GPUImage's filter base class (jp.co.cyberagent.android.gpuimage), written for this
// project: no shaders. A filter here is a colour transform that GPUImageView applies when it draws
// or captures its picture; this base class leaves the colours as they are.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorFilter;

public class GPUImageFilter {

    /**
     * The colour transform to draw the picture with, or null for none.
     */
    ColorFilter toColorFilter() {
        return null;
    }
}
