/*
 * Connects AddDocumentActivity's annotated fields and handler methods to views of its layout. The
 * constructor looks up each required view by id; the quoted description names the field or method
 * in the error raised when a view is missing or has the wrong type. It then installs listeners
 * that forward list item clicks, add-attachment clicks and date-picker clicks to the activity. It
 * keeps the clicked views so that unbind can remove those listeners after clearing the activity's
 * view fields. Unbind may run only once.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelio.personalhealthrecord.R;

public class AddDocumentActivity_ViewBinding implements Unbinder {
  private AddDocumentActivity target;

  private View attachmentsView;
  private View addAttachmentView;
  private View datePickerView;

  public AddDocumentActivity_ViewBinding(final AddDocumentActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.documentNameEditText = Utils.findRequiredViewAsType(source, R.id.document_name, "field 'documentNameEditText'", EditText.class);
    target.documentDateTextView = Utils.findRequiredViewAsType(source, R.id.document_date_string, "field 'documentDateTextView'", TextView.class);
    target.notesEditText = Utils.findRequiredViewAsType(source, R.id.document_notes, "field 'notesEditText'", EditText.class);
    // One lookup serves both the field and the item-click handler, so the view is fetched first
    // and cast afterwards.
    view = Utils.findRequiredView(source, R.id.attachments_list, "field 'attachmentsListView' and method 'onAttachmentClick'");
    target.attachmentsListView = Utils.castView(view, R.id.attachments_list, "field 'attachmentsListView'", ListView.class);
    attachmentsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onAttachmentClick(parent, itemView, position, id);
      }
    });
    target.documentNameText = Utils.findRequiredViewAsType(source, R.id.document_name_text, "field 'documentNameText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_attachment, "field 'addAttachmentButton' and method 'onAddAttachmentClick'");
    target.addAttachmentButton = Utils.castView(view, R.id.add_attachment, "field 'addAttachmentButton'", Button.class);
    addAttachmentView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open two
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddAttachmentClick();
      }
    });
    // The date-picker view is bound only for its click handler and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.document_date_picker, "method 'datePickerClick'");
    datePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.datePickerClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddDocumentActivity target = this.target;
    // Clearing target before anything else makes a second unbind fail immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.documentNameEditText = null;
    target.documentDateTextView = null;
    target.notesEditText = null;
    target.attachmentsListView = null;
    target.documentNameText = null;
    target.addAttachmentButton = null;

    ((AdapterView<?>) attachmentsView).setOnItemClickListener(null);
    attachmentsView = null;
    addAttachmentView.setOnClickListener(null);
    addAttachmentView = null;
    datePickerView.setOnClickListener(null);
    datePickerView = null;
  }
}
