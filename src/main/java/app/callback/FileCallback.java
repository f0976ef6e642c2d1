/*
 * Writes a response body to a file through a FileConverter, then closes the response. Each
 * constructor chains to the two-argument one, passing null for any directory or name not given,
 * and the converter is handed this callback.
 */
package app.callback;

import java.io.File;

import convert.FileConverter;

import okhttp3.Response;

public abstract class FileCallback extends AbstractCallback<File> {
    public FileConverter converter;

    public FileCallback() {
        this(null);
    }

    public FileCallback( String destFileName) {
        this(null, destFileName);
    }

    public FileCallback( String destFileDir, String destFileName) {
        converter = new FileConverter(destFileDir, destFileName);
        converter.setCallback(this);
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        File file = converter.convertResponse(response);
        response.close();
        return file;
    }
}
