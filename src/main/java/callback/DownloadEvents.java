package callback;

/**
 * Events of a file download run by util.DownloadManager. They come from the download's thread.
 */
public class DownloadEvents {

    public interface DownloadListener {
        /** progress: 0 to 100; fileSize: the file's length in bytes, -1 when the server gives none. */
        void onDownloadProgress(int progress, long fileSize);

        /**
         * These come from the download's thread, so touching views needs a post to the main
         * thread.
         */
        void onDownloadFinished(String localPath);

        void onDownloadFailed();
    }
}
