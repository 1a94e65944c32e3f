/*
 * Collects a health document's name, date, notes and attachments on one screen and stores them as
 * a Document with linked Attachment records. The document type comes from the launching intent and
 * sets the labels; for diagnoses it also hides the add-attachment button. A dialog offers three
 * attachment flows: camera, gallery and PDF. Each one first checks a runtime permission, and the
 * permission callback restarts the same flow once access is granted. The shared localPath field
 * carries the file path from the step that launches an external app to onActivityResult, which
 * hands it to addAttachment. Nothing is written until saveDocument runs, from the menu or the save
 * prompt.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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
import com.drarelio.personalhealthrecord.custom.BaseActivity;
import com.drarelio.personalhealthrecord.adapters.AttachmentsListViewAdapter;
import com.drarelio.personalhealthrecord.models.db.Attachment;
import com.drarelio.personalhealthrecord.models.db.Document;
import com.drarelio.personalhealthrecord.ui.dialogs.ImageViewDialogFragment;
import com.drarelio.personalhealthrecord.util.ActivityUtils;
import com.drarelio.personalhealthrecord.util.AnalyticsHelper;
import com.drarelio.personalhealthrecord.util.ImageUtils;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the adapter's deletion listener so that each adapter built in addAttachment can
 * report back to this activity.
 */
