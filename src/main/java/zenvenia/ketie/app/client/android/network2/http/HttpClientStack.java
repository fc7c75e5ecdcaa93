/*
 * The ClientStack HNet uses for every service call. execute opens one HttpURLConnection per
 * request and writes the body if there is one. It then reads the status and the whole body into
 * memory, wraps them in a Response, and always disconnects.
 */
package zenvenia.ketie.app.client.android.network2.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.henjue.library.hnet.Request;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.http.ClientStack;
import org.henjue.library.hnet.typed.TypedByteArray;
import org.henjue.library.hnet.typed.TypedOutput;

/**
 * Sends each request with HttpURLConnection and reads the whole answer, error bodies included.
 */
public class HttpClientStack implements ClientStack {
    @Override public Response execute(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // Allows 15 s to connect and 30 s between reads; a timeout surfaces from execute as an
            // IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(request.getMethod());
            TypedOutput body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", body.mimeType());
                // Fixed-length streaming sends the body without buffering it in the connection,
                // and it requires writeTo to produce exactly body.length() bytes.
                connection.setFixedLengthStreamingMode(body.length());
                try (OutputStream out = connection.getOutputStream()) {
                    body.writeTo(out);
                }
            }
            int status = connection.getResponseCode();
            // For 4xx and 5xx statuses getInputStream would throw, so the error stream is read
            // instead. It can be null when the server sent no body, which gives an empty byte
            // array.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            return new Response(request.getUrl(), status, connection.getResponseMessage(),
                    new TypedByteArray(connection.getContentType(), bytes.toByteArray()));
        } finally {
            // Runs on success and on every failure, after the bytes have already been copied out.
            connection.disconnect();
        }
    }
}
