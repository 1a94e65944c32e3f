/*
 * Finds each view a ViewSummaryActivity shows by resource id in the given tree and stores it in
 * the activity's matching field. These are the toolbar, the personal, insurance, referral,
 * physician, chemist and blood group text views, and the layouts grouping them. The constructor
 * does every lookup in one pass, and unbind later sets the same fields back to null. unbind may
 * run once per binding; the target reference also records whether it has already run. No listeners
 * are attached, so unbind only clears fields.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarelio.personalhealthrecord.R;

/**
 * Holds the activity between construction and unbind. The activity's view fields are written
 * directly from here, so they cannot be private fields of ViewSummaryActivity.
 */
public class ViewSummaryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind nulls it before clearing fields, so
   * a repeat call hits the null check.
   */
  private ViewSummaryActivity target;

  /**
   * Each lookup goes through findRequiredViewAsType, which throws IllegalStateException when the
   * id is absent from source or the view is not of the requested class. The quoted field name in
   * each call is used in that message. A failure stops the constructor partway, so fields assigned
   * before it stay set and later ones stay unassigned.
   */
  public ViewSummaryActivity_ViewBinding(ViewSummaryActivity target, View source) {
    this.target = target;

    // The toolbar is requested as the support-library Toolbar, so a framework
    // android.widget.Toolbar under this id would fail the type check.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // From here to blood_group, each id is a value TextView. full_name, gender, marital_status and
    // dob_string have no companion under a _text id, while every later one does.
    target.fullNameTextView = Utils.findRequiredViewAsType(source, R.id.full_name, "field 'fullNameTextView'", TextView.class);
    target.genderTextView = Utils.findRequiredViewAsType(source, R.id.gender, "field 'genderTextView'", TextView.class);
    target.maritalStatusTextView = Utils.findRequiredViewAsType(source, R.id.marital_status, "field 'maritalStatusTextView'", TextView.class);
    target.dobStringTextView = Utils.findRequiredViewAsType(source, R.id.dob_string, "field 'dobStringTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressTextView'", TextView.class);
    target.cityTextView = Utils.findRequiredViewAsType(source, R.id.city, "field 'cityTextView'", TextView.class);
    target.stateTextView = Utils.findRequiredViewAsType(source, R.id.state, "field 'stateTextView'", TextView.class);
    target.zipCodeTextView = Utils.findRequiredViewAsType(source, R.id.zip_code, "field 'zipCodeTextView'", TextView.class);
    target.homePhoneTextView = Utils.findRequiredViewAsType(source, R.id.home_phone, "field 'homePhoneTextView'", TextView.class);
    target.workPhoneTextView = Utils.findRequiredViewAsType(source, R.id.work_phone, "field 'workPhoneTextView'", TextView.class);
    target.cellPhoneTextView = Utils.findRequiredViewAsType(source, R.id.cell_phone, "field 'cellPhoneTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailTextView'", TextView.class);
    // Phone, email, social_security and driver_license are bound like every other value view, as
    // required TextViews, so a layout lacking any of them fails at binding time.
    target.socialSecurityTextView = Utils.findRequiredViewAsType(source, R.id.social_security, "field 'socialSecurityTextView'", TextView.class);
    target.driverLicenseTextView = Utils.findRequiredViewAsType(source, R.id.driver_license, "field 'driverLicenseTextView'", TextView.class);
    target.employerTextView = Utils.findRequiredViewAsType(source, R.id.employer, "field 'employerTextView'", TextView.class);
    target.occupationTextView = Utils.findRequiredViewAsType(source, R.id.occupation, "field 'occupationTextView'", TextView.class);
    target.medicalAllergiesTextView = Utils.findRequiredViewAsType(source, R.id.medical_allergies, "field 'medicalAllergiesTextView'", TextView.class);
    // Insurance ids run from insurance_name through insurance_deductible, with hmo and ppo bound
    // as separate TextViews between the name and the mailing address.
    target.insuranceNameTextView = Utils.findRequiredViewAsType(source, R.id.insurance_name, "field 'insuranceNameTextView'", TextView.class);
    target.hmoTextView = Utils.findRequiredViewAsType(source, R.id.hmo, "field 'hmoTextView'", TextView.class);
    target.ppoTextView = Utils.findRequiredViewAsType(source, R.id.ppo, "field 'ppoTextView'", TextView.class);
    target.insuranceMailingAddressTextView = Utils.findRequiredViewAsType(source, R.id.insurance_mailing_address, "field 'insuranceMailingAddressTextView'", TextView.class);
    target.insurancePhoneTextView = Utils.findRequiredViewAsType(source, R.id.insurance_phone, "field 'insurancePhoneTextView'", TextView.class);
    target.policyIDTextView = Utils.findRequiredViewAsType(source, R.id.policy_id, "field 'policyIDTextView'", TextView.class);
    target.insuranceGroupIDTextView = Utils.findRequiredViewAsType(source, R.id.insurance_group_id, "field 'insuranceGroupIDTextView'", TextView.class);
    target.insuranceCopayTextView = Utils.findRequiredViewAsType(source, R.id.insurance_copay, "field 'insuranceCopayTextView'", TextView.class);
    target.insuranceDeductibleTextView = Utils.findRequiredViewAsType(source, R.id.insurance_deductible, "field 'insuranceDeductibleTextView'", TextView.class);
    target.referralRequiredTextView = Utils.findRequiredViewAsType(source, R.id.referral_required, "field 'referralRequiredTextView'", TextView.class);
    // referral_details_layout is the only RelativeLayout bound among the text views. The
    // referring_physician lookups that follow search the whole source tree, not just this layout.
    target.referralDetailsLayout = Utils.findRequiredViewAsType(source, R.id.referral_details_layout, "field 'referralDetailsLayout'", RelativeLayout.class);
    target.referringPhysicianTextView = Utils.findRequiredViewAsType(source, R.id.referring_physician, "field 'referringPhysicianTextView'", TextView.class);
    target.referringPhysicianAddressTextView = Utils.findRequiredViewAsType(source, R.id.referring_physician_address, "field 'referringPhysicianAddressTextView'", TextView.class);
    target.referringPhysicianPhoneTextView = Utils.findRequiredViewAsType(source, R.id.referring_physician_phone, "field 'referringPhysicianPhoneTextView'", TextView.class);
    target.primaryPhysicianTextView = Utils.findRequiredViewAsType(source, R.id.primary_physician, "field 'primaryPhysicianTextView'", TextView.class);
    // chemist_name, chemist_address and chemist_phone follow primary_physician; blood_group closes
    // the value group.
    target.chemistNameTextView = Utils.findRequiredViewAsType(source, R.id.chemist_name, "field 'chemistNameTextView'", TextView.class);
    target.chemistAddressTextView = Utils.findRequiredViewAsType(source, R.id.chemist_address, "field 'chemistAddressTextView'", TextView.class);
    target.chemistPhoneTextView = Utils.findRequiredViewAsType(source, R.id.chemist_phone, "field 'chemistPhoneTextView'", TextView.class);
    target.bloodGroupTextView = Utils.findRequiredViewAsType(source, R.id.blood_group, "field 'bloodGroupTextView'", TextView.class);
    // This is the second TextView group. Each id repeats a value id from address onward with a
    // _text suffix, giving 31 more fields listed in the same order as their value views above.
    target.addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", TextView.class);
    target.cityText = Utils.findRequiredViewAsType(source, R.id.city_text, "field 'cityText'", TextView.class);
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    target.zipCodeText = Utils.findRequiredViewAsType(source, R.id.zip_code_text, "field 'zipCodeText'", TextView.class);
    target.homePhoneText = Utils.findRequiredViewAsType(source, R.id.home_phone_text, "field 'homePhoneText'", TextView.class);
    target.workPhoneText = Utils.findRequiredViewAsType(source, R.id.work_phone_text, "field 'workPhoneText'", TextView.class);
    target.cellPhoneText = Utils.findRequiredViewAsType(source, R.id.cell_phone_text, "field 'cellPhoneText'", TextView.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.email_text, "field 'emailText'", TextView.class);
    target.socialSecurityText = Utils.findRequiredViewAsType(source, R.id.social_security_text, "field 'socialSecurityText'", TextView.class);
    target.driverLicenseText = Utils.findRequiredViewAsType(source, R.id.driver_license_text, "field 'driverLicenseText'", TextView.class);
    target.employerText = Utils.findRequiredViewAsType(source, R.id.employer_text, "field 'employerText'", TextView.class);
    target.occupationText = Utils.findRequiredViewAsType(source, R.id.occupation_text, "field 'occupationText'", TextView.class);
    target.medicalAllergiesText = Utils.findRequiredViewAsType(source, R.id.medical_allergies_text, "field 'medicalAllergiesText'", TextView.class);
    target.insuranceNameText = Utils.findRequiredViewAsType(source, R.id.insurance_name_text, "field 'insuranceNameText'", TextView.class);
    target.hmoText = Utils.findRequiredViewAsType(source, R.id.hmo_text, "field 'hmoText'", TextView.class);
    target.ppoText = Utils.findRequiredViewAsType(source, R.id.ppo_text, "field 'ppoText'", TextView.class);
    target.insuranceMailingAddressText = Utils.findRequiredViewAsType(source, R.id.insurance_mailing_address_text, "field 'insuranceMailingAddressText'", TextView.class);
    target.insurancePhoneText = Utils.findRequiredViewAsType(source, R.id.insurance_phone_text, "field 'insurancePhoneText'", TextView.class);
    target.policyIDText = Utils.findRequiredViewAsType(source, R.id.policy_id_text, "field 'policyIDText'", TextView.class);
    target.insuranceGroupIDText = Utils.findRequiredViewAsType(source, R.id.insurance_group_id_text, "field 'insuranceGroupIDText'", TextView.class);
    target.insuranceCopayText = Utils.findRequiredViewAsType(source, R.id.insurance_copay_text, "field 'insuranceCopayText'", TextView.class);
    target.insuranceDeductibleText = Utils.findRequiredViewAsType(source, R.id.insurance_deductible_text, "field 'insuranceDeductibleText'", TextView.class);
    target.referralRequiredText = Utils.findRequiredViewAsType(source, R.id.referral_required_text, "field 'referralRequiredText'", TextView.class);
    target.referringPhysicianText = Utils.findRequiredViewAsType(source, R.id.referring_physician_text, "field 'referringPhysicianText'", TextView.class);
    target.referringPhysicianAddressText = Utils.findRequiredViewAsType(source, R.id.referring_physician_address_text, "field 'referringPhysicianAddressText'", TextView.class);
    target.referringPhysicianPhoneText = Utils.findRequiredViewAsType(source, R.id.referring_physician_phone_text, "field 'referringPhysicianPhoneText'", TextView.class);
    target.primaryPhysicianText = Utils.findRequiredViewAsType(source, R.id.primary_physician_text, "field 'primaryPhysicianText'", TextView.class);
    target.chemistNameText = Utils.findRequiredViewAsType(source, R.id.chemist_name_text, "field 'chemistNameText'", TextView.class);
    target.chemistAddressText = Utils.findRequiredViewAsType(source, R.id.chemist_address_text, "field 'chemistAddressText'", TextView.class);
    target.chemistPhoneText = Utils.findRequiredViewAsType(source, R.id.chemist_phone_text, "field 'chemistPhoneText'", TextView.class);
    target.bloodGroupText = Utils.findRequiredViewAsType(source, R.id.blood_group_text, "field 'bloodGroupText'", TextView.class);
    // The container ids are bound last, and they use two classes. medications,
    // medication_details_layout, vaccination_details_layout and vaccinations must be
    // LinearLayouts, while personal_details_layout and insurance_details_layout must be
    // RelativeLayouts. Changing a container's class in the layout requires changing the class
    // argument here and the field's type together.
    target.medicationsLinearLayout = Utils.findRequiredViewAsType(source, R.id.medications, "field 'medicationsLinearLayout'", LinearLayout.class);
    target.personalDetailsLayout = Utils.findRequiredViewAsType(source, R.id.personal_details_layout, "field 'personalDetailsLayout'", RelativeLayout.class);
    target.insuranceDetailsLayout = Utils.findRequiredViewAsType(source, R.id.insurance_details_layout, "field 'insuranceDetailsLayout'", RelativeLayout.class);
    target.medicationDetailsLayout = Utils.findRequiredViewAsType(source, R.id.medication_details_layout, "field 'medicationDetailsLayout'", LinearLayout.class);
    target.vaccinationDetailsLayout = Utils.findRequiredViewAsType(source, R.id.vaccination_details_layout, "field 'vaccinationDetailsLayout'", LinearLayout.class);
    // vaccinations is the final lookup, so once the constructor returns, all 74 fields are set.
    target.vaccinationsLinearLayout = Utils.findRequiredViewAsType(source, R.id.vaccinations, "field 'vaccinationsLinearLayout'", LinearLayout.class);
  }

  /**
   * Clears the activity's references to its views so they are not kept after the view tree is
   * discarded; the views themselves are not detached or altered.
   */
  @Override
  public void unbind() {
    ViewSummaryActivity target = this.target;
    // A second call finds target null and throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first marks the binding as used, so any later unbind takes the throw
    // above.
    this.target = null;

    // Fields are cleared in the constructor's order. Any field added to or removed from the
    // constructor needs the same change here, or the activity keeps a view reference after
    // unbinding.
    target.toolbar = null;
    target.fullNameTextView = null;
    target.genderTextView = null;
    target.maritalStatusTextView = null;
    target.dobStringTextView = null;
    target.addressTextView = null;
    target.cityTextView = null;
    target.stateTextView = null;
    target.zipCodeTextView = null;
    target.homePhoneTextView = null;
    target.workPhoneTextView = null;
    target.cellPhoneTextView = null;
    target.emailTextView = null;
    target.socialSecurityTextView = null;
    target.driverLicenseTextView = null;
    target.employerTextView = null;
    target.occupationTextView = null;
    target.medicalAllergiesTextView = null;
    target.insuranceNameTextView = null;
    target.hmoTextView = null;
    target.ppoTextView = null;
    target.insuranceMailingAddressTextView = null;
    target.insurancePhoneTextView = null;
    target.policyIDTextView = null;
    target.insuranceGroupIDTextView = null;
    target.insuranceCopayTextView = null;
    target.insuranceDeductibleTextView = null;
    target.referralRequiredTextView = null;
    // The referral layout is cleared at the same position it was bound, between the
    // referral_required and referring physician fields.
    target.referralDetailsLayout = null;
    target.referringPhysicianTextView = null;
    target.referringPhysicianAddressTextView = null;
    target.referringPhysicianPhoneTextView = null;
    target.primaryPhysicianTextView = null;
    target.chemistNameTextView = null;
    target.chemistAddressTextView = null;
    target.chemistPhoneTextView = null;
    target.bloodGroupTextView = null;
    // The _text group starts here and mirrors its constructor block of 31 lookups.
    target.addressText = null;
    target.cityText = null;
    target.stateText = null;
    target.zipCodeText = null;
    target.homePhoneText = null;
    target.workPhoneText = null;
    target.cellPhoneText = null;
    target.emailText = null;
    target.socialSecurityText = null;
    target.driverLicenseText = null;
    target.employerText = null;
    target.occupationText = null;
    target.medicalAllergiesText = null;
    target.insuranceNameText = null;
    target.hmoText = null;
    target.ppoText = null;
    target.insuranceMailingAddressText = null;
    target.insurancePhoneText = null;
    target.policyIDText = null;
    target.insuranceGroupIDText = null;
    target.insuranceCopayText = null;
    target.insuranceDeductibleText = null;
    target.referralRequiredText = null;
    target.referringPhysicianText = null;
    target.referringPhysicianAddressText = null;
    target.referringPhysicianPhoneText = null;
    target.primaryPhysicianText = null;
    target.chemistNameText = null;
    target.chemistAddressText = null;
    target.chemistPhoneText = null;
    target.bloodGroupText = null;
    // Container layouts are cleared last, matching the order they were bound.
    target.medicationsLinearLayout = null;
    target.personalDetailsLayout = null;
    target.insuranceDetailsLayout = null;
    target.medicationDetailsLayout = null;
    target.vaccinationDetailsLayout = null;
    // After this last field, no field set by the constructor still refers to a view.
    target.vaccinationsLinearLayout = null;
  }
}
