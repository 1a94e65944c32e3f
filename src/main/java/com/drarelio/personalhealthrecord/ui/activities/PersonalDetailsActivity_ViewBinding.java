/*
 * Binds the views of PersonalDetailsActivity from its inflated layout into the activity's fields,
 * and later clears them. The constructor looks up each view by id and type and assigns it to the
 * matching activity field. It also wires the date-of-birth picker button to dobPickerClick. unbind
 * reverses this: it nulls every field and detaches the one listener it attached. The two methods
 * must run in that order, and unbind may run only once, because the first call clears target and a
 * second call throws.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelio.personalhealthrecord.R;

/**
 * Keeps one activity's view references for as long as the activity is bound; ButterKnife.bind in
 * the activity leads to this constructor.
 */
public class PersonalDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind's null check on this field is what detects a
   * repeated unbind.
   */
  private PersonalDetailsActivity target;

  /**
   * Held separately from target.dobPickerButton because unbind nulls the activity field before it
   * removes the click listener, and this reference is still needed to remove it.
   */
  private View dobPickerView;

  /**
   * source is the root view searched for every id; each lookup throws IllegalStateException naming
   * the field if the id is missing or the view has another type, so a layout mismatch fails here
   * at bind time rather than as a later null dereference.
   */
  public PersonalDetailsActivity_ViewBinding(final PersonalDetailsActivity target, View source) {
    this.target = target;

    // Reused only for the date-of-birth picker, the single view here that needs both a field and a
    // listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstNameEditText'", EditText.class);
    target.middleNameEditText = Utils.findRequiredViewAsType(source, R.id.middle_name, "field 'middleNameEditText'", EditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastNameEditText'", EditText.class);
    target.genderRadioGroup = Utils.findRequiredViewAsType(source, R.id.gender_group, "field 'genderRadioGroup'", RadioGroup.class);
    target.maritalStatusSpinner = Utils.findRequiredViewAsType(source, R.id.marital_status_spinner, "field 'maritalStatusSpinner'", Spinner.class);
    target.dobStringTextView = Utils.findRequiredViewAsType(source, R.id.dob_string, "field 'dobStringTextView'", TextView.class);
    // The untyped lookup comes first because the plain View is needed for storing and for
    // setOnClickListener; the message names both the field and the method, so a missing id points
    // at both.
    view = Utils.findRequiredView(source, R.id.dob_picker, "field 'dobPickerButton' and method 'dobPickerClick'");
    target.dobPickerButton = Utils.castView(view, R.id.dob_picker, "field 'dobPickerButton'", ImageButton.class);
    dobPickerView = view;
    // DebouncingOnClickListener ignores further clicks until the re-enable it posts after the
    // first click has run, so a quick double tap calls dobPickerClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the constructor's final target parameter rather than this.target; unbind detaches
        // this listener, so no call reaches the activity after unbinding.
        target.dobPickerClick();
      }
    });
    // The address, phone, email and identity fields are plain typed lookups with no listeners, so
    // unbind only has to null them.
    target.addressEditText = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressEditText'", EditText.class);
    target.cityEditText = Utils.findRequiredViewAsType(source, R.id.city, "field 'cityEditText'", EditText.class);
    target.stateEditText = Utils.findRequiredViewAsType(source, R.id.state, "field 'stateEditText'", EditText.class);
    target.zipCodeEditText = Utils.findRequiredViewAsType(source, R.id.zip_code, "field 'zipCodeEditText'", EditText.class);
    target.homePhoneEditText = Utils.findRequiredViewAsType(source, R.id.home_phone, "field 'homePhoneEditText'", EditText.class);
    target.workPhoneEditText = Utils.findRequiredViewAsType(source, R.id.work_phone, "field 'workPhoneEditText'", EditText.class);
    target.cellPhoneEditText = Utils.findRequiredViewAsType(source, R.id.cell_phone, "field 'cellPhoneEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailEditText'", EditText.class);
    target.socialSecurityEditText = Utils.findRequiredViewAsType(source, R.id.social_security, "field 'socialSecurityEditText'", EditText.class);
    target.driverLicenseEditText = Utils.findRequiredViewAsType(source, R.id.driver_license, "field 'driverLicenseEditText'", EditText.class);
    target.employerEditText = Utils.findRequiredViewAsType(source, R.id.employer, "field 'employerEditText'", EditText.class);
    target.occupationEditText = Utils.findRequiredViewAsType(source, R.id.occupation, "field 'occupationEditText'", EditText.class);
    target.medicalAllergiesEditText = Utils.findRequiredViewAsType(source, R.id.medical_allergies, "field 'medicalAllergiesEditText'", EditText.class);
    // The insurance fields follow the same pattern; the required lookup means every one of these
    // ids must exist in the layout, even if the activity leaves a field unused.
    target.insuranceNameEditText = Utils.findRequiredViewAsType(source, R.id.insurance_name, "field 'insuranceNameEditText'", EditText.class);
    target.hmoEditText = Utils.findRequiredViewAsType(source, R.id.hmo, "field 'hmoEditText'", EditText.class);
    target.ppoEditText = Utils.findRequiredViewAsType(source, R.id.ppo, "field 'ppoEditText'", EditText.class);
    target.insuranceMailingAddressEditText = Utils.findRequiredViewAsType(source, R.id.insurance_mailing_address, "field 'insuranceMailingAddressEditText'", EditText.class);
    target.insurancePhoneEditText = Utils.findRequiredViewAsType(source, R.id.insurance_phone, "field 'insurancePhoneEditText'", EditText.class);
    target.policyIDEditText = Utils.findRequiredViewAsType(source, R.id.policy_id, "field 'policyIDEditText'", EditText.class);
    target.insuranceGroupIDEditText = Utils.findRequiredViewAsType(source, R.id.insurance_group_id, "field 'insuranceGroupIDEditText'", EditText.class);
    target.insuranceCopayEditText = Utils.findRequiredViewAsType(source, R.id.insurance_copay, "field 'insuranceCopayEditText'", EditText.class);
    target.insuranceDeductibleEditText = Utils.findRequiredViewAsType(source, R.id.insurance_deductible, "field 'insuranceDeductibleEditText'", EditText.class);
    // The referral group gets no listener here, so any reaction to a Yes or No choice has to be
    // wired up in the activity itself.
    target.referralYesNoRadioGroup = Utils.findRequiredViewAsType(source, R.id.referral_yes_no, "field 'referralYesNoRadioGroup'", RadioGroup.class);
    // Bound as a LinearLayout, so a layout that changes this container to another view type fails
    // the type check at bind time.
    target.referralDetailsLayout = Utils.findRequiredViewAsType(source, R.id.referral_details_layout, "field 'referralDetailsLayout'", LinearLayout.class);
    target.referringPhysicianEditText = Utils.findRequiredViewAsType(source, R.id.referring_physician, "field 'referringPhysicianEditText'", EditText.class);
    target.referringPhysicianAddressEditText = Utils.findRequiredViewAsType(source, R.id.referring_physician_address, "field 'referringPhysicianAddressEditText'", EditText.class);
    target.referringPhysicianPhoneEditText = Utils.findRequiredViewAsType(source, R.id.referring_physician_phone, "field 'referringPhysicianPhoneEditText'", EditText.class);
    target.primaryPhysicianEditText = Utils.findRequiredViewAsType(source, R.id.primary_physician, "field 'primaryPhysicianEditText'", EditText.class);
    target.chemistNameEditText = Utils.findRequiredViewAsType(source, R.id.chemist_name, "field 'chemistNameEditText'", EditText.class);
    target.chemistAddressEditText = Utils.findRequiredViewAsType(source, R.id.chemist_address, "field 'chemistAddressEditText'", EditText.class);
    target.chemistPhoneEditText = Utils.findRequiredViewAsType(source, R.id.chemist_phone, "field 'chemistPhoneEditText'", EditText.class);
    // Last lookup: every field assigned in this constructor has a matching null assignment in
    // unbind, and the two lists must stay in step when a view is added or removed.
    target.bloodGroupSpinner = Utils.findRequiredViewAsType(source, R.id.blood_group_spinner, "field 'bloodGroupSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local first, so the rest of the method can still use it after this.target
    // is cleared to mark the bindings as released.
    PersonalDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so the view tree can be
    // collected while the activity object itself lives on.
    target.toolbar = null;
    target.firstNameEditText = null;
    target.middleNameEditText = null;
    target.lastNameEditText = null;
    target.genderRadioGroup = null;
    target.maritalStatusSpinner = null;
    target.dobStringTextView = null;
    target.dobPickerButton = null;
    target.addressEditText = null;
    target.cityEditText = null;
    target.stateEditText = null;
    target.zipCodeEditText = null;
    target.homePhoneEditText = null;
    target.workPhoneEditText = null;
    target.cellPhoneEditText = null;
    target.emailEditText = null;
    target.socialSecurityEditText = null;
    target.driverLicenseEditText = null;
    target.employerEditText = null;
    target.occupationEditText = null;
    target.medicalAllergiesEditText = null;
    target.insuranceNameEditText = null;
    target.hmoEditText = null;
    target.ppoEditText = null;
    target.insuranceMailingAddressEditText = null;
    target.insurancePhoneEditText = null;
    target.policyIDEditText = null;
    target.insuranceGroupIDEditText = null;
    target.insuranceCopayEditText = null;
    target.insuranceDeductibleEditText = null;
    target.referralYesNoRadioGroup = null;
    target.referralDetailsLayout = null;
    target.referringPhysicianEditText = null;
    target.referringPhysicianAddressEditText = null;
    target.referringPhysicianPhoneEditText = null;
    target.primaryPhysicianEditText = null;
    target.chemistNameEditText = null;
    target.chemistAddressEditText = null;
    target.chemistPhoneEditText = null;
    target.bloodGroupSpinner = null;

    // Removed last, through the saved reference, because target.dobPickerButton is already null;
    // afterwards the button no longer holds a listener that captures the activity.
    dobPickerView.setOnClickListener(null);
    dobPickerView = null;
  }
}
