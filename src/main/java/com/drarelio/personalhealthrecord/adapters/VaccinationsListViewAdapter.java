/*
 * Lists vaccinations from a caller-owned list, showing each name with its expiry date. getView
 * reuses recycled rows through the holder in the row's plain tag and rebinds the holder's
 * vaccination, adapter and position on every call. The delete button's handler relies on those
 * fields. After confirmation it removes the entry from the shared list, redraws the list and
 * deletes the record. A single date formatter is kept for the life of the adapter.
 */
package com.drarelio.personalhealthrecord.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarelio.personalhealthrecord.R;
import com.drarelio.personalhealthrecord.util.AnalyticsHelper;
import com.drarelio.personalhealthrecord.models.db.Vaccination;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class VaccinationsListViewAdapter extends BaseAdapter {

    /**
     * Held by reference, so deletions from the dialog change the caller's list.
     */
    ArrayList<Vaccination> vaccinations;
    private LayoutInflater inflater;

    /**
     * Reused across binds; SimpleDateFormat keeps internal state, and this instance is used only
     * from getView.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

    public VaccinationsListViewAdapter(Context context, ArrayList<Vaccination> vaccinations) {
        this.vaccinations = vaccinations;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return vaccinations.size();
    }

    @Override
    public Object getItem(int i) {
        return vaccinations.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they change when an earlier row is deleted.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        VaccinationItemViewHolder holder;
        // A fresh row and holder are made only when nothing is recycled; otherwise the holder
        // comes back from the plain tag.
        if (view == null) {
            view = inflater.inflate(R.layout.vaccination_list_item, null);
            holder = new VaccinationItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (VaccinationItemViewHolder)view.getTag();
        }

        Vaccination vaccination = vaccinations.get(position);
        // Reassigned on every bind so a recycled row's delete handler targets the vaccination it
        // now shows.
        holder.adapter = this;
        holder.vaccination = vaccination;
        holder.position = position;
        view.setTag(R.id.vaccination, vaccination);
        holder.deleteVaccination.setTag(vaccination);

        holder.vaccinationName.setText(vaccination.getName());
        // Shown as "Exp: " followed by two-digit day, English three-letter month and four-digit
        // year, joined by hyphens.
        holder.expiryDateString.setText("Exp: " + dateFormat.format(vaccination.getExpiryDate()));

        return view;
    }

    static class VaccinationItemViewHolder {

        @BindView(R.id.delete_vaccination)
        ImageButton deleteVaccination;

        @BindView(R.id.vaccination_name)
        TextView vaccinationName;

        @BindView(R.id.vaccination_expiry_date_string)
        TextView expiryDateString;

        /**
         * Set by getView and used by the click handler to decide what to remove.
         */
        VaccinationsListViewAdapter adapter;
        int position;
        Vaccination vaccination;

        public VaccinationItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.delete_vaccination)
        public void onDeleteVaccinationClick(View view) {
            AnalyticsHelper.logSelectContent(deleteVaccination.getContext(), "DeleteVaccination", "Delete Vaccination" );
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

            builder.setTitle("Delete vaccination");
            builder.setMessage("Are you sure want to delete this vaccination ?");

            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index-based removal followed by notifyDataSetChanged moves every
                            // later row up one place.
                            adapter.vaccinations.remove(position);
                            adapter.notifyDataSetChanged();
                            // The record's delete is called after the list update, with no id
                            // check.
                            vaccination.delete();
                        }
                    });


            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            builder.show();
        }
    }
}
