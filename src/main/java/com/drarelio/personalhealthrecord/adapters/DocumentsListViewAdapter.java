/*
 * Shows a list of documents from a caller-owned list, one row each with name, optional notes, date
 * and a delete button. getView inflates a row the first time and reuses recycled rows through the
 * holder kept in the row's plain tag. It rebinds the holder's document, adapter and position on
 * every call so the delete handler acts on the row's current entry. After confirmation the entry
 * is removed from the shared list, the list is redrawn and the record's delete is called. No
 * listener is notified.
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
import com.drarelio.personalhealthrecord.models.db.Document;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for listing the documents.
 */
public class DocumentsListViewAdapter extends BaseAdapter {

    /**
     * Shared with the caller, not copied; deletions from the dialog change the caller's list
     * directly.
     */
    ArrayList<Document> documents;
    private LayoutInflater inflater;

    public DocumentsListViewAdapter(Context context, ArrayList<Document> documents) {
        this.documents = documents;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public Object getItem(int i) {
        return documents.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids and change when earlier rows are removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocumentItemViewHolder holder;
        // No recycled row: inflate a fresh one and keep its holder in the plain tag so later calls
        // can reuse it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.document_list_item, null);
            holder = new DocumentItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DocumentItemViewHolder) convertView.getTag();
        }

        Document document = documents.get(position);

        // Holder state is reassigned on every bind because a recycled holder still points at the
        // document it showed last.
        convertView.setTag(R.id.document, document);
        holder.document = document;
        holder.adapter = this;
        holder.position = position;
        // The delete button and name view carry the document id as their tag; the delete handler
        // reads holder.document instead of these tags.
        holder.deleteDocument.setTag(document.getId());

        holder.name.setTag(document.getId());
        holder.name.setText(document.getName());

        holder.notes.setText(document.getNotes());

        // Recycled rows must get their notes visibility reset as well
        holder.notes.setVisibility(document.getNotes().isEmpty() ? View.GONE : View.VISIBLE);

        // Builds a new formatter on each bind: two-digit day, three-letter month and four-digit
        // year joined by hyphens, with Locale.US keeping the month in English whatever the device
        // language.
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        holder.date.setText(format.format(document.getDate()));

        return convertView;
    }

    static class DocumentItemViewHolder {

        private static final String TAG = DocumentsListViewAdapter.class.getSimpleName() + "$" + DocumentsListViewAdapter.DocumentItemViewHolder.class.getSimpleName();
        /**
         * The document, position and adapter are set by getView and read by the click handler to
         * find what to remove.
         */
        Document document;
        int position;
        @BindView(R.id.delete_document)
        ImageButton deleteDocument;
        @BindView(R.id.document_name)
        TextView name;
        @BindView(R.id.document_date)
        TextView date;
        @BindView(R.id.document_notes)
        TextView notes;

        DocumentsListViewAdapter adapter;

        public DocumentItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.delete_document)
        public void onDeleteDocumentClick(View view) {
            AnalyticsHelper.logSelectContent(deleteDocument.getContext(), "DeleteDocument", "Delete Document" );

            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

            builder.setTitle("Delete Document");
            builder.setMessage("Are you sure want to delete this document ?");

            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removing by the stored index, then notifying, makes every later row
                            // shift up one place when the list is redrawn.
                            adapter.documents.remove(position);
                            adapter.notifyDataSetChanged();
                            // The record is deleted unconditionally after the list update,
                            // whatever its id.
                            document.delete();
                        }
                    });


            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only dismisses the dialog.
                            dialog.cancel();
                        }
                    });

            builder.show();
        }
    }
}
