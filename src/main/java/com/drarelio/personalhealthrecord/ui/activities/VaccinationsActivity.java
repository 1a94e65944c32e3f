/*
 * Lists stored Vaccination records and leads to the add and edit screens. onResume reloads from
 * the database every time, so records added in AddVaccinationActivity or changed in
 * EditVaccinationActivity appear on return. Tapping a row passes that record's id as
 * "VACCINATION_ID". An empty list shows the empty_list view instead of rows.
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
import com.drarelio.personalhealthrecord.adapters.VaccinationsListViewAdapter;
import com.drarelio.personalhealthrecord.custom.BaseActivity;
import com.drarelio.personalhealthrecord.models.db.Vaccination;

import java.util.ArrayList;
import java.util.List;

public class VaccinationsActivity extends BaseActivity {

    private static final String TAG = "VaccinationsActivity";

    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.vaccination_list) ListView vaccinationListView;
    @BindView(R.id.empty_list) TextView emptyListErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccinations);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        try {
            // getSupportActionBar can return null; the failure is reported to Crashlytics and the
            // screen stays usable without the up arrow.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // The ListView shows emptyListErrorView while the adapter has no rows and hides it once it
        // has some.
        vaccinationListView.setEmptyView(emptyListErrorView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vaccination, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            // Starts the add screen without finishing this one, so back returns here and onResume
            // reloads the list.
            case R.id.add:
                Intent nextActivity = new Intent(this, AddVaccinationActivity.class);
                startActivity(nextActivity);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnItemClick(R.id.vaccination_list)
    public void onVaccinationItemClick(AdapterView<?> parent, View view, int position, long id){
        // Reads the record from the clicked row view's tag under key R.id.vaccination rather than
        // by position; the cast expects a Vaccination stored there.
        Vaccination vaccination = (Vaccination)view.getTag(R.id.vaccination);

        Intent starterIntent = new Intent(this, EditVaccinationActivity.class);
        // Only the id is passed, so the edit screen loads its own copy of the record.
        starterIntent.putExtra("VACCINATION_ID", vaccination.getId());
        startActivity(starterIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadVaccinations();
    }

    /*==============================================================================================
     *************************************** Private methods ***************************************
     =============================================================================================*/

    private void loadVaccinations() {
        // Fetches every record, ordered by the created_at column.
        List<Vaccination> vaccinations = Vaccination.listAll(Vaccination.class, "created_at");
        // A fresh adapter over a new ArrayList copy is built on each resume and replaces the
        // previous adapter, rather than updating it.
        VaccinationsListViewAdapter vaccinationsListViewAdapter = new VaccinationsListViewAdapter(this, new ArrayList<>(vaccinations));
        vaccinationListView.setAdapter(vaccinationsListViewAdapter);
    }
}
