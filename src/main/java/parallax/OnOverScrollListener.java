package parallax;

/**
 * Told of each overscroll of a ParallaxScrollView; returning true consumes it.
 */
public interface OnOverScrollListener {
    /**
     * The arguments are named and ordered like those of View.overScrollBy.
     */
    boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
}
