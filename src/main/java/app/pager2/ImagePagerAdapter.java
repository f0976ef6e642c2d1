/*
 * Pager adapter showing one zoomable image page per URL. Each page layout is inflated once and
 * given a zoom attacher and an ImageLoader request. It is then kept in viewCache by position, so
 * later visits re-add the same view instead of loading again. A progress bar stays visible until
 * the load succeeds or fails. A tap on the image is passed on to the optional OnTapListener.
 */
package app.pager2;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import java.util.List;

import app.image.ImageLoader;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import androidx.viewpager.widget.PagerAdapter;

import zoom.OnImageTapListener;
import zoom.ZoomAttacher;

public class ImagePagerAdapter extends PagerAdapter {

    public Context context;
    /**
     * Entries are only ever added, so a page removed by destroyItem comes back from here with its
     * image already loaded.
     */
    public SparseArray<View> viewCache;
    public List<String> urls;
    public ViewGroup container;
    public OnTapListener tapListener;

    public interface OnTapListener {
        void onTap();
    }

    public ImagePagerAdapter setTapListener(OnTapListener tapListener) {
        this.tapListener = tapListener;
        return this;
    }

    public ImagePagerAdapter(Context context, List<String> urlList) {
        this.context = context;
        this.urls = urlList;
        // urlList must not be null. Its size only presizes the cache, while getCount reads the
        // list live.
        viewCache = new SparseArray<>(urlList.size());
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the cached layout stays in viewCache for reuse.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        if (this.container == null) {
            this.container = container;
        }

        View layout = viewCache.get(position);
        if (layout == null) {
            layout = LayoutInflater.from(context).inflate(com.peltebex.schedule.R.layout.item_vp_img, container, false);
            layout.setTag(position);
            final ImageView imageView = (ImageView) layout.findViewById(com.mobile.auth.R.id.image);
            imageView.setContentDescription("-image:" + position + "-");
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final ProgressBar progressBar = (ProgressBar) layout.findViewById(com.peltebex.schedule.R.id.loading);
            // Handles zoom gestures on the image and reports single taps through the listener
            // below.
            final ZoomAttacher attacher = new ZoomAttacher(imageView);
            attacher.setOnImageTapListener(new OnImageTapListener() {
                @Override
                public void onImageTap(ImageView view, float x, float y) {
                    // The listener is read at tap time, so one set after the page was built still
                    // receives taps.
                    if (getTapListener(ImagePagerAdapter.this) != null) {
                        getTapListener(ImagePagerAdapter.this).onTap();
                    }
                }
            });
            String url = urls.get(position);

            progressBar.setVisibility(View.VISIBLE);
            ImageLoader.withContext(context).url(url).listener(new RequestListener() {
                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    attacher.update();
                    // Returning false lets Glide go on and set the image or error drawable on the
                    // view.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(imageView);
            viewCache.put(position, layout);
        }
        // A cached layout is re-added here, which relies on destroyItem having removed it from the
        // container.
        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is identified by its layout view, which instantiateItem returns as the page
        // object.
        return view == object;
    }

    public static OnTapListener getTapListener(ImagePagerAdapter pagerAdapter) {
        return pagerAdapter.tapListener;
    }

}
