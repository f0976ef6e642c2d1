/*
 * Chooses the folder and the name, creates the folder if it is missing, then copies the body in 8
 * KB chunks. After each chunk it passes a Progress to the callback. Call setCallback before the
 * conversion to get reports. With no callback the copy runs without any.
 */
package convert;

import android.os.Environment;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.callback.ProgressCallback;
import okhttp3.Response;

/**
 * Writes the response body to a file and tells the callback how far it got. Without a directory
 * the file goes to the external storage's "download" folder; without a name it takes the last
 * segment of the request's URL.
 */
public class FileConverter implements Converter<File> {
    public String destFileDir;
    public String destFileName;
    public ProgressCallback<File> callback;

    public FileConverter(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void setCallback(ProgressCallback<File> callback) {
        this.callback = callback;
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        String dir = destFileDir != null ? destFileDir : Environment.getExternalStorageDirectory().getPath() + "/download";
        String name = destFileName;
        // An empty name counts as missing. A URL ending in "/" has an empty last segment, so the
        // current time in milliseconds becomes the name.
        if (name == null || name.isEmpty()) {
            List<String> segments = response.request().url().pathSegments();
            name = segments.get(segments.size() - 1);
            if (name.isEmpty()) {
                name = String.valueOf(System.currentTimeMillis());
            }
        }
        File folder = new File(dir);
        // mkdirs also creates missing parents. If it fails, the method throws and no write is
        // tried.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot make " + folder);
        }
        File file = new File(folder, name);
        Progress progress = new Progress();
        // contentLength is -1 when the size is unknown. The fraction then stays 0 instead of being
        // divided by it.
        progress.totalSize = response.body().contentLength();
        byte[] buffer = new byte[8192];
        // Both streams are closed even when a read or a write throws. The file is opened fresh,
        // replacing any file of the same name.
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                if (callback != null) {
                    callback.onDownloadProgress(progress);
                }
            }
        }
        return file;
    }
}
