/*
 * Frame layout that shows a URL or resource image loaded with Glide through ImageLoader, with a
 * placeholder image and a background color shown while it loads. Most load methods first call
 * setImageLoading, which paints the loading background, shows the placeholder picked by Type and
 * lays it out again only when the type's group changes. They then start a request into imageSrc
 * whose listener hides the placeholder and clears the background on success, or shows both again
 * on failure. Placeholder and background resource ids are static, so every instance shares them,
 * while currentType belongs to each view and records the last type applied.
 */
package com.peltebex.haloui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.peltebex.haloui.R;

import app.image.ImageLoader;
import com.bumptech.glide.request.RequestListener;
import options.GlideOptions;
import com.bumptech.glide.request.target.Target;

public class HLLoadingImageView extends FrameLayout {

    /**
     * These three fields are filled in initViews: imageSrc receives the loaded image, loadingImage
     * shows the placeholder, and tagLayout's background carries the loading color.
     */
    public ImageView imageSrc;
    public ImageView loadingImage;
    public FrameLayout tagLayout;

    // 保存当前类型
    public Type currentType = Type.NOTHING;

    // 默认图
    public static int placeholderRes = R.drawable.img_placeholder_small;

    // 默认各类型Drawable图
    public static int bigPlaceholderRes = R.drawable.img_placeholder_big;
    public static int middlePlaceholderRes = R.drawable.img_placeholder_middle;
    public static int smallPlaceholderRes = R.drawable.img_placeholder_small;

    /**
     * This is a color resource id passed to setBackgroundResource. Because it is static, a change
     * through setLoadingBackground reaches every view, but only at its next setImageLoading call
     * or failed load.
     */
    public static int loadingBackground = R.color.f6f6f6;

    /**
     * BIG, MIDDLE and SMALL show their own drawable centered at its own size, and PLACEHOLDER
     * fills the view with placeholderRes using center crop. NOTHING changes neither the layout nor
     * the drawable.
     */
    public enum Type {
        BIG, MIDDLE, SMALL, PLACEHOLDER, NOTHING
    }

    public static void setLoadingBackground(int loadingBackround) {
        HLLoadingImageView.loadingBackground = loadingBackround;
    }

    public static int getLoadingBackground() {
        return HLLoadingImageView.loadingBackground;
    }

    public static void setPlaceholderRes(int placeholderRes) {
        HLLoadingImageView.placeholderRes = placeholderRes;
    }

    /**
     * 设置不同类型的占位图
     */
    public static void setPlaceholderResIds(int normal, int m, int s) {
        // The parameter normal becomes the BIG drawable; m and s become MIDDLE and SMALL.
        bigPlaceholderRes = normal;
        middlePlaceholderRes = m;
        smallPlaceholderRes = s;
    }

    public HLLoadingImageView(Context context) {
        this(context, null, 0);
    }

