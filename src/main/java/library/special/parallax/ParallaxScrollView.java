package library.special.parallax;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.peltebex.schedule.R;

import parallax.OnOverScrollListener;
import parallax.OnTouchEventListener;
import parallax.ResizeAnimation;

import java.util.ArrayList;

/**
 * 让iamgView 随着scorllView 的滚动而伸缩的scrollview
 * 
 */
public class ParallaxScrollView extends ScrollView {

	public ImageView image;
	public final static double DEFAULT_FACTOR = 1.0;

	public ArrayList<OnOverScrollListener> overScrollListeners = new ArrayList<OnOverScrollListener>();
	public ArrayList<OnTouchEventListener> touchListeners = new ArrayList<OnTouchEventListener>();

	/**
	 * Largest height the image may be stretched to
	 */
	public int maxHeight = -1;

	/**
	 * Original height of the image, the smallest it shrinks back to
	 */
	public int minHeight = -1;

	/**
	 * Simple listener to handle overscroll functionality
	 */
	public OnOverScrollListener overScrollHandler = new OnOverScrollListener() {
		@Override
		public boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			// Only touch-driven overscroll resizes the image; once it is taller than maxHeight, or
			// during a fling, the default overscroll handling runs instead.
			if (image.getHeight() > maxHeight || !isTouchEvent) {
				return false;
			}

			if (deltaY < 0) {
				// deltaY is negative when pulling down, so subtracting half of it grows the image
				// by half the finger travel, e.g. deltaY -20 on a 400px image gives 410, capped at
				// maxHeight.
				if (image.getHeight() - (deltaY / 2) < minHeight) {
					return false;
				}
				// Stretch
				image.getLayoutParams().height = image.getHeight() - (deltaY / 2) < maxHeight ? image.getHeight() - (deltaY / 2) : maxHeight;
				image.requestLayout();
			} else {
				// Returning false here lets the ScrollView scroll normally once the image is back
				// at its original height.
				if (image.getHeight() <= minHeight) {
					return false;
				}
				// Shrink back
				image.getLayoutParams().height = image.getHeight() - deltaY > minHeight ? image.getHeight() - deltaY : minHeight;
				image.requestLayout();
				// True consumes the scroll, so content does not move while the image is shrinking
				// back.
				return true;
			}
			return false;
		}
	};

	/**
	 * Listener to handle specialized touch events
	 * 
	 */
	public OnTouchEventListener touchHandler = new OnTouchEventListener() {
		/**
		 * When finger is lifted from scroll view, animate melting back to the top
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {
			// minHeight - 1 < height is the same as height >= minHeight, so the animation also
			// starts when the image is already at its original height.
			if (event.getAction() == MotionEvent.ACTION_UP && minHeight - 1 < image.getHeight()) {
				// Melt
				ResizeAnimation expandAnim = new ResizeAnimation(image, minHeight, false);
				expandAnim.setDuration(300);
				image.startAnimation(expandAnim);
			}
		}
	};

	public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public ParallaxScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ParallaxScrollView(Context context) {
		super(context);
		init(context, null);
	}

	public double parallaxFactor = DEFAULT_FACTOR;

	/**
	 * Add a listener for overscrolls
	 * 
	 * @param listener
	 *            the listener
	 */
	public final void addOverScrollListener(OnOverScrollListener listener) {
		overScrollListeners.add(listener);
	}

	/**
	 * Add a listener for touch events
	 * 
	 * @param listener
	 *            the listener
	 */
	public final void addTouchListener(OnTouchEventListener listener) {
		touchListeners.add(listener);
	}

	/**
	 * Initialize
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public final void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ParallaxScrollView, 0, 0);
			// Index 0 is the first attribute of the ParallaxScrollView styleable; 1 is used when
			// it is not set.
			parallaxFactor = typedArray.getFloat(0, 1);
		}

		// Set the bounds once the view has been laid out
		post(new Runnable() {
			@Override
			public void run() {
				// Deferred so the image has been laid out and has real width and height;
				// setViewsBounds does nothing if the image has not been set by then.
				setViewsBounds(parallaxFactor);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (int i = 0; i < touchListeners.size(); i++) {
			touchListeners.get(i).onTouchEvent(event);
		}

		return super.onTouchEvent(event);
	}

	@Override
	public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		boolean result = false;
		for (int i = 0; i < overScrollListeners.size(); i++) {
			// Every listener is called even after one has consumed the event; result only records
			// whether any did.
			if (overScrollListeners.get(i).onOverScroll(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent) || result) {
				result = true;
			}
		}
		if (!result) {
			// The default overscroll behaviour runs only when no listener consumed the event.
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
		}
		return true;
	}

	/**
	 * Set the view to parallax
	 * 
	 * @param image
	 *            the image
	 */
	public void setImageViewToParallax(ImageView image) {
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.image = image;
		// Each call adds the handlers again, so calling this twice makes every overscroll resize
		// the image twice.
		addOverScrollListener(overScrollHandler);
		addTouchListener(touchHandler);
	}

	/**
	 * Set the bounding values that control image stretching
	 * 
	 * @param parallaxFactor
	 *            the stretch factor, values below 1 count as 1
	 */
	public void setViewsBounds(double parallaxFactor) {
		// Bounds are taken once; minHeight stays -1 until an image is set, so a later call can
		// still fill them.
		if (minHeight == -1) {
			if (image != null) {
				minHeight = image.getHeight();
				// maxHeight is the height the drawable would have when scaled to the view width,
				// times the factor; e.g. an 800x600 drawable in a 400px wide view gives ratio 2
				// and 300px, or 450px with factor 1.5.
				double imageToViewRatio = (double) image.getDrawable().getIntrinsicWidth() / (double) image.getWidth();
				maxHeight = (int) (((double) image.getDrawable().getIntrinsicHeight() / imageToViewRatio) * (parallaxFactor > 1 ? parallaxFactor : 1));
			}
		}
	}
}
