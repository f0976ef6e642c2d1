/*
 * Decodes an image file at reduced resolution and writes bitmaps to disk as PNG, using static
 * helpers. decodeSampledBitmap reads the file's size first, derives a subsampling factor from the
 * requested size, then decodes and copies the result; on any failure it returns null. The three
 * save methods share one pattern: check that external storage is mounted, open a stream on the
 * target file, compress, and close. They print errors instead of throwing them.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap 工具类
 *
 */
public final class BitmapUtils {

    /**
     * 检查内置存储卡是否能读写
     *
     * @return true表示可以读写，否则不行
     */
    public static boolean isExternalStorageMounted() {
        // Compares the current external storage state string with the mounted constant. Every save
        // method below uses this as its gate and silently does nothing when it is false, wherever
        // the target path points.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 加载缩放图片
     *
     * @param filename 图片路径
     * @param reqWidth 需要的宽度
     * @param reqHeight 需要的高度
     * @return bitmap
     */
    public static final Bitmap decodeSampledBitmap(String filename,
                                                   int reqWidth, int reqHeight) {
        Bitmap bitmap;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode only fills outWidth and outHeight without allocating pixels. The
            // preferred config set next stays on the options and also applies to the second, real
            // decode.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            BitmapFactory.decodeFile(filename, options);
            final int width0 = options.outWidth;
            final int height0 = options.outHeight;

            float width1 = 0;
            float height1 = 0;
            // The factor is the larger of the two size ratios, truncated to an int. Example: a
            // 4000x3000 file with a 1000x1000 request gives ratios 4.0 and 3.0, so inSampleSize is
            // 4. If neither dimension exceeds the request, both ratios stay 0, and a sample size
            // below 1 decodes at full size.
            if (width0 > reqWidth || height0 > reqHeight) {
                width1 = width0 / (float) reqWidth;
                height1 = height0 / (float) reqHeight;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = (int) Math.max(width1, height1);
            final Bitmap decoded = BitmapFactory.decodeFile(filename, options);
            // Copies the decoded image into a new bitmap of the same size with a null matrix. If
            // the file cannot be decoded, decoded is null, the call throws, and the catch
            // returns null.
            bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(),
                    decoded.getHeight(), null, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (bitmap != null) {
            return bitmap;
        }
        return null;
    }

    /**
     * 保存Bitmap
     *
     * @param bitmap 图
     * @param dir 文件路径
     */
    public static void saveBitmap(Bitmap bitmap, String dir) {
        if (BitmapUtils.isExternalStorageMounted()) {
            File saveFile = new File(dir);
            FileOutputStream saveImgOut = null;
            try {
                // Opening the stream creates or truncates the file. A null bitmap or a false
                // result from compress leaves it empty, because only an exception triggers the
                // delete below.
                saveImgOut = new FileOutputStream(saveFile);
                // Compress into png format image from 0% - 100%
                if (bitmap != null
                        && bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        saveImgOut)) {
                    saveImgOut.flush();
                }
            } catch (Exception e) {
                saveFile.delete();
                e.printStackTrace();
            } finally {
                try {
                    // When the stream constructor threw, saveImgOut is still null here, and the
                    // resulting exception is caught and printed by this inner catch.
                    saveImgOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存Bitmap
     *
     * @param bitmap1 图
     * @param dir 文件路径
     */
    public static void saveBitmapCopy(Bitmap bitmap1, String dir) {
        if (isExternalStorageMounted()) {
            // The local variable refers to the same Bitmap object as the parameter, so this
            // behaves exactly like saveBitmap.
            Bitmap bitmap = bitmap1;
            File saveFile = new File(dir);

            FileOutputStream saveImgOut = null;

            try {
                saveImgOut = new FileOutputStream(saveFile);

                if (bitmap != null
                        && bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        saveImgOut)) {
                    saveImgOut.flush();
                }
            } catch (Exception e) {
                saveFile.delete();
                e.printStackTrace();
            } finally {
                try {
                    saveImgOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存Bitmap
     *
     * @param bitmap 图
     * @param dir 目录
     * @param filename 文件名
     */
    public static void saveBitmapToDir(Bitmap bitmap, String dir, String filename) {
        if (isExternalStorageMounted()) {
            // The file name is resolved inside dir, and dir itself is not created. A missing
            // directory makes the stream constructor throw, and the method ends after printing the
            // trace.
            File saveFile = new File(dir, filename);
            FileOutputStream saveImgOut = null;
            try {
                saveImgOut = new FileOutputStream(saveFile);
                if (bitmap != null
                        && bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        saveImgOut)) {
                    saveImgOut.flush();
                }
            } catch (Exception e) {
                saveFile.delete();
                e.printStackTrace();
            } finally {
                try {
                    saveImgOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
