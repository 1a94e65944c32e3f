/*
 * Checks the image helpers that viewing an attachment relies on: how the sample size is picked,
 * how a decoded bitmap is fitted into a requested box, and what comes back for data that is not an
 * image or a gallery query with no rows. Real PNG files are written to a temporary folder so
 * decoding reads true dimensions.
 */
package com.drarelio.personalhealthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.drarelio.personalhealthrecord.util.ImageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The image rules that viewing an attachment rests on. */
public class ImageUtilsTest extends FreshStateTest {

    /**
     * The folder and every image written into it are removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Fills in only the measured width and height, the values the sample-size calculation is given
     * to work from.
     */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return ImageUtils.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    @Test
    public void sampleSizeRoundsTheSmallerRatioAndCapsPixelsAtTwiceTheRequest() {
        // An image already smaller than the request needs no sampling, so 1.
        assertEquals(1, sampleSize(800, 600, 1000, 1000));
        // 2.5 rounds up and 2.4 down; of 3 and 4 the smaller is taken.
        assertEquals(3, sampleSize(2500, 2500, 1000, 1000));
        // 2400 / 1000 = 2.4 rounds to 2; at 2 the image is 1200 x 1200 = 1.44 million pixels,
        // under twice the 1 million requested, so no extra step is taken.
        assertEquals(2, sampleSize(2400, 2400, 1000, 1000));
        // The ratios 4 and 3 give the smaller, 3; 4000 x 3000 / 9 is about 1.33 million pixels,
        // within the 2 million cap.
        assertEquals(3, sampleSize(4000, 3000, 1000, 1000));
        // The ratios give 1, but 4000 x 1000 pixels exceed twice 1000 x 1000.
        assertEquals(2, sampleSize(4000, 1000, 1000, 1000));
    }

    /**
     * Writes a blank RGB PNG of the given size and returns its path.
     */
    private String image(int width, int height) throws Exception {
        File file = folder.newFile(width + "x" + height + ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void decodeScaledBitmapFitsTheImageIntoTheRequestedBox() throws Exception {
        // The box is given as height, then width: 400 high and 300 wide.
        assertEquals("300x225", size(ImageUtils.decodeScaledBitmap(image(800, 600), 400, 300)));
        // 600 x 1600 is limited by height: 400 / 1600 = 0.25 scales it to 150 x 400.
        assertEquals("150x400", size(ImageUtils.decodeScaledBitmap(image(600, 1600), 400, 300)));
        // 900 x 1200 scaled by one third is exactly 300 x 400, filling both sides of the box.
        assertEquals("300x400", size(ImageUtils.decodeScaledBitmap(image(900, 1200), 400, 300)));
        // An image smaller than the box comes back at its own size and is not enlarged.
        assertEquals("200x100", size(ImageUtils.decodeScaledBitmap(image(200, 100), 400, 300)));
    }

    @Test
    public void aFileThatIsNoImageAndAnEmptyGalleryQueryGiveNoResult() throws Exception {
        // As on a device, a file that is not an image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The .jpg name does not make three bytes decodable.
        File notAnImage = folder.newFile("scan.jpg");
        Files.write(notAnImage.toPath(), new byte[]{1, 2, 3});
        assertNull(ImageUtils.decodeScaledBitmap(notAnImage.getAbsolutePath(), 400, 300));

        Uri picked = Uri.parse("content://com.example.gallery/images/7");
        // A cursor with the DATA column but no rows, as a gallery query that finds nothing would
        // return.
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(picked, new BaseCursor() {
                    @Override public int getColumnIndexOrThrow(String column) {
                        return rows.getColumnIndexOrThrow(column);
                    }
                    @Override public boolean moveToFirst() {
                        return rows.moveToFirst();
                    }
                    @Override public String getString(int column) {
                        return rows.getString(column);
                    }
                    @Override public void close() {
                        rows.close();
                    }
                });
        // No row gives an empty string, not null, and the cursor must still be closed afterwards.
        assertEquals("", ImageUtils.getRealPathFromUri(RuntimeEnvironment.getApplication(), picked));
        assertTrue(rows.isClosed());
    }
}
