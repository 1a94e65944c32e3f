package com.drarelio.personalhealthrecord.ui.activities;

/**
 * Lists, adds, opens and deletes the documents of type 200 (diagnoses); ImagingActivity's
 * screen, layout and binding serve it, and the manifest's label gives its title.
 */
public class DiagnosisActivity extends ImagingActivity {

    public DiagnosisActivity() {
        documentType = 200;
    }
}
