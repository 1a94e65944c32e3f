/*
 * Image and file helpers for the app's photos and documents: they decode image files scaled down
 * and turned by their EXIF orientation, capture views as bitmaps, and create timestamped files in
 * an album-named folder of the app's external Pictures or Documents directory. They also copy,
 * stream or save data to those files. File creation passes through isExternalStorageMounted and
 * the folder helpers, which return null when storage or the folder is unavailable. Most failures
 * are sent to Crashlytics rather than thrown; copyFile and writeStreamToFile rethrow.
 */
package com.drarelio.personalhealthrecord.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.drarelio.personalhealthrecord.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /*
    Picks a sample size that keeps the decoded bitmap near the requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        final int height = options.outHeight;
        final int width = options.outWidth;

        // First guess is the smaller of the two rounded ratios, which keeps both sides at or above
        // roughly the requested size; it stays 1 when the image already fits.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio,  widthRatio);
        }
        float totalPixels = width * height;
        float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Then raise the size step by step until the decoded pixel count is at most twice the
        // requested area. Example: 4000x3000 with 2000x100 requested starts at min(30, 2) = 2; the
        // cap is 400,000 and 12,000,000 / 36 = 333,333 is the first to fit, so 6 is returned.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

       return inSampleSize;
    }

    public static Bitmap captureView(View v) {
        // The bitmap takes the view's current size, so the view must already be laid out; a zero
        // width or height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.draw(c);
        return bmp;
    }

    /**
     * Returns the image at path fitted inside reqSize_W by reqSize_H with its aspect ratio kept
     * and never enlarged, then turned by its EXIF orientation; null when path is null, decoding
     * fails or memory runs out.
     */
    public static Bitmap decodeScaledBitmap(String path, float reqSize_H, float reqSize_W) {
        if (path == null) {
            return null;
        }
        Bitmap output;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels and returns
        // null, so temp stays null until the real decode succeeds.
        options.inJustDecodeBounds = true;
        Bitmap temp = BitmapFactory.decodeFile(path, options);
        int targetHeight = options.outHeight;
        int targetWidth = options.outWidth;

        float ratioDrawable = (float) targetWidth / targetHeight;
        float ratioTarget = reqSize_W / reqSize_H;

        // Images already inside the box keep their own size. Example: 4000x3000 into 1000x1000 has
        // ratio 1.33 > 1, so it is fitted to the width: height = 1000 / 4000 * 3000 = 750, width =
        // 1000.
        if (targetHeight > reqSize_H || targetWidth > reqSize_W){
            //image is narrower than the target: fit to the requested height
            if (ratioDrawable < ratioTarget){
                targetWidth = (int) (reqSize_H / targetHeight * targetWidth);
                targetHeight = (int) reqSize_H;
                // new width keeps the aspect ratio of the image

            }//image is wider than the target: fit to the requested width
            else if (ratioDrawable > ratioTarget){
                targetHeight = (int) (reqSize_W / targetWidth * targetHeight);
                targetWidth = (int) reqSize_W;
                // new height keeps the aspect ratio of the image

            }//image has the aspect ratio of the target
            else{
                targetHeight = (int) reqSize_H;
                targetWidth = (int) reqSize_W;
            }

        }

        // The sample size is picked for the fitted target, so the decode comes out near the target
        // size; the exact scaling to the target is done below on a canvas. For 4000x3000 to
        // 1000x750 the sample size is 4.
        options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 16 KB scratch buffer for the decoder to use while reading.
        options.inTempStorage = new byte[16 * 1024];
        try {
            temp = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        }
        // Nothing to scale when the file is no image or the decode ran out of memory.
        if (temp == null) {
            return null;
        }
        try {
            // The output bitmap has exactly the fitted target size.
            output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        // options.outWidth and outHeight now hold the size reported by the second decode, so these
        // ratios stretch the decoded bitmap to the target; a decode of 1000x750 into 1000x750
        // gives 1 for both.
        float ratioX = targetWidth / (float) options.outWidth;
        float ratioY = targetHeight /  (float) options.outHeight;
        float middleX = targetWidth / 2.0f;
        float middleY = targetHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling is about the centre of the output, and the bitmap is drawn centred on that same
        // point, so after scaling it spans the output from edge to edge; FILTER_BITMAP_FLAG
        // smooths the resampling.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(output);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(temp, middleX - temp.getWidth() / 2, middleY - temp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        try {
            //check orientation
            ExifInterface exif = new ExifInterface(path);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            Log.d("EXIF", "Exif: " + exifOrientation);

            Matrix matrix = new Matrix();
            // Only the three rotation values turn the image; every other orientation value,
            // including the flips, leaves the identity matrix.
            if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + exifOrientation);
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + exifOrientation);
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + exifOrientation);
            }

            // A turn of 90 or 270 swaps the width and height of the result.
            output = Bitmap.createBitmap(output, 0, 0, output.getWidth(), output.getHeight(), matrix, true);
        } catch (IOException e) {
            // When the EXIF data cannot be read, the scaled bitmap is returned without rotation.
            Crashlytics.getInstance().core.logException(e);
        }

        return output;
    }

    /**
     * File operations
     */
    public static File createImageFile(Context context) throws IOException {
        // Create an image file name
        if (!isExternalStorageMounted()) {
            return null;
        }
        Log.v(TAG, "Creating image file");
        // The name is a dot, JPEG_ and a timestamp to the second; createTempFile then adds random
        // characters before .jpg, so two calls in the same second still get distinct files. The
        // leading dot marks a hidden file by the Unix convention.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp;
        File albumF = getAlbumDir(context, getAlbumName(context));
        // When getAlbumDir returns null, createTempFile falls back to the system temporary
        // directory.
        return File.createTempFile("." + imageFileName, ".jpg",  albumF);
    }

    public static File getAlbumDir(Context context, String albumName) {
        if (!isExternalStorageMounted()) {
            return null;
        }
        File storageDir = null;
        storageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES ), albumName);

        // mkdirs returns false both when creation fails and when the folder already exists, so
        // exists() tells the two apart; null only when the folder is still missing.
        if (! storageDir.mkdirs()) {
            if (! storageDir.exists()) {
                Log.v(TAG, "failed to create directory");
                return null;
            }
        }

        return storageDir;
    }

    /**
     * Save a bitmap to external storage
     * @return Absolute path to the photo
     */
    public static String saveBitmap(Context context, Bitmap bitmap){
        File imgFile = null;
        try {
            // A null file from createImageFile makes the stream constructor throw; that is logged
            // and the empty string returned.
            imgFile = createImageFile(context);
            FileOutputStream out = new FileOutputStream(imgFile);
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // A file that was created but failed to write still yields its path.
        if (imgFile != null) {
            return imgFile.getAbsolutePath();
        }
        return "";
    }

    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String path = "";
        // content URIs are resolved through the media store's DATA column.
        if (contentUri.getScheme().equals("content")) {
            String[] proj = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION };
            Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null) {
                // Only the first row is read. A null or empty cursor leaves the result as an empty
                // string.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(column_index);
                }
                cursor.close();
            }
            return path;
        } else if (contentUri.getScheme().equals("file")) {
            try {
                URI dst = new URI(contentUri.toString());
                File f = new File(dst);
                if (f.exists()) {
                    return f.getAbsolutePath();
                }
            } catch (URISyntaxException e) {
                Crashlytics.logException(e);
            }
        }
        // Other schemes, and file URIs whose file is missing or whose text will not parse, return
        // the URI's path component as is.
        return contentUri.getPath();
    }

    public static void copyFile(File sourceFile, File destinationFile) throws IOException
    {
        // A missing source throws, and the destination is neither created nor changed.
        if(!sourceFile.exists()) {
            throw new FileNotFoundException(sourceFile.getAbsolutePath());
        }

        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            // Opening the destination stream creates the file or truncates an existing one before
            // the whole source is transferred from position 0.
            destination = new FileOutputStream(destinationFile).getChannel();
            if(source!=null) {
                destination.transferFrom(source, 0, source.size());
            }
        } finally {
            // Both channels are closed even when the transfer throws; the exception still reaches
            // the caller.
            if(source!=null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
        Log.v(TAG, "File copied from " + sourceFile.getAbsolutePath() + " to " + destinationFile.getAbsolutePath());

    }

    /**
     * Writes the stream to the file and closes the stream. A read or write error is logged and
     * thrown, so the caller does not take a partial file for a copy.
     */
    public static void writeStreamToFile(InputStream input, File file) throws IOException {
        try {
            // Opening the output creates or truncates the file; if that fails, the outer catch
            // logs and rethrows the FileNotFoundException.
            OutputStream output = new FileOutputStream(file);
            try {
                try {
                    byte[] buffer = new byte[4 * 1024]; // or other buffer size
                    int read;

                    // Copies in 4 KB chunks until read returns -1 at end of stream.
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }

                    output.flush();
                } finally {
                    output.close();
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
                throw e;
            }
        } catch (FileNotFoundException e) {
            Crashlytics.logException(e);
            throw e;
        } finally {
            // The input is closed on every path; a close failure is only logged, so it never
            // replaces an exception from the copy.
            try {
                input.close();
            } catch (IOException e) {
                Crashlytics.logException(e);
            }
        }
    }

    public static boolean isExternalStorageMounted() {
        // MEDIA_MOUNTED means readable and writable; a read-only mount gives false, so the file
        // helpers return null instead of trying to write.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File createPdfFile(Context context) throws IOException {
        if (!isExternalStorageMounted()) {
            return null;
        }
        Log.v(TAG, "Creating PDF file");
        // Same naming as createImageFile: a dot, PDF_, the timestamp and random characters before
        // .pdf.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = "PDF_" + timeStamp;
        // Goes under the app's external Documents folder, in a subfolder with the same album name
        // used for photos.
        File filesDir = getDocumentsDir(context, getAlbumName(context));
        return File.createTempFile("." + fileName, ".pdf",  filesDir);
    }

    public static File getDocumentsDir(Context context, String albumName) {
        if (!isExternalStorageMounted()) {
            return null;
        }
        File storageDir = null;
        storageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), albumName);

        if (! storageDir.mkdirs()) {
            if (! storageDir.exists()) {
                Log.v(TAG, "failed to create directory");
                return null;
            }
        }

        return storageDir;
    }

    public static String getAlbumName(Context context) {
        // The album name comes from a string resource and names the subfolder in both Pictures and
        // Documents.
        return context.getString(R.string.album_name);
    }

    public static void addPhotoToGallery(Context context, String photoPath) {
        Log.v(TAG, "Adding photo to gallery");
        // Asks the media scanner to index the file so gallery apps list it; the path is wrapped as
        // a file Uri without checking that it exists.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(photoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
}
