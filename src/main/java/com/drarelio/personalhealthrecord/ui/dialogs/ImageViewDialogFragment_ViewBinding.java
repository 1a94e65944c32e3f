/*
 * Links ImageViewDialogFragment's annotated fields and click methods to views found in an inflated
 * layout, and undoes that link in unbind. The constructor finds each required view by id, casts it
 * to the field's type, and keeps the three button views so unbind can later detach their
 * listeners. Clicks reach the fragment's matching handler through DebouncingOnClickListener.
 * unbind clears the fields and listeners and may run only once.
 */
package com.drarelio.personalhealthrecord.ui.dialogs;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelio.personalhealthrecord.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ImageViewDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ImageViewDialogFragment target;

  /**
   * Button views kept only so unbind can remove their click listeners.
   */
  private View shareView;

  private View printView;

  private View downloadView;

  public ImageViewDialogFragment_ViewBinding(final ImageViewDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in the error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageViewTouch.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'shareButton' and method 'onShareClick'");
    target.shareButton = Utils.castView(view, R.id.share, "field 'shareButton'", ImageButton.class);
    shareView = view;
    // Debouncing ignores further clicks on bound views until the next main-thread pass, so a
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.print, "field 'printButton' and method 'onPrintClick'");
    target.printButton = Utils.castView(view, R.id.print, "field 'printButton'", ImageButton.class);
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrintClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.download, "field 'downloadButton' and method 'onDownloadClick'");
    target.downloadButton = Utils.castView(view, R.id.download, "field 'downloadButton'", ImageButton.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClick();
      }
    });
  }

  @Override
  public void unbind() {
    ImageViewDialogFragment target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.shareButton = null;
    target.printButton = null;
    target.downloadButton = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous click
    // classes.
    shareView.setOnClickListener(null);
    shareView = null;
    printView.setOnClickListener(null);
    printView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
