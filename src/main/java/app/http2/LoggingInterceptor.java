/*
 * Logs each request's URL, connection and headers, then the response's URL, elapsed time, headers
 * and full body text, and passes on an equivalent response.
 */
package app.http2;

import java.io.IOException;
import java.util.Locale;

import app.log.Logger;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // 打印请求信息
        Logger.logHeaders("http", String.format("Sending request %s on %s%n%s",
                request.url(), chain.connection(), request.headers()));

        long t1 = System.nanoTime();
        Response response = chain.proceed(chain.request());
        // Dividing (t2 - t1) by 1e6 gives milliseconds, so 12,345,678 ns prints as 12.3ms.
        long t2 = System.nanoTime();

        // 打印响应信息及耗时
        Logger.logHeaders("http", String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));

        // 打印服务返回结果
        MediaType contentType = response.body().contentType();
        String data = response.body().string();
        // 打印使用自定义logger打印结果

        Logger.logBody("http", data);

        // string() consumed the body, so a new body is built from the same text and content type.
        // Without it, later readers would find the body already read.
        return response.newBuilder()
                .body(ResponseBody.create(contentType, data))
                .build();
    }
}
