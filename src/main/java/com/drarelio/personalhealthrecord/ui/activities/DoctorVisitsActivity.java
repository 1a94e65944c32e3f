package com.drarelio.personalhealthrecord.ui.activities;

/**
 * Lists, adds, opens and deletes the documents of type 300 (doctor visits); ImagingActivity's
 * screen, layout and binding serve it, and the manifest's label gives its title.
 */
public class DoctorVisitsActivity extends ImagingActivity {

    public DoctorVisitsActivity() {
        documentType = 300;
    }
}
