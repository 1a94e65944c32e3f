/*
 * Shows one image full screen in a zoomable view inside a dialog, with share, print and download
 * actions that all work on the same path. newInstance puts the path and a source-type code into
 * the fragment arguments, and onCreate reads them back into fields shared by onCreateView and the
 * click handlers. onCreateView binds the views through ButterKnife, then loads the image either
 * with Picasso or by decoding a scaled bitmap from the file, depending on the code. Share, print
 * and download each decode the file at the path again and show a toast when decoding yields null.
 */
package com.drarelio.personalhealthrecord.ui.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v4.print.PrintHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarelio.personalhealthrecord.R;
import com.drarelio.personalhealthrecord.util.ActivityUtils;
import com.drarelio.personalhealthrecord.util.AnalyticsHelper;
import com.drarelio.personalhealthrecord.util.DisplayUtils;
import com.drarelio.personalhealthrecord.util.ImageUtils;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;

public class ImageViewDialogFragment extends DialogFragment {

    public static final String TAG = ImageViewDialogFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in onCreate, so both sides must use these
     * same constants.
     */
    private static final String IMAGE_SOURCE = "IMAGE_SOURCE";
    private static final String IMAGE_SOURCE_TYPE = "IMAGE_SOURCE_TYPE";

    @BindView(R.id.image)ImageViewTouch imageView;
    @BindView(R.id.share)ImageButton shareButton;
    @BindView(R.id.print)ImageButton printButton;
    @BindView(R.id.download)ImageButton downloadButton;
    /**
     * Code 100 loads through Picasso, 200 decodes from the file, and any other value leaves the
     * image view empty.
     */
    int imageSourceType;
    /**
     * Used both as the Picasso load target and as a file path by every action handler, so actions
     * only work when it names a readable local file.
     */
    String imagePath;

    /**
     * Values travel in the arguments Bundle rather than constructor parameters, so they are
     * restored when the system recreates the fragment through the empty constructor.
     */
    public static ImageViewDialogFragment newInstance(String imagePath, int imageSourceType) {
        ImageViewDialogFragment imageFragment = new ImageViewDialogFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_SOURCE, imagePath);
        args.putInt(IMAGE_SOURCE_TYPE, imageSourceType);
        imageFragment.setArguments(args);
        return imageFragment;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; all state
     * comes from the arguments.
     */
    public ImageViewDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; without arguments this is null and the reads
        // below fail.
        Bundle fragmentArgs = getArguments();
        imagePath = fragmentArgs.getString(IMAGE_SOURCE);
        imageSourceType = fragmentArgs.getInt(IMAGE_SOURCE_TYPE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Empty placeholder content; DialogFragment later installs the view returned by
        // onCreateView into this dialog.
        RelativeLayout rl = new RelativeLayout(getActivity());
        rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(rl);
        // A transparent background plus a match-parent window lets the image layout fill the
        // screen with no dialog frame.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        LayoutInflater li = getActivity().getLayoutInflater();
        // Inflated with no parent because the dialog, not the container, hosts this view.
        View v = li.inflate(R.layout.fragment_dialog_imageview, null);
        // Must run before imageView is touched: it fills the view fields and attaches the button
        // click handlers.
        ButterKnife.bind(this, v);

        // Scales the image to fit inside the view at the initial zoom level.
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        // With an empty path nothing is loaded, but the buttons stay visible and their handlers
        // hit the decode-failure toast.
        if (imagePath.isEmpty()) {
            imageView.setVisibility(View.GONE);
            return v;
        }

        switch (imageSourceType) {
            case 100:
                // loaded through Picasso
                Picasso.get().load(imagePath).into(imageView);
                break;
            case 200:
                // decoded from the file, scaled to the screen size
                imageView.setImageBitmap(
                        ImageUtils.decodeScaledBitmap(
                                imagePath,
                                DisplayUtils.getScreenHeight(getActivity()),
                                DisplayUtils.getScreenWidth(getActivity())));
                break;
            // Any other code leaves the view with no image.
            default:
                break;
        }

        return v;
    }

    @OnClick(R.id.share)
    public void onShareClick() {

        // Logged before the readiness check, so failed attempts are counted too.
        AnalyticsHelper.logSelectContent(shareButton.getContext(), "Share", "Share");

        // Decoding only checks that the file is readable; the file itself is shared, and a remote
        // path loaded through Picasso fails here.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            ActivityUtils.showToast(imageView.getContext(), getString(R.string.error_image_not_ready));
        } else {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // this file, otherwise getUriForFile throws IllegalArgumentException.
            Uri providerUri = FileProvider.getUriForFile(
                    imageView.getContext(), imageView.getContext().getPackageName() + ".fileprovider", new File(imagePath));
            shareIntent.putExtra(Intent.EXTRA_STREAM, providerUri);
            imageView.getContext().startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }
    }

    @OnClick(R.id.print)
    public void onPrintClick() {
        AnalyticsHelper.logSelectContent(imageView.getContext(), "PrintImage", "Print");
        PrintHelper printHelper = new PrintHelper(getActivity());
        // Fit mode scales the whole bitmap onto the page without cropping.
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            ActivityUtils.showToast(imageView.getContext(), getString(R.string.error_image_not_ready));
            return;
        }
        printHelper.printBitmap("PrintImage", bitmap);
    }

    @OnClick(R.id.download)
    public void onDownloadClick() {

        AnalyticsHelper.logSelectContent(downloadButton.getContext(), "Download", "Download");

        String message;
        // Decodes the full-size file, not the screen-scaled copy shown in the view.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            message = getString(R.string.error_not_ready_to_download);
        } else {
            ActivityUtils.showToast(imageView.getContext(), "Saving image");
            // An empty returned path is treated as a failed save.
            String path = ImageUtils.saveBitmap(imageView.getContext(), bitmap);
            if (!path.isEmpty()) {
                // Runs only after a successful save, with the path that was written.
                ImageUtils.addPhotoToGallery(imageView.getContext(), path);
                message = "Saved";
            } else {
                message = getString(R.string.error_unable_to_download);
            }
        }
        // Shared by all branches, so a successful save shows "Saving image" followed by "Saved".
        ActivityUtils.showToast(imageView.getContext(), message);
    }
}
