/*
 * Binds QuickNoteActivity's toolbar and notes editor from its inflated layout and clears them on
 * unbind. Each lookup throws IllegalStateException if the id is missing or the view has another
 * type.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarelio.personalhealthrecord.R;
import com.drarelio.personalhealthrecord.custom.LinedEditText;

public class QuickNoteActivity_ViewBinding implements Unbinder {
  private QuickNoteActivity target;

  public QuickNoteActivity_ViewBinding(QuickNoteActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.notesEditText = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notesEditText'", LinedEditText.class);
  }

  @Override
  public void unbind() {
    QuickNoteActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.notesEditText = null;
  }
}
