/*
 * Connects an attachment row's name text and delete button to its holder, and sends delete-button
 * clicks to the holder's onDeleteAttachment. Both views are looked up by id under the given root
 * view, and the lookup fails if either is missing. The button is kept so unbind can detach its
 * listener. unbind may run once; a second call throws.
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

public class AttachmentsListViewAdapter$AttachmentItemViewHolder_ViewBinding implements Unbinder {
  private AttachmentsListViewAdapter.AttachmentItemViewHolder target;

  private View viewDeleteAttachment;

  @UiThread
  public AttachmentsListViewAdapter$AttachmentItemViewHolder_ViewBinding(final AttachmentsListViewAdapter.AttachmentItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.attachment_name, "field 'name'", TextView.class);
    // The button is fetched once as a plain view so the same reference can be cast into the holder
    // field, kept for unbind and given the click listener.
    view = Utils.findRequiredView(source, R.id.delete_attachment, "field 'deleteAttachmentButton' and method 'onDeleteAttachment'");
    target.deleteAttachmentButton = Utils.castView(view, R.id.delete_attachment, "field 'deleteAttachmentButton'", ImageButton.class);
    viewDeleteAttachment = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession, so a double tap opens
    // one confirmation dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeleteAttachment(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentsListViewAdapter.AttachmentItemViewHolder target = this.target;
    // Clearing target first makes a second unbind fail at once with IllegalStateException instead
    // of writing to fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.deleteAttachmentButton = null;

    // Removing the listener drops the button's reference to the holder along with the view
    // reference kept here.
    viewDeleteAttachment.setOnClickListener(null);
    viewDeleteAttachment = null;
  }
}
