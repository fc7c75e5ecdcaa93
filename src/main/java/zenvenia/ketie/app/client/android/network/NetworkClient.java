package zenvenia.ketie.app.client.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import zenvenia.ketie.app.client.android.network.request.RequestError;

/**
 * The old network client (before network2): an upload of files as a multipart form to a full
 * address, answered with JSON on the main thread.
 */
public class NetworkClient {

    public static class UploadRequest {
        private final String url;
        private final Map<String, File> files = new LinkedHashMap<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private volatile boolean cancelled;

        private UploadRequest(String url) {
            this.url = url;
        }

        public static UploadRequest create(Context context, String url) {
            return new UploadRequest(url);
        }

        public UploadRequest addFile(String name, File file) {
            files.put(name, file);
            return this;
        }

        /** Sends the files on a background thread; the listener hears the answer unless cancelled. */
        public void upload(final ResponseListener listener) {
            listener.showProgress();
            new Thread(new Runnable() {
                @Override public void run() {
                    try {
                        final JSONObject result = new JSONObject(send());
                        deliver(new Runnable() {
                            @Override public void run() {
                                listener.onSuccess(result, null);
                            }
                        });
                    } catch (final Exception e) {
                        deliver(new Runnable() {
                            @Override public void run() {
                                listener.onError(e, new RequestError());
                            }
                        });
                    }
                }
            }).start();
        }

        /** Stops telling the listener; a request already sent still reaches the server. */
        public void cancel() {
            cancelled = true;
        }

        private void deliver(Runnable runnable) {
            if (!cancelled) {
                mainHandler.post(runnable);
            }
        }

        private String send() throws Exception {
            String boundary = "----upload" + System.currentTimeMillis();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (OutputStream out = connection.getOutputStream()) {
                    for (Map.Entry<String, File> file : files.entrySet()) {
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                                + "\"; filename=\"" + file.getValue().getName()
                                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                        copy(new FileInputStream(file.getValue()), out);
                        out.write("\r\n".getBytes("UTF-8"));
                    }
                    out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                copy(connection.getInputStream(), body);
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        }

        private static void copy(InputStream in, OutputStream out) throws Exception {
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        }
    }
}
