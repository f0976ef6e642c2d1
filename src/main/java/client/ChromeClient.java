package client;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The chat page's WebChromeClient: a file input on the page is handed to the screen that shows
 * the page.
 */
public class ChromeClient extends WebChromeClient {

    public interface FileChooserListener {
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                  WebChromeClient.FileChooserParams fileChooserParams);
    }

    public FileChooserListener listener;

    public ChromeClient(FileChooserListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // The listener must be set. Returning true means it will call filePathCallback, with null
        // to cancel; false means the page gets no file.
        return listener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
