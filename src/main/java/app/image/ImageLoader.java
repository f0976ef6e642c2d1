/*
 * Collects Glide settings through chained setters and turns them into a Glide RequestBuilder. A
 * loader is created with withContext or withFragment and given a source, size, scaling,
 * placeholder, error image, listener and transition. It finishes with into or intoTarget, both of
 * which run buildRequest. buildRequest picks the request manager, the decode type and the source
 * by priority, then applies the optional settings guarded by -1 or null sentinels. All settings
 * live in public mutable fields, so a loader keeps its state across builds until they are changed.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import options.GlideOptions;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

public class ImageLoader {

    public final int priorityNormal = 0x01;
    public final int priorityHigh = 0x02;

    public final int cacheNone = 0x01;
    public final int cacheAll = 0x02;

    public Context context;
    public Fragment fragment;

    /**
     * -1 and null mark settings as unset; buildRequest skips any setting that still holds its
     * sentinel.
     */
    public String url = null;
    public Uri uri = null;
    public int resourceId = -1;
    public int placeholderId = -1;
    public Drawable placeholderDrawable = null;
    public int errorId = -1;
    public int overrideWidth = -1;
    public int overrideHeight = -1;
    public RequestListener requestListener = null;
    public GlideOptions transformation = null;

    /**
     * fitMode 1 fits the image to the centre and 2 centre-crops. circleMode 1 circle-crops and 2
     * cross-fades. Any other value applies neither.
     */
    public int fitMode = 1;
    public int circleMode = 2;

    /**
     * Decodes as a Bitmap and switches the cross-fade to its bitmap form.
     */
    public boolean bitmapMode = false;

    public static ImageLoader withContext(Context context) {
        return new ImageLoader().bindContext(context);
    }

    public static ImageLoader withFragment(Fragment fragment) {
        return new ImageLoader().bindFragment(fragment);
    }

    public final ImageLoader bindContext(Context context) {
        this.context = context;
        return this;
    }

    public final ImageLoader bindFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public ImageLoader asBitmap() {
        bitmapMode = true;
        return this;
    }

    public ImageLoader fitCenter() {
        this.fitMode = 1;
        return this;
    }

    /**
     * Restores the default transition mode, the cross-fade.
     */
    public ImageLoader crossFade() {
        this.circleMode = 2;
        return this;
    }

    public ImageLoader transform(GlideOptions transformation) {
        this.transformation = transformation;
        return this;
    }

    /**
     * Shares circleMode with crossFade, so circle cropping drops the cross-fade and whichever of
     * the two is called last wins.
     */
    public ImageLoader circleCrop() {
        this.circleMode = 1;
        return this;
    }

    public ImageLoader error(int id) {
        this.errorId = id;
        return this;
    }

    public ImageLoader centerCrop() {
        this.fitMode = 2;
        return this;
    }

    /**
     * Returns null when nothing is bound, when the bound Activity is destroyed, or when no source
     * is set, so callers must check the result.
     */
    public final RequestBuilder buildRequest() {
        if (this.context == null && this.fragment == null) return null;
        if (this.context != null && this.context instanceof Activity && ((Activity) this.context).isDestroyed())
            return null;
        RequestManager glide;
        // A bound context takes precedence over a fragment.
        if (context != null) {
            glide = Glide.with(context);
        } else {
            glide = Glide.with(fragment);
        }

        RequestBuilder builder = null;
        if (bitmapMode) {
            builder = glide.asBitmap();
        } else {
            // GIF decoding depends only on the url's case-sensitive suffix and applies only
            // outside bitmap mode. For example, "a.gif" loads as a GIF and "a.GIF" as a Drawable.
            if ((!TextUtils.isEmpty(url)) && url.endsWith(".gif")) {
                builder = glide.asGif();
            } else {
                builder = glide.asDrawable();
            }
        }
        // Source priority is uri, then resource id, then url; the first one set wins even if the
        // others are set too.
        if (this.uri != null) {
            builder.load(this.uri);
        } else if (this.resourceId != -1) {
            builder.load(this.resourceId);
        } else if (this.url != null) {
            builder.load(this.url);
        } else {
            Log.e("HLGlide", "load target can't be null");
            return null;
        }

        if (builder == null) {
            Log.e("HLGlide", "requestBuilder can't be null");
            return null;
        }
        // The size override applies only when both dimensions are set.
        if (this.overrideHeight != -1 && this.overrideWidth != -1) {
            builder.override(this.overrideWidth, this.overrideHeight);
        }

        if (transformation != null) {
            builder.apply(transformation);
        }

        if (fitMode == 1) {
            builder.fitCenter();
        } else if (fitMode == 2) {
            builder.centerCrop();
        }
        if (placeholderId != -1) {
            builder.placeholder(placeholderId);
        }
        // The setters keep only one placeholder. If both fields are assigned directly, the
        // drawable is applied after the id.
        if (placeholderDrawable != null) {
            builder.placeholder(placeholderDrawable);
        }
        if (errorId != -1) {
            builder.error(errorId);
        }
        if (circleMode == 1) {
            builder.circleCrop();
        } else if (circleMode == 2) {
            if (bitmapMode) builder.transition(BitmapTransitionOptions.withCrossFade());
            else builder.transition(DrawableTransitionOptions.withCrossFade());
        }
        if (requestListener != null) builder.listener(requestListener);
        return builder;
    }

    public void into(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // The null check and the load each call buildRequest, so the load uses a second, freshly
        // built request.
        if (buildRequest() != null) buildRequest().into(imageView);
    }

    public void intoTarget(Target target) {
        if (target == null) return;
        if (buildRequest() != null) buildRequest().into(target);
    }

    public ImageLoader listener(RequestListener listener) {
        this.requestListener = listener;
        return this;
    }

    public ImageLoader resource(int id) {
        resourceId = id;
        return this;
    }

    public ImageLoader uri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public ImageLoader url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Passing -1 for either dimension leaves the size unset.
     */
    public ImageLoader override(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    /**
     * Setting one placeholder form clears the other, so buildRequest applies only one.
     */
    public ImageLoader placeholder(int placeholderId) {
        this.placeholderId = placeholderId;
        this.placeholderDrawable = null;
        return this;
    }

    public ImageLoader placeholderDrawable(Drawable drawable) {
        this.placeholderDrawable = drawable;
        this.placeholderId = -1;
        return this;
    }

}
