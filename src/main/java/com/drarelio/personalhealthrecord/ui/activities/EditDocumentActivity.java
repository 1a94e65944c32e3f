/*
 * Loads a stored Document by the id in the launching intent, shows its name, date, notes and
 * attachments for editing, and writes them back only when saveDocument runs. Adding an attachment
 * goes from the choice dialog through a runtime permission check to a camera, gallery or PDF
 * picker. onActivityResult then copies or locates a local file, records its path in localFilePath
 * and appends an in-memory Attachment. Back and Up both route through checkUnsavedChanges, which
 * compares the screen with the loaded document before leaving. onCreate must create calendar,
 * dateFormat and the list before loadDocument, because populateFields reads them.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.crashlytics.android.Crashlytics;
import com.drarelio.personalhealthrecord.R;
import com.drarelio.personalhealthrecord.util.ImageUtils;
import com.drarelio.personalhealthrecord.util.AnalyticsHelper;
import com.drarelio.personalhealthrecord.util.ActivityUtils;
import com.drarelio.personalhealthrecord.adapters.AttachmentsListViewAdapter;
import com.drarelio.personalhealthrecord.custom.BaseActivity;
import com.drarelio.personalhealthrecord.models.db.Attachment;
import com.drarelio.personalhealthrecord.models.db.Document;
import com.drarelio.personalhealthrecord.ui.dialogs.ImageViewDialogFragment;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditDocumentActivity extends BaseActivity implements AttachmentsListViewAdapter.AttachmentDeletionListener {

    @BindView(R.id.attachments_list)
    ListView attachmentsListView;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.document_name)
    EditText documentNameEditText;

    @BindView(R.id.document_date_string)
    TextView documentDateTextView;

    @BindView(R.id.document_notes)
    EditText notesEditText;

    @BindView(R.id.document_name_text)
    TextView documentNameText;

    @BindView(R.id.add_attachment)
    Button addAttachmentButton;

    private static final String TAG = EditDocumentActivity.class.getSimpleName();

    /**
     * Set by loadDocument from the database; saveDocument writes edits into this same object.
     */
    private Document document;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormat;
    /**
     * Holds the date being edited. populateFields sets it from the document, the date dialog
     * changes it, and saveDocument copies it back.
     */
    private Calendar calendar;
    /**
     * Working copy of the document's attachments plus any added on this screen; nothing in it is
     * persisted until saveDocument.
     */
    private ArrayList<Attachment> attachments;

    /**
     * Path of the file behind the next attachment. launchCamera sets it before the camera runs, so
     * the result handler can find the photo. It is saved across recreation.
     */
    private String localFilePath = "";

    private void loadDocument(Long documentId) {
        document = Document.findById(Document.class, documentId);
        populateFields();
    }

    /**
     * Builds an unsaved Attachment from localFilePath, appends it to the working list and attaches
     * a fresh adapter so the list view shows it. Returns without adding when localFilePath is
     * null.
     */
    private void addAttachment(String name, int type) {

        if (localFilePath == null) {
            return;
        }

        //Add attachment to document
        Attachment attachment = new Attachment();
        attachment.setName(name);
        attachment.setType(type);
        attachment.setUpdatedAt(new Date());
        attachment.setLocalPath(localFilePath);
        // An empty remote path marks a file that exists only on the device.
        attachment.setRemotePath("");

        attachments.add(attachment);

        // A new adapter is set rather than notifying the old one, so the view always reflects the
        // current list.
        AttachmentsListViewAdapter attachmentAdapter = new AttachmentsListViewAdapter(this, attachments);
        attachmentAdapter.setListener(this);
        attachmentsListView.setAdapter(attachmentAdapter);

    }

    @Override
    public void onAttachmentDeleted(int pos) {
        // Nothing to do here on deletion
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("localFilePath", localFilePath);
    }

    /**
     * Type 200 hides the add-attachment button, so diagnosis documents cannot gain attachments
     * here. Any type other than 100, 200 or 300 leaves the layout's default labels.
     */
    private void configureForType(int type) {

        // 100 = imaging, 200 = diagnosis, 300 = doctor visit
        switch (type) {
            case 100:
                documentNameText.setText(getString(R.string.text_document_name));
                documentNameEditText.setHint(getString(R.string.hint_imaging));
                break;
            case 200:
                documentNameText.setText(getString(R.string.text_diagnosis));
                documentNameEditText.setHint(getString(R.string.hint_diagnosis));
                addAttachmentButton.setVisibility(View.GONE);
                break;
            case 300:
                documentNameText.setText(getString(R.string.text_document_name));
                documentNameEditText.setHint(getString(R.string.hint_doctor_visit));
                break;
        }

    }

    /**
     * Copies the document into the views. The attachments are copied into a new list, so later
     * additions do not touch document.getAttachments(), which checkUnsavedChanges compares
     * against.
     */
    private void populateFields() {

        documentNameEditText.setText(document.getName());
        documentDateTextView.setText(dateFormat.format((document.getDate())));
        notesEditText.setText(document.getNotes());

        // calendar.set in the date listener changes only year, month and day, so the document's
        // time of day is kept.
        calendar.setTime(document.getDate());

        attachments = new ArrayList<>(document.getAttachments());
        AttachmentsListViewAdapter attachmentAdapter = new AttachmentsListViewAdapter(this, attachments);
        attachmentAdapter.setListener(this);
        attachmentsListView.setAdapter(attachmentAdapter);

    }

    /**
     * Runs in onCreate before loadDocument moves calendar to the document's date. The dialog
     * therefore starts on the current day, and its maximum is the moment of creation.
     */
    private void setupDatePicker() {

        datePickerDialog = new DatePickerDialog(EditDocumentActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(year, monthOfYear, dayOfMonth);
                        documentDateTextView.setText(dateFormat.format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
    }

    /**
     * Camera request uses code 110. When no app can handle the capture intent, it returns without
     * feedback.
     */
    private void launchCamera() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getPackageManager()) == null) {
            return;
        }

        File photoFile;

        try {
            // The target file is created up front and its path is stored before launch. The camera
            // app writes into it, and onActivityResult reads the same path.
            photoFile = ImageUtils.createImageFile(getApplicationContext());

            localFilePath = photoFile.getAbsolutePath();

            // The authority must match the FileProvider declared for this package, otherwise
            // getUriForFile throws and the exception is only logged.
            Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

            startActivityForResult(takePictureIntent, 110);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Gallery request uses code 111. onActivityResult copies the chosen image into app storage.
     */
    private void launchGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"), 111);
    }

    /**
     * PDF request uses code 112. Above KitKat it uses ACTION_OPEN_DOCUMENT with an openable
     * category; otherwise it uses ACTION_GET_CONTENT.
     */
    private void launchPdfPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }

        intent.setType("application/pdf");
        startActivityForResult(intent, 112);
    }

    private void showCaptureOptions() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Capture attachment");

        builder.setItems(R.array.photo_pick, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Indices follow the order of the photo_pick array: 0 camera, 1 gallery, 2 PDF. A
                // missing permission is requested with codes 112, 113 or 114, and
                // onRequestPermissionsResult resumes the matching launcher once it is granted.
                switch (which) {
                    case 0:
                        Log.d(TAG, "Camera clicked");
                        AnalyticsHelper.logSelectContent(getApplicationContext(), "Camera", "Open Camera");

                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(EditDocumentActivity.this, new String[]{Manifest.permission.CAMERA}, 112);
                        } else {
                            launchCamera();
                        }

                        break;
                    case 1:
                        Log.d(TAG, "Gallery clicked");
                        AnalyticsHelper.logSelectContent(getApplicationContext(), "OpenGallery", "Open Gallery");

                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(EditDocumentActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 113);
                        } else {
                            launchGallery();
                        }
                        break;
                    case 2:
                        Log.d(TAG, "PDF clicked");
                        AnalyticsHelper.logSelectContent(getApplicationContext(), "OpenPDF", "Open PDF");

                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(EditDocumentActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 114);
                        } else {
                            launchPdfPicker();
                        }
                        break;
                    default:
                        Log.d(TAG, "Not Defined");
                }
            }
        }).create().show();
    }

    @OnClick(R.id.add_attachment)
    public void onAddAttachmentClick() {
        showCaptureOptions();
    }

    @OnItemClick(R.id.attachments_list)
    public void onAttachmentClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter stores each row's Attachment as a view tag under R.id.attachment. The click
        // is resolved from that tag, not from the position.
        Attachment attachment = (Attachment) view.getTag(R.id.attachment);

        // 100 = image, 200 = PDF
        switch (attachment.getType()) {
            case 100:
                ImageViewDialogFragment imageViewDialogFragment
                        = ImageViewDialogFragment.newInstance(attachment.getLocalPath(), 200);
                imageViewDialogFragment.show(getSupportFragmentManager(), ImageViewDialogFragment.TAG);
                break;
            case 200:

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A PDF is passed to an external viewer through a FileProvider URI.
                // FLAG_GRANT_READ_URI_PERMISSION lets that app read the private file.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", new File(attachment.getLocalPath()));

                intent.setDataAndType(uri, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (ActivityUtils.canHandleIntent(this, intent)) {
                    startActivity(intent);
                } else {
                    // Within this branch the type is 200, so the toast reads "PDF viewer not
                    // found".
                    String fileType = (100 == attachment.getType()) ? "Image" : "PDF";
                    ActivityUtils.showToast(this, fileType + " viewer not found");
                }

                break;
        }
    }

    @OnClick(R.id.document_date_picker)
    public void datePickerClick() {
        datePickerDialog.show();
    }

    /**
     * Turns a picker result into a local file and attachment. Cancelled results (not RESULT_OK)
     * return without adding anything. fileName comes from the stored file with its first dot
     * removed; for example, a file named "IMG_1.jpg" would become "IMG_1jpg".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        String fileName = "";
        int attachmentType = 100;
        Uri returnUri;

        Log.v(TAG, "onActivityResult " + resultCode);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            // Camera result: the photo is already at localFilePath, so only the name is derived.
            case 110:

                // Returns when localFilePath is null, so nothing is added without a stored path.
                if (localFilePath == null) {
                    return;
                }

                File selectedFile = new File(localFilePath);
                fileName = selectedFile.getName().replaceFirst("\\.", "");
                break;

            case 111:

                try {

                    returnUri = data.getData();

                    // Resolves the picked image to a file path and copies it into a new app image
                    // file. The attachment then points at that copy, not at the gallery original.
                    localFilePath = ImageUtils.getRealPathFromUri(getApplicationContext(), returnUri);
                    File srcImageFile = new File(localFilePath);
                    File photoFile = ImageUtils.createImageFile(getApplicationContext());

                    ImageUtils.copyFile(srcImageFile, photoFile);
                    localFilePath = photoFile.getAbsolutePath();
                    fileName = photoFile.getName().replaceFirst("\\.", "");
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    ActivityUtils.showToast(this, getString(R.string.error_something_wrong));
                    return;
                }
                break;

            case 112:

                // PDF results are typed 200; camera and gallery keep the default 100.
                attachmentType = 200;

                try {
                    returnUri = data.getData();

                    // The content stream is copied into a new app PDF file, because a returned
                    // document URI is not a plain file path.
                    InputStream in = getContentResolver().openInputStream(returnUri);
                    File pdfFile = ImageUtils.createPdfFile(getApplicationContext());
                    ImageUtils.writeStreamToFile(in, pdfFile);

                    localFilePath = pdfFile.getAbsolutePath();
                    fileName = pdfFile.getName().replaceFirst("\\.", "");
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    ActivityUtils.showToast(this, getString(R.string.error_something_wrong));
                    return;
                }
                break;
            default:
                break;
        }

        // Camera, gallery and PDF results that reach this call add exactly one unsaved attachment.
        addAttachment(fileName, attachmentType);
    }

    /**
     * Validates, then persists. A missing document, an empty name, or no attachments on a
     * non-diagnosis document each shows a toast and saves nothing.
     */
    public void saveDocument() {

        AnalyticsHelper.logSelectContent(getApplicationContext(), "SaveDocument", "Save Document");

        if (document == null) {
            ActivityUtils.showToast(this, getString(R.string.error_unable_to_save));
            return;
        }

        String documentName = documentNameEditText.getText().toString();

        if (documentName.isEmpty()) {
            ActivityUtils.showToast(this, getString(R.string.error_empty_document_name));
            return;
        }

        // Diagnosis documents (type 200) may have no attachments
        if (attachments.isEmpty() && document.getType() != 200) {
            ActivityUtils.showToast(this, getString(R.string.error_minimum_attachment));
            return;
        }

        document.setName(documentName);
        document.setDate(calendar.getTime());
        document.setNotes(notesEditText.getText().toString());
        document.setUpdatedAt(new Date());
        // The document is saved before its attachments, so each attachment references a persisted
        // document.
        document.save();

        // Every attachment in the working list is saved again, including ones loaded unchanged.
        for (int i = 0; i < attachments.size(); i++) {

            Attachment attachment = attachments.get(i);

            attachment.setDocument(document);

            attachment.save();
        }

        ActivityUtils.hideKeyboard(this);

        ActivityUtils.showToast(this, "Saved");

        // Finishing only after a successful save keeps the screen open when validation fails.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_document, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.save:
                saveDocument();
                return true;
            // Up uses the same unsaved-changes check as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the save prompt at the first difference it finds; otherwise it finishes. Name, notes
     * and date are compared exactly. Attachments are compared only by count, so the prompt appears
     * only when that count differs from the stored one.
     */
    private void checkUnsavedChanges() {

        String documentName = documentNameEditText.getText().toString();
        String notes = notesEditText.getText().toString();

        if (!document.getName().equals(documentName)) {
            showSaveChangesDialog();
            return;
        }

        // Date equality is to the millisecond. Because the picker keeps the time of day, an
        // untouched date still compares equal.
        if (!document.getDate().equals(calendar.getTime())) {
            showSaveChangesDialog();
            return;
        }

        if (!document.getNotes().equals(notes)) {
            showSaveChangesDialog();
            return;
        }

        if (attachments.size() != document.getAttachments().size()) {
            showSaveChangesDialog();
            return;
        }

        finish();
    }

    /**
     * Overrides the default back behaviour, so the activity closes only through
     * checkUnsavedChanges or the dialog it opens.
     */
    @Override
    public void onBackPressed() {
        checkUnsavedChanges();
    }

    private void showSaveChangesDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Save changes");

        builder.setMessage("Do you want to save changes?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // saveDocument may refuse to save and stay on screen if validation fails.
                saveDocument();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Declining discards every edit, including attachments picked on this screen,
                // since none were saved.
                dialog.cancel();
                finish();
            }
        });

        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_document);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // Requires a nonzero DOCUMENT_ID extra. A zero value shows an error and finishes before
        // any view setup. A lookup failure, such as missing extras, is only logged and leaves the
        // id at 0.
        Bundle b = getIntent().getExtras();
        Long documentId = 0L;

        try {
            documentId = b.getLong("DOCUMENT_ID");
            if (documentId == 0) {
                Toast.makeText(this, getString(R.string.error_something_wrong), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // These must exist before setupDatePicker and loadDocument, which read calendar and
        // dateFormat and replace the attachment list.
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        attachments = new ArrayList<Attachment>();
        // The camera app may outlive this activity; the photo's path must survive recreation.
        if (savedInstanceState != null) {
            localFilePath = savedInstanceState.getString("localFilePath", "");
        }

        setupDatePicker();
        loadDocument(documentId);
        // Runs after loadDocument because it needs the loaded document's type.
        configureForType(document.getType());
    }

    /**
     * Only the first result is checked, since each request asks for one permission. A denial
     * leaves the screen unchanged with no message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 112:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                }
                break;
            case 113:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchGallery();
                }
                break;
            case 114:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchPdfPicker();
                }
                break;
        }
    }
}
