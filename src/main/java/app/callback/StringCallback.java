/*
 * Converts each response to a String with this callback's own StringConverter and closes the
 * response once the text is read.
 */
package app.callback;

import convert.StringConverter;

import okhttp3.Response;

/**
 * 默认返回结果为字符串的回调,返回结果为String
 */
public abstract class StringCallback extends AbstractCallback<String> {

    public StringConverter converter = new StringConverter();

    @Override
    public String convertResponse(Response response) throws Throwable {
        String s = converter.convertResponse(response);
        response.close();
        return s;
    }

}
