/*
 * Downloads a URL into the public Downloads folder as a .apk named by the current millisecond and
 * reports to a DownloadProgressHandler. Following AsyncTask, downloadFile runs on a worker thread
 * and publishes (total, written) pairs. reportProgress receives those pairs on the UI thread and
 * forwards them to onProgress. onDownloaded then passes the finished file, or null after a
 * failure, to onComplete.
 */
package zenvenia.ketie.app.client.android.e;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;

import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.anntoation.Get;
import org.henjue.library.hnet.anntoation.Path;
import org.henjue.library.hnet.exception.HNetError;

public class ApkDownloadTask extends AsyncTask<String, Long, File> {

    DownloadProgressHandler progressHandler;
    private final DownloadService api;

    @Override
    protected File doInBackground(String... aurl) {
        return downloadFile(aurl);
    }

    @Override
    protected void onPostExecute(File file) {
        onDownloaded(file);
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        reportProgress(values);
    }

    public ApkDownloadTask(DownloadProgressHandler progressHandler) {
        this.progressHandler = progressHandler;
        this.api = ServiceFactory.create(DownloadService.class);
    }

    /**
     * Only aurl[0] is read, so execute must be given the URL as its first argument.
     */
    protected File downloadFile(String... aurl) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), System.currentTimeMillis() + ".apk");
        FileOutputStream os = null;
        try {
            // The whole URL fills the {path} template of DownloadService.
            Response response = this.api.fetch(aurl[0]);
            InputStream is = response.getBody().in();
            long max = response.getBody().length();
            os = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            long currentLength = 0;
            // Progress is published after every chunk of at most 1024 bytes, so a 2 MB body yields
            // about 2048 updates, each with the same max and a growing total.
            while ((byteCount = is.read(buffer, 0, buffer.length)) != -1) {
                currentLength += byteCount;
                os.write(buffer, 0, byteCount);
                publishProgress(max, currentLength);
            }
        } catch (IOException | HNetError e) {
            // A failed download leaves no file behind and reports none.
            e.printStackTrace();
            file.delete();
            file = null;
        } finally {
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }


    /**
     * values[0] is the body length and values[1] the bytes written so far, in the order
     * downloadFile publishes them.
     */
    protected void reportProgress(Long... values) {
        super.onProgressUpdate(values);
        Logger.infoFormat(ApkDownloadTask.class.getSimpleName(), "Max:%d,current:%d", values[0], values[1]);
        this.progressHandler.onProgress(values[0], values[1]);
    }

    protected void onDownloaded(File file) {
        super.onPostExecute(file);
        this.progressHandler.onComplete(file);
    }

    public interface DownloadService {
        @Get(value = "{path}", append = false, intercept = false)
        Response fetch(@Path("path") String path);
    }
}
