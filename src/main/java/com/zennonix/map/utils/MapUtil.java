/*
 * Static helpers shared by the screens. The picture helpers all meet in writeCompressed, which
 * holds the one rule for downsampling and JPEG quality, so compressImage and
 * FileUtils.compressFile produce the same size of output. The span helpers expect every marker to
 * carry a MarkerObject whose id is one letter followed by digits.
 */
package com.zennonix.map.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.Marker;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.zennonix.map.dialog.LoadingDialog;
import com.zennonix.map.entity.MarkerObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class MapUtil {

    /**
     * Longest side, in pixels, of a compressed picture.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * The app's versionName, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        // Any failure, such as a package name the manager does not know, is caught and turned into
        // an empty string.
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parses a server time such as "2030-01-01 00:00:00" to epoch milliseconds. Empty or
     * unparsable text gives 0.
     */
    public static long string2Date(String time) {
        try {
            // A fresh formatter per call means no SimpleDateFormat, which is not thread-safe, is
            // shared between threads. Parsing uses the device's default time zone, and a null time
            // throws inside the try and so also gives 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A loading dialog with the given text that outside taps and Back do not close. It is not shown.
     */
    public static BaseNiceDialog loadingDialog(String text) {
        return LoadingDialog.newInstance(text).setOutCancel(false);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.0, so the result is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Decodes the picture at path, scaled down so its longer side is at most MAX_SIDE, into the
     * app's temp folder as a JPEG and returns the new path. On failure the original path is
     * returned.
     */
    public static String compressImage(String path) {
        try {
            // The folder is on shared external storage; if it is missing and cannot be made, the
            // JVM's temp folder is used instead.
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/QWB/temp");
            if (!dir.exists() && !dir.mkdirs()) {
                dir = new File(System.getProperty("java.io.tmpdir"));
            }
            // The file is named with a millisecond timestamp, so calls made in different
            // milliseconds never overwrite each other's output.
            File out = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
            writeCompressed(path, out);
            return out.getPath();
        } catch (Exception e) {
            return path;
        }
    }

    /**
     * Decodes src with a power-of-two sample size so the longer side is at most MAX_SIDE and writes
     * it to out as a JPEG of quality 80.
     */
    static void writeCompressed(String src, File out) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the size is read and no pixels are allocated. For an
        // unreadable file the sizes come back as -1, so the loop below does not run and the full
        // decode then returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // The sample size doubles until the longer side fits: for a 4000x3000 picture the longer
        // side goes 4000, then 2000, then 1000 at sample 4, so the picture is decoded at about
        // 1000x750.
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            throw new Exception("cannot decode " + src);
        }
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
        } finally {
            // Close and recycle run even when compress throws, so the stream is never left open
            // and the pixel memory is freed; the bitmap must not be used after this point.
            fos.close();
            bitmap.recycle();
        }
    }

    /**
     * A coordinate with two decimals, e.g. 116.39 for 116.3912.
     */
    public static String doubleTwo(double value) {
        // Locale.US keeps a dot as the decimal mark whatever the device locale is, so the text
        // reads the same on every device.
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * Spans of a pile to its linked piles as "a-b": a in metres to the linked pile with the next
     * smaller number (小号侧), b to the one with the next larger number (大号侧), "0" for a missing
     * side. "" when the pile has no link.
     */
    public static String lengthMintoMax(Marker marker) {
        // The marker's object must be a MarkerObject or the cast throws ClassCastException; the
        // same holds for every linked marker read in the loop below.
        MarkerObject object = (MarkerObject) marker.getObject();
        if (object.getConnectMarkers() == null || object.getConnectMarkers().isEmpty()) {
            return "";
        }
        int number = pileNumber(object.getId());
        Marker smaller = null;
        Marker larger = null;
        int smallerNumber = 0;
        int largerNumber = 0;
        // Among the linked piles, keep the largest number below this pile and the smallest above
        // it: for J12 linked to J9, J11 and J13, smaller is J11 and larger is J13. A linked pile
        // with the same number is skipped.
        for (Marker connect : object.getConnectMarkers()) {
            int n = pileNumber(((MarkerObject) connect.getObject()).getId());
            if (n < number && (smaller == null || n > smallerNumber)) {
                smaller = connect;
                smallerNumber = n;
            } else if (n > number && (larger == null || n < largerNumber)) {
                larger = connect;
                largerNumber = n;
            }
        }
        // With only J13 linked, 35.4 m away, the result is "0-35".
        return span(marker, smaller) + "-" + span(marker, larger);
    }

    /**
     * The number after the layer letter, e.g. 12 for "J12".
     */
    private static int pileNumber(String id) {
        // Takes everything after the first character, so an id with non-digits there throws
        // NumberFormatException, and a number too large for an int fails the same way.
        return Integer.parseInt(id.substring(1));
    }

    private static String span(Marker from, Marker to) {
        if (to == null) {
            return "0";
        }
        // The straight-line distance in metres comes back as a float; it is rounded half up to a
        // whole number and turned into text.
        return Math.round(AMapUtils.calculateLineDistance(from.getPosition(), to.getPosition())) + "";
    }

    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        // Filtering smooths the scaled result; width and height must be positive or
        // createScaledBitmap throws.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
