/*
 * Compresses a Bitmap once, in the constructor, and keeps the bytes so they can be sent as a
 * multipart upload part or read back as an input stream. The file name suffix and the MIME type
 * both follow the chosen compression format. Upload methods in the service interfaces take this
 * type as their image parameter.
 */
package zenvenia.ketie.app.client.android.network2.body;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.henjue.library.hnet.typed.TypedInput;
import org.henjue.library.hnet.typed.TypedOutput;

/**
 * 以压缩后的Bitmap为内容的TypedInput/TypedOutput
 */
public class BitmapBody implements TypedInput, TypedOutput {

    private static final String TAG = BitmapBody.class.getName();

    /**
     * Holds the compressed image. It stays null only if the stream step in the constructor throws,
     * and every accessor below checks for that.
     */
    private byte[] data;
    private final String name;
    private final CompressFormat format;

    public BitmapBody(final Bitmap bitmap) {
        this(bitmap, CompressFormat.PNG);
    }

    public BitmapBody(final Bitmap bitmap, final CompressFormat format) {
        // The default name is the current time in milliseconds. For example, 12345 with PNG gives
        // the file name "12345.png".
        this(bitmap, String.valueOf(System.currentTimeMillis()), format);
    }

    public BitmapBody(final Bitmap bitmap, final String name, final CompressFormat format) {
        this.name = name;
        this.format = format;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Quality 100 is the highest setting the compress call accepts. The whole image is
            // encoded into memory here, not when the body is written.
            bitmap.compress(format, 100, baos);
            baos.flush();
            data = baos.toByteArray();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (null != baos) {
                try {
                    baos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public String fileName() {
        // JPEG, PNG and WEBP each get a matching extension. Any other format gets the bare name
        // with no suffix.
        if (format == CompressFormat.JPEG) {
            return name + ".jpg";
        } else if (format == CompressFormat.PNG) {
            return name + ".png";
        } else if (format == CompressFormat.WEBP) {
            return name + ".webp";
        } else {
            return name;
        }
    }

    @Override
    public String mimeType() {
        // Picks the type by the same format checks as fileName. Any other format falls back to
        // application/octet-stream.
        if (format == CompressFormat.JPEG) {
            return "image/jpeg";
        } else if (format == CompressFormat.PNG) {
            return "image/png";
        } else if (format == CompressFormat.WEBP) {
            return "image/webp";
        } else {
            return "application/octet-stream";
        }
    }

    @Override
    public long length() {
        // Returns 0 when no bytes were produced, and writeTo then writes nothing.
        return data != null ? data.length : 0L;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (null != data) {
            out.write(data);
        }
    }

    @Override
    public InputStream in() throws IOException {
        // Each call wraps the same array in a new stream, so every reader starts at the first
        // byte.
        return data != null ? new ByteArrayInputStream(data) : new ByteArrayInputStream(new byte[]{0});
    }
}
