/*
 * Binds EditDocumentActivity's fields to views found by id in its layout and wires the list item
 * click, add-attachment click and date-picker click to the activity's handler methods. unbind
 * reverses all of it. The constructor must run after the activity's content view is set, because
 * each lookup is of a required view.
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

public class EditDocumentActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks bindings as already released.
   */
  private EditDocumentActivity target;

  private View attachmentsListBoundView;

  private View addAttachmentBoundView;

  /**
   * Kept only so unbind can remove its listener, since the activity has no field for this view.
   */
  private View datePickerBoundView;

  public EditDocumentActivity_ViewBinding(final EditDocumentActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.documentNameEditText = Utils.findRequiredViewAsType(source, R.id.document_name, "field 'documentNameEditText'", EditText.class);
    target.documentDateTextView = Utils.findRequiredViewAsType(source, R.id.document_date_string, "field 'documentDateTextView'", TextView.class);
    target.notesEditText = Utils.findRequiredViewAsType(source, R.id.document_notes, "field 'notesEditText'", EditText.class);
    // The same view is looked up once and used both as a field and as the click source. The
    // description string names the field and the method for the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.attachments_list, "field 'attachmentsListView' and method 'onAttachmentClick'");
    target.attachmentsListView = Utils.castView(view, R.id.attachments_list, "field 'attachmentsListView'", ListView.class);
    attachmentsListBoundView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onAttachmentClick(parent, itemView, position, id);
      }
    });
    target.documentNameText = Utils.findRequiredViewAsType(source, R.id.document_name_text, "field 'documentNameText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_attachment, "field 'addAttachmentButton' and method 'onAddAttachmentClick'");
    target.addAttachmentButton = Utils.castView(view, R.id.add_attachment, "field 'addAttachmentButton'", Button.class);
    addAttachmentBoundView = view;
    // The debounced listener absorbs rapid repeat taps, so a quick double tap does not open the
    // choice dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddAttachmentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.document_date_picker, "method 'datePickerClick'");
    datePickerBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.datePickerClick();
      }
    });
  }

  /**
   * A second call throws IllegalStateException. The target is cleared first, then the fields and
   * listeners are nulled so neither side keeps the views alive.
   */
  @Override
  public void unbind() {
    EditDocumentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.documentNameEditText = null;
    target.documentDateTextView = null;
    target.notesEditText = null;
    target.attachmentsListView = null;
    target.documentNameText = null;
    target.addAttachmentButton = null;

    ((AdapterView<?>) attachmentsListBoundView).setOnItemClickListener(null);
    attachmentsListBoundView = null;
    addAttachmentBoundView.setOnClickListener(null);
    addAttachmentBoundView = null;
    datePickerBoundView.setOnClickListener(null);
    datePickerBoundView = null;
  }
}
