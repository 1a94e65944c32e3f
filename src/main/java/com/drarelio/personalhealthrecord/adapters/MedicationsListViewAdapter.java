/*
 * Lists medications from a caller-owned list, showing name, quantity and frequency. Rows still
 * being taken are highlighted. getView reuses recycled rows through the holder kept in the row's
 * plain tag and resets the holder's medication, adapter and position on every bind. The delete
 * button's handler asks for confirmation, then removes the entry from the shared list, redraws the
 * list and deletes the record. The background is set on every bind so recycled rows do not keep an
 * old highlight.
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
import com.drarelio.personalhealthrecord.models.db.Medication;

import java.util.ArrayList;

/**
 * List view adapter for listing all medications
 */
public class MedicationsListViewAdapter extends BaseAdapter {

    /**
     * The caller's own list; removals made here change it for the caller too.
     */
    ArrayList<Medication> medications;
    private LayoutInflater inflater;

    public MedicationsListViewAdapter(Context context, ArrayList<Medication> medications) {
        this.medications = medications;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return medications.size();
    }

    @Override
    public Object getItem(int i) {
        return medications.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions and shift when a row above is removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MedicationItemViewHolder holder;
        // Inflate only when nothing is recycled; otherwise reuse the holder stored in the view's
        // plain tag.
        if (view == null) {
            view = inflater.inflate(R.layout.medication_list_item, null);
            holder = new MedicationItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MedicationItemViewHolder)view.getTag();
        }

        Medication medication = medications.get(position);
        // Rebound on each call so the delete handler of a recycled row acts on the medication now
        // shown, not the one shown before.
        holder.adapter = this;
        holder.medication = medication;
        holder.position = position;

        view.setTag(R.id.medication, medication);
        holder.deleteMedication.setTag(medication);

        holder.medicineName.setText(medication.getName());
        holder.quantity.setText(medication.getQuantity());

        // Both branches set a colour, so a recycled row that was highlighted goes back to white;
        // only medications still being taken get secondary_light.
        view.setBackgroundColor(
                medication.isStillConsuming()?
                        view.getResources().getColor(R.color.secondary_light):
                        view.getResources().getColor(R.color.white));

        holder.frequency.setText(medication.getFrequency());
        return view;
    }

    static class MedicationItemViewHolder {

        @BindView(R.id.delete_medication)
        ImageButton deleteMedication;

        @BindView(R.id.medicine_name)
        TextView medicineName;

        @BindView(R.id.quantity)
        TextView quantity;

        @BindView(R.id.frequency_period)
        TextView frequency;

        /**
         * Written by getView and read by the click handler to locate the entry to remove.
         */
        MedicationsListViewAdapter adapter;
        int position;
        Medication medication;

        public MedicationItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.delete_medication)
        public void onDeleteMedicationClick(View view) {
            AnalyticsHelper.logSelectContent(deleteMedication.getContext(), "DeleteMedication", "Delete Medication" );
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

            builder.setTitle("Delete medication");
            builder.setMessage("Are you sure want to delete this medication ?");

            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removal is by the index stored at bind time; after
                            // notifyDataSetChanged later rows move up one place.
                            adapter.medications.remove(position);
                            adapter.notifyDataSetChanged();
                            // The record's delete is called without first checking its id.
                            medication.delete();
                        }
                    });


            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismisses the dialog and leaves the list unchanged.
                            dialog.cancel();
                        }
                    });

            builder.show();
        }
    }
}
