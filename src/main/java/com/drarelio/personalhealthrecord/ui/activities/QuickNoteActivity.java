/*
 * Edits one free-text note stored through ActivityUtils under "KEY_QUICK_NOTES". onCreate loads
 * the stored text into the lined editor. The save menu item writes the text back and closes the
 * screen; delete clears both the store and the editor and keeps the screen open. Leaving by the
 * back key or the up arrow goes through confirmExit, which asks about saving only when the editor
 * differs from the stored text.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.drarelio.personalhealthrecord.R;
import com.drarelio.personalhealthrecord.util.ActivityUtils;
import com.drarelio.personalhealthrecord.custom.LinedEditText;
import com.drarelio.personalhealthrecord.custom.BaseActivity;

public class QuickNoteActivity extends BaseActivity {

    private static final String TAG = "QuickNoteActivity";
    /**
     * Set by ButterKnife.bind in onCreate; null before that call and after the bindings are
     * cleared.
     */
    @BindView(R.id.notes) LinedEditText notesEditText;
    @BindView(R.id.toolbar) Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_note);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // getSupportActionBar can return null; the catch reports the exception to Crashlytics
        // instead of crashing, which leaves the up arrow hidden.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // Cleared before appending, so the editor ends up holding exactly the stored note and
        // nothing from any earlier text.
        notesEditText.setText("");
        notesEditText.append(ActivityUtils.getString(getApplicationContext(), "KEY_QUICK_NOTES"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_quick_note, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            // The up arrow is routed through onBackPressed so that it gets the same
            // unsaved-changes check as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.save:
                saveNotes();
                return true;

            case R.id.delete:
                // Wipes the stored note at once, without confirmation; since editor and store are
                // then both empty, a later back press finishes without a dialog.
                clearNotes();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior: the screen closes only through finish calls in
        // confirmExit, saveNotes or the dialog's No button.
        confirmExit();
    }

    private void clearNotes(){
        ActivityUtils.saveString(getApplicationContext(), "KEY_QUICK_NOTES", "");
        notesEditText.setText("");
    }

    private void confirmExit() {
        // Example: stored "milk" and editor "milk eggs" show the dialog, while an editor still
        // holding "milk" finishes directly.
        if (!notesEditText.getText().toString().equals(ActivityUtils.getString(getApplicationContext(), "KEY_QUICK_NOTES"))) {
            showSaveDialog();
        } else {
            finish();
        }
    }

    private void showSaveDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Save changes");
        alertDialogBuilder.setMessage("Do you want to save changes?");

        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        saveNotes();
                    }
                });

        // No discards the edits by finishing without writing; dismissing the dialog any other way
        // leaves the screen open with the edits kept.
        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        alertDialogBuilder.show();
    }

    private void saveNotes(){
        // Overwrites the previous note with the full editor text; because of the finish that
        // follows, every save, including the dialog's Yes, also closes the screen.
        ActivityUtils.saveString(getApplicationContext(), "KEY_QUICK_NOTES", notesEditText.getText().toString());
        ActivityUtils.showToast(getApplicationContext(), "Saved");
        finish();
    }
}
