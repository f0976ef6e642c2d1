/*
 * Configures the app-wide Glide image loader: every request defaults to ARGB_8888 decoding, and
 * URL image fetches go through an OkHttp client whose connect, read and write timeouts come from
 * the three constants below. Glide calls applyOptions and registerComponents itself when it first
 * builds its singleton.
 */
package com.peltebex.schedule;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.module.AppGlideModule;

import okhttp3.OkHttpClient;

import com.bumptech.glide.request.RequestOptions;

/**
 * 使用 OkHttp 替换 HttpUrlConnection
 */
@GlideModule
public class HaloGlideModule extends AppGlideModule {
    /**
     * Values are in seconds. With all three at 10, a stalled image fetch fails after 10 s in
     * whichever phase stalls.
     */
    public static final int CONNECT_TIMEOUT_S = 10;
    public static final int READ_TIMEOUT_S = 10;
    public static final int WRITE_TIMEOUT_S = 10;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // These defaults apply to each Glide request unless that request sets its own format.
        // ARGB_8888 keeps alpha and full colour at 4 bytes per pixel.
        builder.setDefaultRequestOptions(new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
        );
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // One client is built here and shared by every GlideUrl load through the factory below, so
        // its timeouts hold for all network images.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_S, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_S, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_S, TimeUnit.SECONDS)
                .build();
        // Replaces the loaders registered earlier for GlideUrl, so OkHttp handles network
        // requests.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(okHttpClient));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        //  设置false 不需要每次解析 AndroidManifest 中的 GlideModules 节点
        return false;
    }


}