public class AddDocumentActivity extends BaseActivity
        implements AttachmentsListViewAdapter.AttachmentDeletionListener {

    private static final String TAG = "AddDocumentActivity";
    /**
     * Formats dates as a two-digit day, a three-letter month and a four-digit year, with US month
     * names. It is used both for the initial label and after each picker change.
     */
    private SimpleDateFormat dateFormat;
    private DatePickerDialog datePickerDialog;
    /**
     * Holds the chosen document date. It starts at the moment the screen is created, the picker
     * changes it, and saveDocument reads it.
     */
    private Calendar calendar;
    /**
     * A type code as handled by updateHints. It is set by readDocumentType and checked again in
     * saveDocument.
     */
    private int documentType;
    /**
     * Attachments collected so far. They are held only in memory until saveDocument persists them
     * after the Document itself.
     */
    private ArrayList<Attachment> attachments;
    /**
     * Path of the file for the current attachment flow. It is set before the camera launches and
     * replaced by the copied file in the gallery and PDF branches. Each new Attachment then takes
     * its value.
     */
    private String localPath = "";

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.document_name)
    EditText documentNameEditText;
    @BindView(R.id.document_date_string)
    TextView documentDateTextView;
    @BindView(R.id.document_notes)
    EditText notesEditText;
    @BindView(R.id.attachments_list)
    ListView attachmentsListView;
    @BindView(R.id.document_name_text)
    TextView documentNameText;
    @BindView(R.id.add_attachment)
    Button addAttachmentButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_document);

        // Must follow setContentView so the views exist. ButterKnife.bind then fills the @BindView
        // fields and attaches the click handlers through AddDocumentActivity_ViewBinding.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // getSupportActionBar can return null. Any failure here is reported to Crashlytics instead
        // of crashing the screen.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        // Shows today's date until the user picks another one.
        documentDateTextView.setText(dateFormat.format(calendar.getTime()));
        attachments = new ArrayList<>();
        // The camera app may outlive this activity; the photo's path must survive recreation.
        if (savedInstanceState != null) {
            localPath = savedInstanceState.getString("localPath", "");
        }

        // setupDatePicker reads calendar, so calendar has to be created first. readDocumentType
        // may finish the activity if the extras cannot be read.
        setupDatePicker();
        readDocumentType();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("localPath", localPath);
    }

    // 100 = imaging, 200 = diagnosis, 300 = doctor visit
    private void updateHints(int documentType) {
        // Codes other than these three keep the layout's default texts. Only diagnosis hides the
        // add-attachment button, which matches saveDocument allowing diagnoses to have no
        // attachments.
        switch (documentType) {
            case 200:
                documentNameText.setText(getString(R.string.text_diagnosis));
                documentNameEditText.setHint(getString(R.string.hint_diagnosis));
                addAttachmentButton.setVisibility(View.GONE);
                break;
            case 100:
                documentNameText.setText(getString(R.string.text_document_name));
                documentNameEditText.setHint(getString(R.string.hint_imaging));
                break;
            case 300:
                documentNameText.setText(getString(R.string.text_document_name));
                documentNameEditText.setHint(getString(R.string.hint_doctor_visit));
                break;
        }
    }

    private void readDocumentType() {
        //Default to doctor visit
        documentType = 300;
        Bundle data = getIntent().getExtras();
        if (data != null) {
            try {
                // A missing or zero DOCUMENT_TYPE keeps the default, and any other int is used as
                // it is. For example, an extra of 100 gives the imaging hints, while an absent key
                // reads as 0 and keeps 300.
                if (data.getInt("DOCUMENT_TYPE", 0) != 0) {
                    documentType = data.getInt("DOCUMENT_TYPE",
                            300);
                }
            } catch (Exception e) {
                // If reading the extras throws, the error is reported, a message is shown and the
                // screen closes before any hints are set.
                Crashlytics.logException(e);
                Toast.makeText(this, getString(R.string.error_something_wrong), Toast.LENGTH_SHORT)
                        .show();
                finish();
                return;
            }
        }
        updateHints(documentType);
    }

    private void setupDatePicker() {
        // The dialog is created once and starts at the current calendar value. Each chosen date is
        // written back into calendar and into the label.
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker delivers zero-based months, which is the form Calendar.set expects,
                // so no adjustment is needed.
                calendar.set(year, month, day);
                documentDateTextView.setText(dateFormat.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        //no dates in the future
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
    }

    /**
     * Builds an in-memory Attachment from localPath, with an empty remote path and no document
     * yet; saveDocument links the document later. A fresh adapter is set on every call so the list
     * shows the whole updated collection.
     */
    private void addAttachment(String fileName, int type) {
        if (localPath == null) {
            return;
        }
        Attachment attachment = new Attachment();
        attachment.setName(fileName);
        attachment.setType(type);
        attachment.setCreatedAt(new Date());
        attachment.setLocalPath(localPath);
        attachment.setRemotePath("");
        attachments.add(attachment);
        AttachmentsListViewAdapter adapter = new AttachmentsListViewAdapter(this, attachments);
        adapter.setListener(this);
        attachmentsListView.setAdapter(adapter);
    }

    private void captureImage() {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Returns without doing anything when no installed app can handle image capture.
        if (imageCaptureIntent.resolveActivity(getPackageManager()) == null) {
            return;
        }

        // Create the File where the photo should go
        try {
            // The file is created before launch so the camera can write into it. Its path goes
            // into localPath, which the request-code 110 branch of onActivityResult reads.
            File photoFile = ImageUtils.createImageFile(getApplicationContext());
            localPath = photoFile.getAbsolutePath();
            // Continue only if the File was successfully created
            Uri photoURI =
                    FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                            photoFile);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(imageCaptureIntent, 110);

        } catch (Exception ex) {
            // On any failure the error is reported and the camera is not started.
            Crashlytics.logException(ex);
        }
    }

    private void pickImage() {
        Intent imageSelectionIntent =
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        imageSelectionIntent.setType("image/*");
        // The result comes back as request code 111, the gallery branch of onActivityResult.
        startActivityForResult(Intent.createChooser(imageSelectionIntent, "Select File"),
                111);
    }

    private void pickPdf() {
        Intent pdfSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // Above KitKat this uses the document picker, limited to openable content, so the returned
        // URI can be read as a stream. Older versions fall back to GET_CONTENT.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            pdfSelectionIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            pdfSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        pdfSelectionIntent.setType("application/pdf");
        // The result comes back as request code 112, the PDF branch of onActivityResult.
        startActivityForResult(pdfSelectionIntent, 112);
    }

    private void showAttachmentChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Capture attachment");
        // Positions 0, 1 and 2 of the photo_pick array map to camera, gallery and PDF, so that
        // array's order must match these cases.
        builder.setItems(R.array.photo_pick,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                Log.d(TAG, "Camera clicked");
                                AnalyticsHelper.logSelectContent(
                                        getApplicationContext(), "Camera", "Open Camera");
                                // Each option starts its flow directly if the permission is held.
                                // Otherwise it requests the permission with its own code: 112 for
                                // camera, 113 for gallery, 114 for PDF. These permission codes are
                                // handled only in onRequestPermissionsResult, apart from the
                                // activity result codes.
                                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(AddDocumentActivity.this,
                                            new String[]{Manifest.permission.CAMERA},
                                            112);
                                } else {
                                    captureImage();
                                }
                                break;
                            case 1:
                                Log.d(TAG, "Gallery clicked");
                                AnalyticsHelper.logSelectContent(getApplicationContext(),
                                        "OpenGallery", "Open Gallery");
                                if (ContextCompat.checkSelfPermission(
                                        getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(AddDocumentActivity.this,
                                            new String[]{
                                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                            },
                                            113);
                                } else {
                                    pickImage();
                                }
                                break;
                            case 2:
                                Log.d(TAG, "PDF clicked");
                                AnalyticsHelper.logSelectContent(getApplicationContext(),
                                        "OpenPDF", "Open PDF");
                                if (ContextCompat.checkSelfPermission(
                                        getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(AddDocumentActivity.this,
                                            new String[]{
                                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                            },
                                            114);
                                } else {
                                    pickPdf();
                                }
                                break;
                            default:
                                Log.d(TAG, "Not Defined");
                                break;
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 112: {
                // A denied request, or an interrupted one with an empty grantResults, does
                // nothing, so the user has to pick the option again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                }
                break;
            }
            case 113: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                }
                break;
            }
            case 114: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickPdf();
                }
                break;
            }
        }
    }

    /**
     * Offers to save rather than discard. Yes runs saveDocument, which may still reject the input
     * and leave the screen open. No closes the screen without saving.
     */
    private void confirmDiscard() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Save changes");
        builder.setMessage("Do you want to save changes?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                saveDocument();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        });
        builder.show();
    }

    /**
     * Prompts only when there is something to lose: a typed name or at least one attachment. Notes
     * or a changed date alone do not trigger the prompt.
     */
    private void handleBackPress() {
        if (!documentNameEditText.getText().toString().isEmpty()) {
            confirmDiscard();
            return;
        }
        if (!attachments.isEmpty()) {
            confirmDiscard();
            return;
        }
        finish();
    }

    /**
     * Validates the input, then saves the Document before its attachments so that each one can
     * reference a stored document. The screen closes only after every record is written.
     */
    public void saveDocument() {
        AnalyticsHelper.logSelectContent(getApplicationContext(),
                "SaveDocument", "Save Document");
        String documentName = documentNameEditText.getText().toString();
        if (documentName.isEmpty()) {
            ActivityUtils
                    .showMessage(this, getString(R.string.error_empty_document_name));
            return;
        }
        // diagnosis documents may be saved without attachments
        if (attachments.isEmpty() &&
                documentType != 200) {
            ActivityUtils
                    .showMessage(this, getString(R.string.error_minimum_attachment));
            return;
        }
        // createdAt and updatedAt end up sharing the same Date object.
        Document document = new Document();
        document.setName(documentName);
        document.setDate(calendar.getTime());
        document.setType(documentType);
        document.setNotes(notesEditText.getText().toString());
        document.setCreatedAt(new Date());
        document.setUpdatedAt(document.getCreatedAt());
        document.save();
        for (Attachment attachment : attachments) {
            attachment.setDocument(document);
            attachment.save();
        }
        ActivityUtils.hideKeyboard(this);
        ActivityUtils.showMessage(this, "Saved");
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_document, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up navigation goes through the same unsaved-changes check as the back key.
                onBackPressed();
                return true;
            case R.id.save:
                saveDocument();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key never closes the screen directly; handleBackPress decides.
        handleBackPress();
    }

    @OnClick(R.id.document_date_picker) public void datePickerClick() {
        // Reuses the dialog from setupDatePicker, so it keeps the last chosen date and the maximum
        // date fixed when the screen was created.
        datePickerDialog.show();
    }

    @Override
    public void onAttachmentDeleted(int position) {
    }

    /**
     * Turns a camera, gallery or PDF result into an attachment. Non-OK results are ignored. An
     * exception is passed to the reporter and shown as an error, and no attachment is added.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.v(TAG, "onActivityResult " + resultCode);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 100 = image attachment, 200 = PDF attachment
        int type = 100;
        String fileName = "";
        try {
            switch (requestCode) {
                case 110: {
                    // Camera result: the image already sits at localPath, which may have been
                    // restored from saved state, so only the name is derived.
                    if (localPath == null) {
                        return;
                    }
                    File file = new File(localPath);
                    fileName = file.getName();
                    // replaceFirst with an escaped dot removes the first dot in the name, wherever
                    // it falls. For example, a.jpg becomes ajpg.
                    fileName = fileName.replaceFirst("\\.", "");/*remove initial dot*/
                    break;
                }
                case 111: {

                    // Gallery result: the picked URI is resolved to a file path and copied into a
                    // new app file. localPath then points at the copy rather than the gallery
                    // original.
                    Uri uri = data.getData();
                    localPath = ImageUtils.getRealPathFromUri(getApplicationContext(), uri);
                    File imageFile = ImageUtils.createImageFile(getApplicationContext());
                    ImageUtils.copyFile(new File(localPath), imageFile);
                    localPath = imageFile.getAbsolutePath();
                    fileName = imageFile.getName();
                    fileName = fileName.replaceFirst("\\.", "");
                    break;
                }
                case 112: {
                    // PDF result: the content is read through the content resolver and streamed
                    // into a new app file, whose path becomes localPath.
                    type = 200;
                    Uri uri = data.getData();
                    InputStream pdfInputStream =
                            getContentResolver().openInputStream(uri);
                    File pdfFile = ImageUtils.createPdfFile(getApplicationContext());
                    ImageUtils.writeStreamToFile(pdfInputStream, pdfFile);
                    localPath = pdfFile.getAbsolutePath();
                    fileName = pdfFile.getName();
                    fileName = fileName.replaceFirst("\\.", ""); /*remove initial dot*/
                }
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            ActivityUtils.showMessage(this, getString(R.string.error_something_wrong));
            return;
        }
        // Uses the type and name set by the branch above. The new attachment takes localPath as it
        // stands at this point.
        addAttachment(fileName, type);

    }

    @OnClick(R.id.add_attachment) public void onAddAttachmentClick() {
        showAttachmentChooser();
    }

    @OnItemClick(R.id.attachments_list) public void onAttachmentClick(AdapterView<?> parent,
                                                                      View view, int position, long id) {
        // Reads the Attachment from the row view's tag under R.id.attachment rather than looking
        // it up in the list by position.
        Attachment attachment = (Attachment)view.getTag(R.id.attachment);
        int type = attachment.getType();
        switch (type) {
            case 100: {
                String imagePath = attachment.getLocalPath();
                // Images open in ImageViewDialogFragment with the stored local path.
                ImageViewDialogFragment
                        .newInstance(imagePath, 200)
                        .show(getSupportFragmentManager(), ImageViewDialogFragment.TAG);
                break;
            }
            case 200: {
                Intent showPdf = new Intent(Intent.ACTION_VIEW);
                // PDFs go to an external viewer through the FileProvider URI with a read grant.
                // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                                getApplicationContext().getPackageName() + ".fileprovider",
                                new File(attachment.getLocalPath()));
                showPdf.setDataAndType(uri, "application/pdf");
                showPdf.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                showPdf.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                showPdf.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Checking first avoids ActivityNotFoundException when no app can display a PDF.
                if (ActivityUtils.canHandleIntent(this, showPdf)) {
                    startActivity(showPdf);
                } else {
                    ActivityUtils.showMessage(this,
                            (100 == attachment.getType() ?
                                    "Image" : "PDF") + " viewer not found");
                }

                break;
            }
        }
    }
}
