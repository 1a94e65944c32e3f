/*
 * Connects a document row's name, date and notes texts and its delete button to the holder, and
 * sends delete clicks to onDeleteDocumentClick. Every view is looked up by id under the row's
 * root, and the lookup fails if any of them is missing. The button reference is kept so unbind can
 * take its listener off. unbind nulls every field and may run once; a second call throws.
 */
package com.drarelio.personalhealthrecord.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelio.personalhealthrecord.R;

public class DocumentsListViewAdapter$DocumentItemViewHolder_ViewBinding implements Unbinder {
  private DocumentsListViewAdapter.DocumentItemViewHolder target;

  private View viewDeleteDocument;

  @UiThread
  public DocumentsListViewAdapter$DocumentItemViewHolder_ViewBinding(final DocumentsListViewAdapter.DocumentItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.document_name, "field 'name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.document_date, "field 'date'", TextView.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.document_notes, "field 'notes'", TextView.class);
    // Fetched as a plain view first so one reference serves as the holder field, the stored view
    // for unbind and the click target.
    view = Utils.findRequiredView(source, R.id.delete_document, "field 'deleteDocument' and method 'onDeleteDocumentClick'");
    target.deleteDocument = Utils.castView(view, R.id.delete_document, "field 'deleteDocument'", ImageButton.class);
    viewDeleteDocument = view;
    // The debouncing listener ignores repeat clicks in quick succession, so one tap opens a single
    // confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeleteDocumentClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentsListViewAdapter.DocumentItemViewHolder target = this.target;
    // Clearing target before the fields makes a repeated unbind throw IllegalStateException rather
    // than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.date = null;
    target.notes = null;
    target.deleteDocument = null;

    // Detaching the listener ends the button's reference to the holder.
    viewDeleteDocument.setOnClickListener(null);
    viewDeleteDocument = null;
  }
}
