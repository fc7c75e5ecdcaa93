/*
 * Builds the search service proxy with its own JSON converter, which turns every response body
 * into a JSONObject and sends request objects as UTF-8 JSON text. Each create call makes a new
 * HNet instance with the API base URL, a client stack provider, a request interceptor and this
 * converter.
 */
package zenvenia.ketie.app.client.android.network2.service;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import zenvenia.ketie.app.client.android.config.AppConfig;
import zenvenia.ketie.app.client.android.network2.http.RequestInterceptor;

import org.henjue.library.hnet.HNet;
import org.henjue.library.hnet.converter.Converter;
import org.henjue.library.hnet.exception.ConversionException;
import org.henjue.library.hnet.typed.TypedInput;
import org.henjue.library.hnet.typed.TypedOutput;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFactory {

    /**
     * A new client is built on every call; nothing is cached. Only the application context, not
     * the Context passed in, is handed to the interceptor.
     */
    public static SearchService createSearchService(Context context) {
        return new HNet.Builder().setEndpoint(AppConfig.apiBaseUrl)
                .setClient(new StackProvider())
                .setIntercept(new RequestInterceptor(context.getApplicationContext()))
                .setConverter(new JsonConverter()).build().create(SearchService.class);
    }

    /**
     * 将响应体解析为JSONObject，解析失败时返回空的JSONObject
     */
    public static class JsonConverter implements Converter {
        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            JSONObject jsonObject = null;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] temp = new byte[2048];
            int len = 0;
            try {
                while ((len = body.in().read(temp)) != -1) {
                    output.write(temp, 0, len);
                }
                output.flush();
                jsonObject = new JSONObject(new String(output.toByteArray(), "UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A read failure or a JSON parse failure leaves jsonObject null, so the caller gets an
            // empty JSONObject instead of an exception.
            return jsonObject != null ?jsonObject : new JSONObject();
        }

        @Override
        public TypedOutput toBody(Object object) {
            // Serializes with toString. A JSONObject argument therefore becomes its JSON text.
            return new JsonBody(object.toString());
        }

        class JsonBody implements TypedOutput {
            /**
             * Starts empty, so if encoding fails the body is sent with length 0.
             */
            private byte[] bytes = new byte[0];
            JsonBody(String str) {
                try {
                    bytes = str.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public String fileName() {
                // No file name, since this body is plain JSON text and not a file part.
                return null;
            }

            @Override
            public String mimeType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public long length() {
                return bytes.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(bytes);
            }
        }
    }
}
