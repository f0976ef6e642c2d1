package image;

/** Sizes of images shown at another size than their source's. */
public class ImageSizeUtil {

    /** The height that keeps the source's aspect ratio at the given width. */
    public static int getScaledHeight(int sourceWidth, int sourceHeight, int width) {
        // Multiplies in long before dividing, so the product cannot overflow int. For example,
        // width 1080 of a 4000x3000 source gives 810.
        return (int) ((long) width * sourceHeight / sourceWidth);
    }
}
