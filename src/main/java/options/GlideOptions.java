package options;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options that ImageLoader applies to a load before its own fit, placeholder and error
 * settings.
 */
public class GlideOptions extends RequestOptions {

    /**
     * Glide's defaults, shared by the app's image views.
     */
    public static final GlideOptions DEFAULT_OPTIONS = new GlideOptions();
}
