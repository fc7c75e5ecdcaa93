// Stand-in for GPUImage's view (jp.co.cyberagent.android.gpuimage), written for this project: no
// OpenGL. A plain view that shows the picture it is given, stretched over its bounds and drawn
// through its filter's colours, and gives that same picture back from capture().
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GPUImageView extends View {
    private final GPUImage gpuImage = new GPUImage();
    private GPUImageFilter filter;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
        requestRender();
    }

    /**
     * Reads the picture from a file or content Uri; one that cannot be read leaves the view empty.
     */
    public void setImage(Uri uri) {
        // Decodes right here on the calling thread, whereas the library's view loads a Uri in a
        // background task and shows it when done.
        Bitmap bitmap = null;
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            bitmap = BitmapFactory.decodeFile(uri.getPath());
        } else {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | RuntimeException e) {
                bitmap = null;
            }
        }
        setImage(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    /**
     * Draws the picture again.
     */
    public void requestRender() {
        invalidate();
    }

    /**
     * The picture as shown: the view's size (the picture's own size before layout), filter
     * applied, in a new mutable bitmap.
     */
    public Bitmap capture() throws InterruptedException {
        Bitmap source = gpuImage.getBitmap();
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            width = source != null ? source.getWidth() : 1;
            height = source != null ? source.getHeight() : 1;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        render(new Canvas(result), width, height);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        render(canvas, getWidth(), getHeight());
    }

    private void render(Canvas canvas, int width, int height) {
        Bitmap source = gpuImage.getBitmap();
        if (source == null) {
            return;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (filter != null) {
            paint.setColorFilter(filter.toColorFilter());
        }
        canvas.drawBitmap(source, null, new Rect(0, 0, width, height), paint);
    }
}
