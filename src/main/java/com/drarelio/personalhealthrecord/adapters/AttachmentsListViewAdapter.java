/*
 * Backs a ListView with a list of attachments that the caller owns, and lets the user delete an
 * entry from its row. getView reuses recycled rows through a holder stored in the row's plain tag.
 * On every call it rewrites the holder's adapter, position and attachment, and the delete handler
 * depends on those values. Confirming the dialog removes the entry from the shared list and
 * redraws the list. It then deletes the record if it has an id, and finally passes the removed
 * position to an optional deletion listener.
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
import com.drarelio.personalhealthrecord.models.db.Attachment;

import java.util.ArrayList;

public class AttachmentsListViewAdapter  extends BaseAdapter {

    /**
     * The caller's list itself, not a copy, so removals made by the delete dialog are visible to
     * whoever passed it in.
     */
    ArrayList<Attachment> attachments;
    private LayoutInflater inflater;
    /**
     * May stay null; deletions then happen without any callback.
     */
    private AttachmentDeletionListener listener;

    public void setListener(AttachmentDeletionListener listener) {
        this.listener = listener;
    }

    public AttachmentsListViewAdapter(Context context, ArrayList<Attachment> attachments) {
        this.attachments = attachments;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return attachments.size();
    }

    /**
     * Called after the entry has already been removed from the list and the list redrawn; the
     * argument is the index the entry held before removal.
     */
    public interface  AttachmentDeletionListener {
        void onAttachmentDeleted(int position);
    }

    @Override
    public Object getItem(int i) {
        return attachments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they shift whenever an earlier row is deleted.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttachmentItemViewHolder itemViewHolder;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder stored as the plain tag; otherwise that tag is read back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.attachment_list_item, null);
            itemViewHolder = new AttachmentItemViewHolder(convertView);
            convertView.setTag(itemViewHolder);
        } else {
           itemViewHolder = (AttachmentItemViewHolder) convertView.getTag();
        }

        // Per-row state is rewritten on every bind because a recycled row may have shown another
        // attachment; otherwise the delete handler would act on the old entry.
        Attachment attachment = attachments.get(position);
        convertView.setTag(R.id.attachment, attachment);
        itemViewHolder.deleteAttachmentButton.setTag(R.id.attachment, attachment);
        itemViewHolder.adapter = this;
        itemViewHolder.position = position;
        itemViewHolder.attachment = attachment;

        itemViewHolder.name.setText(attachment.getName());
        itemViewHolder.name.setTag(attachment);

        return convertView;
    }

    static class AttachmentItemViewHolder {

        private static final String TAG = AttachmentsListViewAdapter.class.getSimpleName() + "$" + AttachmentItemViewHolder.class.getSimpleName();
        @BindView(R.id.attachment_name)
        TextView name;

        @BindView(R.id.delete_attachment)
        ImageButton deleteAttachmentButton;

        /**
         * Filled in by getView, not the constructor; the click handler reads these to know which
         * list, index and record to remove.
         */
        AttachmentsListViewAdapter adapter;
        int position;
        Attachment attachment;

        public AttachmentItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Logs an analytics event on every click, whether or not the user confirms, then shows a
         * Yes/No dialog; nothing changes unless Yes is pressed.
         */
        @OnClick(R.id.delete_attachment)
        public void onDeleteAttachment(View view) {
            AnalyticsHelper.logSelectContent(deleteAttachmentButton.getContext(), "DeleteAttachment", "Delete Attachment" );

            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

            builder.setTitle("Delete attachment");
            builder.setMessage("Are you sure want to delete this attachment?");

            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removal is by index, and notifyDataSetChanged rebuilds the rows so
                            // later entries move up: deleting index 1 of three moves the old index
                            // 2 to index 1.
                            adapter.attachments.remove(position);
                            adapter.notifyDataSetChanged();
                            // With a null id only the in-memory entry is dropped and delete is not
                            // called.
                            if (attachment.getId() != null) {
                                attachment.delete();
                            }
                            if (adapter.listener != null) {
                                adapter.listener.onAttachmentDeleted(position);
                            }
                        }
                    });


            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismisses the dialog and leaves the list untouched.
                            dialog.cancel();
                        }
                    });

            builder.show();
        }
    }
}