    public HLLoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors pass through here with defStyle 0, so the layout is inflated once
     * per view.
     */
    public HLLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The constructors run this once. Each further call would add another copy of the layout as
     * children of this view.
     */
    public final void initViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_loading_image, this, true);
        this.imageSrc = (ImageView) root.findViewById(R.id.image_src);
        this.loadingImage = (ImageView) root.findViewById(R.id.loading_image);
        this.tagLayout = (FrameLayout) root.findViewById(R.id.fr_tag);
    }

    public ImageView getImageViewSrc() {
        return this.imageSrc;
    }

    /**
     * Same request as loadUrl, but the model is a drawable resource id rather than a URL.
     */
    public void loadResource(int res, final Type type) {
        // This must run before the request, since a cached image can be delivered inside into().
        // Setting the loading state afterwards would cover an image that is already shown.
        setImageLoading(type);
        ImageLoader.withContext(getContext())
                .resource(res)
                .transform(GlideOptions.DEFAULT_OPTIONS)
                .fitCenter()
                .crossFade()
                .error(R.color.transparent)
                .listener(new RequestListener() {
                    // Returning false in both callbacks leaves Glide to set the image, or the
                    // error drawable, on imageSrc itself.
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        tagLayout.setBackgroundResource(R.color.transparent);
                        loadingImage.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        tagLayout.setBackgroundResource(loadingBackground);
                        // On failure the placeholder and loading color come back, while imageSrc
                        // receives only the transparent error image.
                        loadingImage.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(imageSrc);
    }


    public void loadUrl(String url, final Type type) {
        setImageLoading(type);
        ImageLoader.withContext(getContext())
                .url(url)
                .transform(GlideOptions.DEFAULT_OPTIONS)
                .fitCenter()
                .crossFade()
                .error(R.color.transparent)
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        tagLayout.setBackgroundResource(R.color.transparent);
                        loadingImage.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        tagLayout.setBackgroundResource(loadingBackground);
                        loadingImage.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(imageSrc);
    }

    /**
     * As loadUrl, and tells the listener of the result. The error drawable is not set. The
     * listener may be null. The loadListener field is not used here.
     */
    public void loadUrlWithListener(String url, final Type type, final LoadListener listener) {
        setImageLoading(type);
        ImageLoader.withContext(getContext())
                .url(url)
                .transform(GlideOptions.DEFAULT_OPTIONS)
                .fitCenter()
                .crossFade()
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        tagLayout.setBackgroundResource(R.color.transparent);
                        loadingImage.setVisibility(View.INVISIBLE);
                        // The listener runs after the view state is updated, so a callback that
                        // reads the view already sees the final state.
                        if (listener != null) {
                            listener.onLoadSuccess();
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        tagLayout.setBackgroundResource(loadingBackground);
                        loadingImage.setVisibility(View.VISIBLE);
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        return false;
                    }
                }).into(imageSrc);
    }

    /**
     * This decodes as a bitmap and crops it to a circle, without GlideOptions.DEFAULT_OPTIONS and
     * without an error image.
     */
    public void loadUrlPlain(String url, final Type type) {
        setImageLoading(type);
        ImageLoader.withContext(getContext())
                .url(url)
                .asBitmap()
                .fitCenter()
                .circleCrop()
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        tagLayout.setBackgroundResource(R.color.transparent);
                        loadingImage.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        tagLayout.setBackgroundResource(loadingBackground);
                        loadingImage.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(imageSrc);
    }

    /**
     * The drawable imageSrc shows now is passed as the placeholder, so the old image stays in
     * place until the new one arrives. This method crops to a circle and has no cross-fade.
     */
    public void loadUrlKeepingDrawable(String url, final Type type) {
        setImageLoading(type);
        ImageLoader.withContext(getContext())
                .url(url)
                .transform(GlideOptions.DEFAULT_OPTIONS)
                .circleCrop()
                .placeholderDrawable(imageSrc.getDrawable())
                .fitCenter()
                .error(R.color.transparent)
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        tagLayout.setBackgroundResource(R.color.transparent);
                        loadingImage.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        tagLayout.setBackgroundResource(loadingBackground);
                        loadingImage.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(imageSrc);
    }

    /**
     * The image is stretched to the view's bounds with FIT_XY and requested at its own decoded
     * size instead of the view's size.
     */
    public void loadUrlFitXY(String url, final Type type) {
        setImageLoading(type);
        // No method here resets the scale type, so FIT_XY stays on imageSrc for every later load
        // into this view.
        imageSrc.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.withContext(getContext())
                .url(url)
                .transform(GlideOptions.DEFAULT_OPTIONS)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .crossFade()
                .error(R.color.transparent).listener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                tagLayout.setBackgroundResource(R.color.transparent);
                loadingImage.setVisibility(View.INVISIBLE);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                tagLayout.setBackgroundResource(loadingBackground);
                loadingImage.setVisibility(View.VISIBLE);
                return false;
            }
        })
                .into(imageSrc);
    }

    /**
     * Like loadUrlFitXY, but the image is decoded at resizeWidth by resizeHeight before FIT_XY
     * stretches it. For example, 200 by 100 shown in a 400 by 400 view is scaled 2 times in x and
     * 4 times in y.
     */
    public void loadUrlResized(String url, final Type type, int resizeWidth, int resizeHeight) {
        setImageLoading(type);
        imageSrc.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.withContext(getContext())
                .url(url)
                .transform(GlideOptions.DEFAULT_OPTIONS)
                .override(resizeWidth, resizeHeight)
                .crossFade()
                .error(R.color.transparent).listener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                tagLayout.setBackgroundResource(R.color.transparent);
                loadingImage.setVisibility(View.INVISIBLE);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                tagLayout.setBackgroundResource(loadingBackground);
                loadingImage.setVisibility(View.VISIBLE);
                return false;
            }
        })
                .into(imageSrc);
    }

    /**
     * This turns on the loading background, makes the placeholder visible, sets its layout for the
     * type's group and then picks its drawable.
     */
    public void setImageLoading(Type type) {
        tagLayout.setBackgroundResource(loadingBackground);
        loadingImage.setVisibility(View.VISIBLE);

        // 占位图样式改变时才需要进行图片拉伸处理
        if ((currentType == Type.BIG || currentType == Type.MIDDLE || currentType == Type.SMALL)
                && (type == Type.BIG || type == Type.MIDDLE || type == Type.SMALL)) {
            // DO NOTHING
        } else if (currentType == Type.PLACEHOLDER && type == Type.PLACEHOLDER) {
            // DO NOTHING
        } else {
            // This runs when the group changes or when starting from NOTHING. SMALL then BIG skips
            // it, but SMALL then PLACEHOLDER rebuilds the params as MATCH_PARENT with CENTER_CROP.
            // For NOTHING neither branch runs, so the old params stay.
            FrameLayout.LayoutParams lp = null;
            if (type == Type.BIG || type == Type.MIDDLE || type == Type.SMALL) {
                // Wrap content and centered keeps the drawable at its own size in the middle of
                // the view; CENTER_INSIDE shrinks it only when it is larger than the view.
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                loadingImage.setLayoutParams(lp);
                loadingImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (type == Type.PLACEHOLDER) {
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                loadingImage.setLayoutParams(lp);
                loadingImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        // The type is stored only after the layout step, because that step compares the old type
        // with the new one.
        currentType = type;

        // NOTHING has no case, so whatever drawable loadingImage already holds stays visible.
        switch (type) {
            case BIG:
                loadingImage.setImageResource(bigPlaceholderRes);
                break;
            case MIDDLE:
                loadingImage.setImageResource(middlePlaceholderRes);
                break;
            case SMALL:
                loadingImage.setImageResource(smallPlaceholderRes);
                break;
            case PLACEHOLDER:
                loadingImage.setImageResource(placeholderRes);
                break;
        }
    }

    /**
     * This skips the loading state entirely: the placeholder is hidden and the background cleared
     * before the request, the listener leaves the result to Glide, and currentType is left
     * unchanged.
     */
    public void setImageViewByGlideTran(String url) {
        tagLayout.setBackgroundResource(R.color.transparent);
        loadingImage.setVisibility(View.INVISIBLE);
        ImageLoader.withContext(getContext())
                .url(url)
                .transform(GlideOptions.DEFAULT_OPTIONS)
                .fitCenter()
                .crossFade()
                .error(R.color.transparent)
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }
                }).into(imageSrc);
    }

    public void setOnLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public LoadListener loadListener;

    /**
     * loadUrlWithListener calls these from its matching Glide callbacks, after the placeholder
     * state is updated.
     */
    public interface LoadListener {

        void onLoadSuccess();

        void onLoadFailed();
    }
}
