/*
 * Gives the app two ways to reach the network. create builds an HNet proxy for a service
 * interface: HttpClientStack sends it, RequestInterceptor adds the session token, and one shared
 * Gson maps JSON in both directions. loadBitmap reads a picture with blocking I/O on the calling
 * thread, while loadImage hands the work to Picasso and delivers into a Target. One Gson and one
 * charset are shared by every converter, so all services read and write UTF-8 JSON.
 */
package zenvenia.ketie.app.client.android.network2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.charset.Charset;

import org.henjue.library.hnet.HNet;
import org.henjue.library.hnet.converter.Converter;
import org.henjue.library.hnet.exception.ConversionException;
import org.henjue.library.hnet.typed.TypedByteArray;
import org.henjue.library.hnet.typed.TypedInput;
import org.henjue.library.hnet.typed.TypedOutput;

import zenvenia.ketie.app.client.android.KApplication;
import zenvenia.ketie.app.client.android.config.AppConfig;
import zenvenia.ketie.app.client.android.network2.http.HttpClientStack;
import zenvenia.ketie.app.client.android.network2.http.RequestInterceptor;

/**
 * Builds the API server's services, whose answers arrive as the response classes, and loads
 * pictures.
 */
public class ServiceFactory {
    /**
     * Fixed UTF-8 charset used for both reading answers and writing request bodies, whatever
     * charset the server declares.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Gson gson = new Gson();

    /**
     * Builds a fresh HNet on every call, so services share no client state beyond the static Gson.
     * The endpoint is read from AppConfig.apiBaseUrl at the moment of the call, and the context
     * comes from KApplication.getInstance().
     */
    public static <T> T create(Class<T> service) {
        Context context = KApplication.getInstance();
        return new HNet.Builder().setEndpoint(AppConfig.apiBaseUrl)
                .setClient(HttpClientStack::new)
                .setIntercept(new RequestInterceptor(context))
                .setConverter(new GsonConverter()).build().create(service);
    }

    /**
     * Reads a picture at once, from the network (http, https) or from a file or content Uri; null
     * when it cannot be read.
     */
    public static Bitmap loadBitmap(Context context, String uri) {
        if (uri == null) {
            return null;
        }
        Uri parsed = Uri.parse(uri);
        String scheme = parsed.getScheme();
        // A Uri without a scheme is opened as a plain file path. Any scheme starting with http, so
        // https too, is opened as a URL. Every other scheme, such as file or content, goes through
        // the ContentResolver. Try-with-resources closes the stream even when decoding fails.
        try (InputStream in = scheme == null ? new FileInputStream(uri)
                : scheme.startsWith("http") ? new URL(uri).openStream()
                : context.getContentResolver().openInputStream(parsed)) {
            // decodeStream also returns null when the bytes are not an image, so callers see the
            // same null as for a missing file.
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            // Runtime failures are swallowed as well, so no read error escapes and the caller only
            // ever sees null.
            return null;
        }
    }

    /**
     * Loads a picture into target, scaled down to fit size x size.
     */
    public static void loadImage(Context context, String url, Target target, int size) {
        // onlyScaleDown leaves smaller pictures at their own size, and centerInside keeps the
        // aspect ratio. For example, a 400x200 picture with size 100 becomes 100x50.
        Picasso.with(context).load(url).resize(size, size).centerInside().onlyScaleDown().into(target);
    }

    /**
     * Turns the server's JSON into the response classes.
     */
    static class GsonConverter implements Converter {
        @Override public Object fromBody(TypedInput body, Type type) throws ConversionException {
            // Decodes the body as UTF-8 regardless of the response's own charset; closing the
            // reader also closes the body's stream.
            try (Reader reader = new InputStreamReader(body.in(), UTF8)) {
                return gson.fromJson(reader, type);
            } catch (IOException | JsonParseException e) {
                // Both read errors and malformed JSON become ConversionException, the only checked
                // exception fromBody declares.
                throw new ConversionException(e);
            }
        }

        @Override public TypedOutput toBody(Object object) {
            // Serializes with the same Gson and sends the exact UTF-8 bytes, so the byte length
            // agrees with the charset named in the type.
            return new TypedByteArray("application/json; charset=UTF-8", gson.toJson(object).getBytes(UTF8));
        }
    }
}
