/*
 * Lists every stored Medication, ordered by created_at, and links rows to the edit screen and the
 * menu to the add screen. After onCreate binds the views and sets the toolbar and empty view,
 * onResume rebuilds the list each time the screen becomes visible. This way, changes made in the
 * add and edit screens show up on return. A row click takes the Medication from the row view's tag
 * and sends its id to EditMedicationActivity.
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
import com.drarelio.personalhealthrecord.adapters.MedicationsListViewAdapter;
import com.drarelio.personalhealthrecord.custom.BaseActivity;
import com.drarelio.personalhealthrecord.models.db.Medication;

import java.util.ArrayList;
import java.util.List;

public class MedicationsActivity extends BaseActivity {

    @BindView(R.id.medication_list) ListView medicationListView;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.empty_list) TextView emptyListErrorView;

    private static final String TAG = "MedicationsActivity";

    /**
     * Unlike the document list, no filter is applied: all Medication rows are loaded, and a new
     * adapter over a copy replaces the old one.
     */
    private void loadMedications() {
        // Access all the medication elements by using listAll
        List<Medication> medications =
                Medication.listAll(Medication.class, "created_at");

        MedicationsListViewAdapter medicationsListViewAdapter =
                new MedicationsListViewAdapter(this, new ArrayList<>(medications));
        medicationListView.setAdapter(medicationsListViewAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medications);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        try {
            // A missing action bar is logged rather than crashing the screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e){
            Crashlytics.logException(e);
        }

        // With zero medications, the list is hidden and emptyListErrorView is shown instead.
        medicationListView.setEmptyView(emptyListErrorView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_medications, menu);
        return true;
    }

    @OnItemClick(R.id.medication_list)
    public void onMedicationClick(AdapterView<?> parent, View view, int position, long id) {
        Medication medication = (Medication) view.getTag(R.id.medication);
        Intent editMedIntent = new Intent(this, EditMedicationActivity.class);
        // The id travels under "MEDICINE_ID", a different key from the one the document list uses.
        editMedIntent.putExtra("MEDICINE_ID", medication.getId());
        startActivity(editMedIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.add_medication:
                // The add screen gets no extras here.
                Intent addMedIntent = new Intent(this, AddMedicationActivity.class);
                startActivity(addMedIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMedications();
    }
}
