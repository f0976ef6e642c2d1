/*
 * Drives an ImageView's image matrix from touch gestures. The shown matrix is fitMatrix followed
 * by zoomMatrix: the first scales and centres the drawable in the view, and the second collects
 * pinch scaling and drag moves. All touch events go to a scale detector and a gesture detector,
 * whose callbacks change zoomMatrix and call applyMatrix. update recomputes the fit and clears the
 * zoom.
 */
package zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch to scale, drag to move, single tap reported to the
 * listener. The image starts fitted to the view.
 */
public class ZoomAttacher implements View.OnTouchListener {

    public ImageView imageView;
    public OnImageTapListener tapListener;
    /**
     * Maps the drawable's intrinsic bounds into the view's bounds, centred with the aspect ratio
     * kept; only update sets it.
     */
    public Matrix fitMatrix = new Matrix();
    /**
     * Zoom and pan in view coordinates, applied after the fit; identity until a gesture or a
     * reset.
     */
    public Matrix zoomMatrix = new Matrix();
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public ZoomAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the pinch focus keeps the point under the fingers still. Factors
                // multiply, so two steps of 1.1 give 1.21.
                zoomMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    // Divides by the view's size, so a tap at x 180 in a view 360 pixels wide
                    // reports 0.5.
                    tapListener.onImageTap(ZoomAttacher.this.imageView, e.getX() / ZoomAttacher.this.imageView.getWidth(), e.getY() / ZoomAttacher.this.imageView.getHeight());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous position minus the new one, so it is negated: a finger
                // moving 10 pixels right gives -10 and moves the image 10 pixels right.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
        imageView.setOnTouchListener(this);
        // The first fit is posted. If the view still has no size when it runs, nothing is fitted
        // until update is called again.
        update();
    }

    public void setOnImageTapListener(OnImageTapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Fits the current drawable to the view again and drops the zoom. Posted, so a drawable set
     * just after this call is the one fitted.
     */
    public void update() {
        imageView.post(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = imageView.getDrawable();
                // A width of 0 means the view has not been laid out yet.
                if (drawable == null || imageView.getWidth() == 0) {
                    return;
                }
                fitMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                        new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
                zoomMatrix.reset();
                applyMatrix();
            }
        });
    }

    public final void applyMatrix() {
        // Works on a copy, so gestures never change fitMatrix; postConcat puts the zoom after the
        // fit.
        Matrix matrix = new Matrix(fitMatrix);
        matrix.postConcat(zoomMatrix);
        // setImageMatrix only takes effect with the MATRIX scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Both detectors see every event. Returning true keeps the whole gesture here, so the
        // view's own touch handling does not run.
        return true;
    }
}
