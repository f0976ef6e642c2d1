/*
 * Runs each download as an asynchronous OkHttp call. download registers the call and its listener
 * under the URL. The callback streams the body to the local path through save, then clears both
 * entries and tells the URL's listener that the file is finished or has failed. An unsuccessful
 * HTTP status or any IOException while writing takes the same failure path, and save deletes the
 * file it had begun. tasks and listeners are concurrent maps because the callback runs on OkHttp's
 * threads while screens read and replace entries.
 */
package util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.log.Logger;
import callback.DownloadEvents;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file to a local path with OkHttp, telling the listener its progress. tasks holds
 * the downloads under way, by URL.
 */
public class DownloadManager {

    /**
     * The nested class is loaded only on first use of instance, so the class loader builds the
     * shared manager lazily and once.
     */
    public static class DownloadManagerHolder {
        public static final DownloadManager instance = new DownloadManager();
    }

    public final OkHttpClient client = new OkHttpClient();
    public final Map<String, Call> tasks = new ConcurrentHashMap<>();
    /** The screen told of each download under way, by URL; a screen opened again takes it over. */
    public final Map<String, DownloadEvents.DownloadListener> listeners = new ConcurrentHashMap<>();

    public void download(final String url, final String localPath, final DownloadEvents.DownloadListener listener) {
        Call call = client.newCall(new Request.Builder().url(url).build());
        tasks.put(url, call);
        listeners.put(url, listener);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error("download failed: " + url + " " + e.getLocalizedMessage());
                tasks.remove(url);
                // Events go to whichever listener is stored for the URL when they fire, so a
                // listener put there after the call began takes over. The one passed in is used
                // only once the entry is gone.
                listeners.getOrDefault(url, listener).onDownloadFailed();
                listeners.remove(url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    save(response, new File(localPath), listeners.getOrDefault(url, listener));
                    tasks.remove(url);
                    listeners.getOrDefault(url, listener).onDownloadFinished(localPath);
                    listeners.remove(url);
                } catch (IOException e) {
                    // A bad status or a write error is reported through the same path as a network
                    // failure, so the task and listener entries are cleared either way.
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Writes the body to file; a failed download leaves no partial file behind. */
    public void save(Response response, File file, DownloadEvents.DownloadListener listener) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        long total = response.body().contentLength();
        long done = 0;
        int lastProgress = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // Without a length from the server the progress stays 0 until the end.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                // Progress is an integer percent: with total 20000, after 8192 bytes it is
                // 8192*100/20000 = 40. The listener hears only when the percent changes, so each
                // value is reported at most once.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    listener.onDownloadProgress(progress, total);
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
    }
}
