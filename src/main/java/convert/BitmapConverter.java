/*
 * Reads the whole body into memory first. Only when a bound is set, it decodes once for the size
 * alone and takes inSampleSize from sampleSize before the real decode. The public fields are read
 * at each conversion, so changes apply to the next response.
 */
package convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import okhttp3.Response;

/**
 * Decodes the response body into a Bitmap. A maxWidth or maxHeight of 0 sets no bound; with
 * bounds, the image is decoded at the largest power-of-two reduction that still covers them
 * (CENTER_CROP) or still fits them (any other scale type).
 */
public class BitmapConverter implements Converter<Bitmap> {
    public int maxWidth;
    public int maxHeight;
    public Bitmap.Config decodeConfig;
    public ImageView.ScaleType scaleType;

    public BitmapConverter() {
        this(0, 0);
    }

    public BitmapConverter(int maxWidth, int maxHeight) {
        this(maxWidth, maxHeight, Bitmap.Config.ARGB_8888, ImageView.ScaleType.CENTER_INSIDE);
    }

    public BitmapConverter(int maxWidth, int maxHeight, Bitmap.Config decodeConfig, ImageView.ScaleType scaleType) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.decodeConfig = decodeConfig;
        this.scaleType = scaleType;
    }

    @Override
    public Bitmap convertResponse(Response response) throws Throwable {
        if (response.body() == null) {
            return null;
        }
        byte[] data = response.body().bytes();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = decodeConfig;
        if (maxWidth > 0 || maxHeight > 0) {
            // The first pass only fills outWidth and outHeight, with no pixels. The flag must be
            // cleared before the second decode, which would otherwise return no bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public int sampleSize(int width, int height) {
        // An unset bound takes the image's own size, so only the bounded side limits the
        // reduction.
        int targetWidth = maxWidth > 0 ? maxWidth : width;
        int targetHeight = maxHeight > 0 ? maxHeight : height;
        int size = 1;
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // Doubles only while the halved image still covers both targets. 4000 x 3000 into 1000
            // x 1000 stops at 2 (2000 x 1500), because 3000 / 4 is 750.
            while (width / (size * 2) >= targetWidth && height / (size * 2) >= targetHeight) {
                size *= 2;
            }
        } else {
            // Doubles until both sides are within the targets. The same 4000 x 3000 into 1000 x
            // 1000 gives 4 (1000 x 750).
            while (width / size > targetWidth || height / size > targetHeight) {
                size *= 2;
            }
        }
        return size;
    }
}
