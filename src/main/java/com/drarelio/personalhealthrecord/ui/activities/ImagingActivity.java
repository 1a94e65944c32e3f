/*
 * Shows the stored Document records of one numeric type in a list, and links each row to the edit
 * screen and the menu to the add screen. onCreate inflates the layout, binds the views, and
 * installs the toolbar and the empty-list view. onResume then queries and re-adapts the list every
 * time the screen returns to the foreground, so records added or edited elsewhere appear. A row
 * click reads the Document stored on the row view and sends its id to EditDocumentActivity, while
 * the add item sends documentType to AddDocumentActivity.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.crashlytics.android.Crashlytics;
import com.drarelio.personalhealthrecord.R;
import com.drarelio.personalhealthrecord.adapters.DocumentsListViewAdapter;
import com.drarelio.personalhealthrecord.custom.BaseActivity;
import com.drarelio.personalhealthrecord.models.db.Document;

import java.util.ArrayList;
import java.util.List;

public class ImagingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.imaging_list)
    ListView imagingListView;
    @BindView(R.id.empty_list)
    TextView emptyListErrorView;
    private static final String TAG = "ImagingActivity";
    /**
     * The type of the documents listed and added here: 100 for imaging. DiagnosisActivity and
     * DoctorVisitsActivity set their own.
     */
    protected int documentType = 100;

    /**
     * Shows only documents of this screen's type, ordered by created_at.
     */
    private void loadDocuments() {
        // Access all the document elements by using find
        List<Document> documents =
                Document.find(Document.class, "type = ?",
                        new String[]{String.valueOf(documentType)}, "", "created_at", "");

        // Each load builds a fresh adapter over a copy of the query result and replaces the old
        // one.
        DocumentsListViewAdapter documentsListViewAdapter =
                new DocumentsListViewAdapter(this, new ArrayList<>(documents));
        imagingListView.setAdapter(documentsListViewAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imaging);
        // Binding must come after setContentView, because the views are found in the inflated
        // layout. It must come before setSupportActionBar, which needs toolbar to be non-null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // If the action bar is missing, the exception is logged and the screen stays usable
        // without an up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e){
            Crashlytics.logException(e);
        }
        imagingListView.setEmptyView(emptyListErrorView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_imaging, menu);
        return true;
    }

    @OnItemClick(R.id.imaging_list)
    public void onDocumentClick(AdapterView<?> parent, View view, int position, long id){
        // The row view must carry its Document as a tag under R.id.document; position and id are
        // ignored.
        Document document = (Document)view.getTag(R.id.document);
        Intent editDocIntent = new Intent(this, EditDocumentActivity.class);
        editDocIntent.putExtra("DOCUMENT_ID", document.getId());
        startActivity(editDocIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.add:
                Intent addDocumentIntent = new Intent(this, AddDocumentActivity.class);
                // Passing documentType tells the add screen which list it was opened from.
                addDocumentIntent.putExtra("DOCUMENT_TYPE", documentType);
                startActivity(addDocumentIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list after the add or edit screen
        // closes.
        loadDocuments();
    }
}
