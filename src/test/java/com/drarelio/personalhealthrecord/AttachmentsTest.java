/*
 * Drives the add and edit document screens under Robolectric through the attachment chooser,
 * simulated camera, gallery and PDF results, the attachment list, and the image and PDF viewers.
 * The tests check files on disk, database rows, toasts and started intents. Helpers build the
 * screens, register fake handler apps in the shadow package manager, tap chooser items and list
 * rows, and write real images with desktop ImageIO. The last test runs one shared scenario twice,
 * first on the add screen and then on the edit screen.
 */
package com.drarelio.personalhealthrecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drarelio.personalhealthrecord.models.db.Attachment;
import com.drarelio.personalhealthrecord.models.db.Document;
import com.drarelio.personalhealthrecord.ui.activities.AddDocumentActivity;
import com.drarelio.personalhealthrecord.ui.activities.EditDocumentActivity;
import com.drarelio.personalhealthrecord.ui.dialogs.ImageViewDialogFragment;
import com.drarelio.personalhealthrecord.util.DisplayUtils;

import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/** Attachments from the camera, the gallery and a PDF, and viewing them. */
public class AttachmentsTest extends FreshStateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Content URIs handed to other apps by the screens are expected to carry this authority, the
     * package name plus ".fileprovider".
     */
    private final String provider = app.getPackageName() + ".fileprovider";

    /**
     * This is the album folder inside the app's external files directory for the given type;
     * camera photos and gallery copies land under Pictures, and PDF copies land under Documents.
     */
    private File appFolder(String type) {
        return new File(app.getExternalFilesDir(type), app.getString(R.string.album_name));
    }

    /**
     * Parent folders are created first, because ImageIO.write fails on a missing directory. A
     * fresh TYPE_INT_RGB image is all black, which is enough for these checks.
     */
    private static void writeImage(File file, String format, int width, int height)
            throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
    }

    private void installActivity(String name, IntentFilter filter) throws Exception {
        ComponentName component = new ComponentName("com.example." + name, "Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        // Implicit intents only match filters that carry CATEGORY_DEFAULT, so without it the fake
        // app would not resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private AddDocumentActivity openAdd(int type) {
        // The DOCUMENT_TYPE extra sets the kind of document being added; the tests use 100 and
        // 300.
        return Robolectric.buildActivity(AddDocumentActivity.class,
                new Intent(app, AddDocumentActivity.class).putExtra("DOCUMENT_TYPE", type))
                .setup().visible().get();
    }

    /** Taps Add attachment, picks the chooser item and returns the intent the app started. */
    private static ShadowActivity.IntentForResult choose(Activity screen, int item) {
        click(screen.findViewById(R.id.add_attachment));
        // Item indices follow the chooser order checked in the first test: 0 Camera, 1 Gallery, 2
        // PDF.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        // The recorded start is consumed, so the next call returns the next started activity.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private static ListView attachmentList(Activity screen) {
        ListView list = screen.findViewById(R.id.attachments_list);
        // This lays the rows out so that getChildAt returns views to click.
        shadowOf(list).populateItems();
        return list;
    }

    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        // Idling the main looper runs posted work, such as a fragment transaction or a toast,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraPhotoIsAttachedViewableAndSavedWithTheDocument() throws Exception {
        // The camera permission is granted and a capture app is installed before the screen opens,
        // so choosing Camera can start an intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        installActivity("camera", new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        AddDocumentActivity add = openAdd(100);

        click(add.findViewById(R.id.add_attachment));
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = chooser.getListView().getAdapter();
        assertEquals(3, items.getCount());
        assertEquals("Camera Gallery PDF",
                items.getItem(0) + " " + items.getItem(1) + " " + items.getItem(2));
        shadowOf(chooser).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The request codes are 110 for the camera, 111 for the gallery and 112 for a PDF, as
        // asserted across these tests.
        assertEquals(110, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals(provider, output.getAuthority());
        // Before launching the camera, the screen has created exactly one file in the pictures
        // album, and the output URI names it.
        File[] photos = appFolder(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, photos.length);
        assertEquals(photos[0].getName(), output.getLastPathSegment());
        // A 64x48 JPEG is written into that file, as a capture app would do, and then RESULT_OK is
        // delivered with no data intent, since the photo is already at the output path.
        writeImage(photos[0], "jpg", 64, 48);
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ListView list = attachmentList(add);
        assertEquals(1, list.getAdapter().getCount());
        tapRow(list, 0);
        // Tapping an image row shows ImageViewDialogFragment under its TAG.
        assertTrue(add.getSupportFragmentManager().findFragmentByTag(ImageViewDialogFragment.TAG)
                instanceof ImageViewDialogFragment);

        ((EditText) add.findViewById(R.id.document_name)).setText("Chest X-ray");
        shadowOf(add).clickMenuItem(R.id.save);
        assertEquals("Saved", latestToast());
        Document stored = Document.listAll(Document.class).get(0);
        assertEquals("Chest X-ray", stored.getName());
        assertEquals(100, stored.getType());
        List<Attachment> attachments = stored.getAttachments();
        assertEquals(1, attachments.size());
        assertEquals(100, attachments.get(0).getType());
        // The attachment points at the camera file itself, so no copy was made; an attachment type
        // of 100 marks an image.
        assertEquals(photos[0].getAbsolutePath(), attachments.get(0).getLocalPath());
    }

    @Test
    public void galleryImageAndPdfAreCopiedInAndRowDeleteAndBackAsk() throws Exception {
        // Only read access to storage is granted here; the gallery and PDF branches do not need
        // the camera.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AddDocumentActivity add = openAdd(300);

        File picked = new File(app.getCacheDir(), "gallery.jpg");
        writeImage(picked, "jpg", 32, 32);
        ShadowActivity.IntentForResult gallery = choose(add, 1);
        assertEquals(111, gallery.requestCode);
        // The gallery request is a chooser that wraps an ACTION_PICK intent under EXTRA_INTENT.
        Intent pick = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        File[] copies = appFolder(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, copies.length);
        // The picked image is copied byte for byte into the pictures album.
        assertArrayEquals(Files.readAllBytes(picked.toPath()),
                Files.readAllBytes(copies[0].toPath()));

        ShadowActivity.IntentForResult pdfPicker = choose(add, 2);
        assertEquals(112, pdfPicker.requestCode);
        assertEquals("application/pdf", pdfPicker.intent.getType());
        Uri pdf = Uri.parse("content://com.example.docs/report.pdf");
        // The shadow resolver serves the eight bytes of "%PDF-1.4" for this URI, and the screen
        // copies them into the Documents album folder.
        shadowOf(app.getContentResolver())
                .registerInputStream(pdf, new ByteArrayInputStream("%PDF-1.4".getBytes()));
        shadowOf(add).receiveResult(pdfPicker.intent, Activity.RESULT_OK,
                new Intent().setData(pdf));
        File[] pdfs = appFolder(Environment.DIRECTORY_DOCUMENTS).listFiles();
        assertEquals(1, pdfs.length);
        assertEquals("%PDF-1.4", new String(Files.readAllBytes(pdfs[0].toPath())));

        ListView list = attachmentList(add);
        assertEquals(2, list.getAdapter().getCount());
        click(list.getChildAt(0).findViewById(R.id.delete_attachment));
        android.support.v7.app.AlertDialog ask =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The delete icon only opens a confirmation, so both rows remain until the positive button
        // is pressed.
        assertEquals(2, list.getAdapter().getCount());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, list.getAdapter().getCount());

        // The name is still empty, so the one remaining attachment alone is enough for back to ask
        // rather than finish.
        add.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(add.isFinishing());
    }

    private EditDocumentActivity openWithAttachment(String path, int type) {
        // The document is always saved as type 100, whatever the attachment's type, and the
        // attachment links to it before the edit screen opens with its id.
        Document document = new Document();
        document.setName("Scan");
        document.setType(100);
        document.setDate(new Date());
        document.save();
        Attachment attachment = new Attachment();
        attachment.setName("scan");
        attachment.setType(type);
        attachment.setLocalPath(path);
        attachment.setDocument(document);
        attachment.save();
        return Robolectric.buildActivity(EditDocumentActivity.class,
                new Intent(app, EditDocumentActivity.class)
                        .putExtra("DOCUMENT_ID", document.getId()))
                .setup().visible().get();
    }

    @Test
    public void imageOpensScaledToTheScreenAndSharesPrintsAndDownloads() throws Exception {
        File image = new File(appFolder(Environment.DIRECTORY_PICTURES), "scan.png");
        // The image is 800x600, wider than tall, so its 4:3 ratio can be checked after scaling.
        writeImage(image, "png", 800, 600);
        EditDocumentActivity edit = openWithAttachment(image.getAbsolutePath(), 100);
        tapRow(attachmentList(edit), 0);
        ImageViewDialogFragment viewer = (ImageViewDialogFragment) edit
                .getSupportFragmentManager().findFragmentByTag(ImageViewDialogFragment.TAG);
        View view = viewer.getView();
        Bitmap shown = ((IBitmapDrawable) ((android.widget.ImageView) view
                .findViewById(R.id.image)).getDrawable()).getBitmap();
        int width = DisplayUtils.getScreenWidth(edit);
        int height = DisplayUtils.getScreenHeight(edit);
        // The shown bitmap must fit the screen and touch at least one edge. For example, on a
        // 480-pixel-wide screen taller than 360 pixels, the width is 480 and the height is
        // 480*600/800 = 360.
        assertTrue(shown.getWidth() + "x" + shown.getHeight() + " on " + width + "x" + height,
                shown.getWidth() <= width && shown.getHeight() <= height
                        && (shown.getWidth() == width || shown.getHeight() == height));
        // The ratio is kept to within one pixel, allowing for integer rounding.
        assertEquals(shown.getWidth() * 600 / 800, shown.getHeight(), 1);

        click(view.findViewById(R.id.share));
        // Share starts a chooser around an ACTION_SEND whose EXTRA_STREAM goes through the app's
        // file provider.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(provider, stream.getAuthority());

        // Print is only clicked; nothing about it is asserted beyond not throwing.
        click(view.findViewById(R.id.print));

        click(view.findViewById(R.id.download));
        assertEquals("Saved", latestToast());
        // Download adds a second file to the pictures album next to the original.
        File[] pictures = appFolder(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(2, pictures.length);
        // listFiles gives no order, so the copy is whichever entry is not the original file.
        File copy = pictures[0].equals(image) ? pictures[1] : pictures[0];
        assertEquals("png", ImageIO.getImageReaders(ImageIO.createImageInputStream(copy))
                .next().getFormatName().toLowerCase());
        // A media scanner broadcast is expected, so the copy can show up in gallery apps.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(intent ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())));

        // As on a device, a file that is not an image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Download reads the file again, so overwriting it after the viewer opened is enough to
        // make it fail with the not-ready toast.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        click(view.findViewById(R.id.download));
        assertEquals(app.getString(R.string.error_not_ready_to_download), latestToast());
    }

    @Test
    public void pdfOpensInAViewerOrToastsWhenNoneResolves() throws Exception {
        File pdf = new File(appFolder(Environment.DIRECTORY_DOCUMENTS), "report.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        // An attachment type of 200 marks a PDF, so tapping the row opens a viewer intent instead
        // of the image dialog.
        EditDocumentActivity edit = openWithAttachment(pdf.getAbsolutePath(), 200);
        ListView list = attachmentList(edit);

        tapRow(list, 0);
        // With no app resolving the PDF intent, the screen shows a toast and starts nothing.
        assertEquals("PDF viewer not found", latestToast());
        assertEquals(null, shadowOf(edit).getNextStartedActivity());

        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addDataType("application/pdf");
        installActivity("pdfviewer", pdfs);
        tapRow(list, 0);
        Intent view = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(provider, view.getData().getAuthority());
        // The viewer gets read permission on the provider URI through the flag, since the file
        // sits in the app's own storage.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Add and Edit alike: a copy that fails adds nothing, and a photo survives recreation. */
    private void failedCopiesAddNothingAndThePhotoOutlivesRecreation(
            ActivityController<? extends Activity> controller, int stored) {
        // Both permissions are granted here, but the capture app must already be installed by the
        // caller.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity screen = controller.get();
        ShadowActivity.IntentForResult gallery = choose(screen, 1);
        // This file is never written, so copying from it fails and the screen shows the generic
        // error toast.
        File missing = new File(app.getCacheDir(), "gone.jpg");
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(missing)));
        assertEquals(app.getString(R.string.error_something_wrong), latestToast());
        ShadowActivity.IntentForResult pdfPicker = choose(screen, 2);
        // Nothing is registered for this URI, so the PDF copy fails as well.
        shadowOf(screen).receiveResult(pdfPicker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.docs/unreadable.pdf")));
        ListAdapter rows = attachmentList(screen).getAdapter();
        // stored is the number of rows already in the database. The adapter can be null when there
        // are none, which counts as zero.
        assertEquals(stored, rows == null ? 0 : rows.getCount());

        ShadowActivity.IntentForResult camera = choose(screen, 0);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Recreating the activity before the result arrives means the new instance must still know
        // the photo path it handed to the camera.
        screen = controller.recreate().get();
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        rows = attachmentList(screen).getAdapter();
        assertEquals(stored + 1, rows.getCount());
        // The new row sits after the stored ones and points at the file named in the output URI.
        assertEquals(new File(appFolder(Environment.DIRECTORY_PICTURES),
                output.getLastPathSegment()).getAbsolutePath(),
                ((Attachment) rows.getItem(stored)).getLocalPath());
    }

    @Test
    public void aFailedCopyAddsNothingAndACameraPhotoOutlivesRecreation() throws Exception {
        installActivity("camera", new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        // On the add screen with type 100, nothing is stored yet, so zero rows are expected before
        // the photo.
        failedCopiesAddNothingAndThePhotoOutlivesRecreation(Robolectric.buildActivity(
                AddDocumentActivity.class, new Intent(app, AddDocumentActivity.class)
                        .putExtra("DOCUMENT_TYPE", 100)).setup().visible(), 0);
        // openWithAttachment saves a document with one PDF row; its id is then read back from the
        // intent of the screen it opened.
        long id = openWithAttachment("report.pdf", 200).getIntent().getLongExtra("DOCUMENT_ID", 0);
        // On the edit screen, the one stored row stays in place and the photo becomes the second
        // row.
        failedCopiesAddNothingAndThePhotoOutlivesRecreation(Robolectric.buildActivity(
                EditDocumentActivity.class, new Intent(app, EditDocumentActivity.class)
                        .putExtra("DOCUMENT_ID", id)).setup().visible(), 1);
    }
}
