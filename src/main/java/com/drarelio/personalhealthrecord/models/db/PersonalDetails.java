/*
 * Sugar ORM record holding one person's profile: identity, contact details, employment, allergies,
 * insurance, referral, physician, chemist and blood group. Each value sits in a package-private
 * field with a matching getter and setter that store and return it unchanged, with no validation
 * or formatting. Text fields start as "" and numbers at 0, so a freshly built record reads as
 * blank rather than null, apart from dateOfBirth. Changes stay in memory until SugarRecord's
 * save() is called.
 */
package com.drarelio.personalhealthrecord.models.db;

import com.orm.SugarRecord;

import java.util.Date;

@SuppressWarnings("unused")
public class PersonalDetails extends SugarRecord
{
    /**
     * Sugar maps each of these fields to a column named after it, so renaming a field changes
     * where its value is stored.
     */
    String firstName = "";
    String middleName = "";
    String lastName = "";
    String gender = "";
    /**
     * The only field without a default: it stays null until setDateOfBirth is called.
     */
    Date dateOfBirth;
    String maritalStatus = "";
    String address = "";
    String city = "";
    String state = "";
    String zipCode = "";
    /**
     * The three phone fields are independent strings, and none has to be filled in.
     */
    String homePhone = "";
    String workPhone = "";
    String cellPhone = "";
    String emailAddress = "";
    String socialSecurityNumber = "";
    String driverLicense = "";
    String employer = "";
    String occupation = "";
    String allergies = "";
    String insuranceName = "";
    /**
     * HMO and PPO keep their uppercase spelling, and their accessors follow it as getHMO, setHMO,
     * getPPO and setPPO.
     */
    String HMO = "";
    String PPO = "";
    String mailingAddress = "";
    String insurancePhone = "";
    String insurancePolicyNumber = "";
    String insuranceGroupNumber = "";
    /**
     * copay and deductible start at 0, so an unset amount cannot be told apart from an entered
     * zero.
     */
    float copay = 0;
    float deductible = 0;
    /**
     * Defaults to false. Because the field name carries the "is" prefix, the getter is
     * isReferralRequired and the setter is setIsReferralRequired.
     */
    boolean isReferralRequired;
    String referringPhysicianName = "";
    /**
     * These two field names begin with "get", so their accessors read
     * getGetReferringPhysicianAddress and getGetReferringPhysicianPhone, with matching setGet
     * setters.
     */
    String getReferringPhysicianAddress = "";
    String getReferringPhysicianPhone = "";
    String primaryCarePhysician = "";
    String chemistName = "";
    String chemistAddress = "";
    String chemistPhone = "";
    String bloodGroup = "";

    /**
     * Getters return the stored value as is; for a new record that is "" rather than null.
     */
    public String getAddress()
    {
        return address;
    }

    public String getAllergies()
    {
        return allergies;
    }

    public String getBloodGroup()
    {
        return bloodGroup;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getChemistAddress() {
        return chemistAddress;
    }

    public String getChemistName() {
        return chemistName;
    }

    public String getChemistPhone() {
        return chemistPhone;
    }

    public String getCity() {
        return city;
    }

    public float getCopay() {
        return copay;
    }

    /**
     * Returns the stored Date itself, not a copy, so a caller that changes it changes this
     * record's date in memory; it is null when never set.
     */
    public Date getDateOfBirth() {
        return dateOfBirth;
    }

    public float getDeductible() {
        return deductible;
    }

    public String getDriverLicense() {
        return driverLicense;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getEmployer() {
        return employer;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Named after the field as it stands, hence the doubled "Get".
     */
    public String getGetReferringPhysicianAddress() {
        return getReferringPhysicianAddress;
    }

    public String getGetReferringPhysicianPhone() {
        return getReferringPhysicianPhone;
    }

    public String getHMO() {
        return HMO;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getInsuranceGroupNumber() {
        return insuranceGroupNumber;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public String getInsurancePhone() {
        return insurancePhone;
    }

    public String getInsurancePolicyNumber() {
        return insurancePolicyNumber;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMailingAddress() {
        return mailingAddress;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getPPO() {
        return PPO;
    }

    public String getPrimaryCarePhysician() {
        return primaryCarePhysician;
    }

    public String getReferringPhysicianName() {
        return referringPhysicianName;
    }

    public String getSocialSecurityNumber() {
        return socialSecurityNumber;
    }

    public String getState() {
        return state;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * False unless setIsReferralRequired(true) has been called.
     */
    public boolean isReferralRequired() {
        return isReferralRequired;
    }

    /**
     * Setters accept any value, including null or an empty string, and replace the default without
     * checking it.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setChemistAddress(String chemistAddress) {
        this.chemistAddress = chemistAddress;
    }

    public void setChemistName(String chemistName) {
        this.chemistName = chemistName;
    }

    public void setChemistPhone(String chemistPhone) {
        this.chemistPhone = chemistPhone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Any float is taken as given, negative values included.
     */
    public void setCopay(float copay) {
        this.copay = copay;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that object show up here.
     */
    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDeductible(float deductible) {
        this.deductible = deductible;
    }

    public void setDriverLicense(String driverLicense) {
        this.driverLicense = driverLicense;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Named after the field as it stands, hence setGet.
     */
    public void setGetReferringPhysicianAddress(String getReferringPhysicianAddress) {
        this.getReferringPhysicianAddress = getReferringPhysicianAddress;
    }

    public void setGetReferringPhysicianPhone(String getReferringPhysicianPhone) {
        this.getReferringPhysicianPhone = getReferringPhysicianPhone;
    }

    public void setHMO(String HMO) {
        this.HMO = HMO;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setInsuranceGroupNumber(String insuranceGroupNumber) {
        this.insuranceGroupNumber = insuranceGroupNumber;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public void setInsurancePhone(String insurancePhone) {
        this.insurancePhone = insurancePhone;
    }

    public void setInsurancePolicyNumber(String insurancePolicyNumber) {
        this.insurancePolicyNumber = insurancePolicyNumber;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this. prefix.
     */
    public void setIsReferralRequired(boolean referralRequired) {
        isReferralRequired = referralRequired;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMailingAddress(String mailingAddress) {
        this.mailingAddress = mailingAddress;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setPPO(String PPO) {
        this.PPO = PPO;
    }

    public void setPrimaryCarePhysician(String primaryCarePhysician) {
        this.primaryCarePhysician = primaryCarePhysician;
    }

    public void setReferringPhysicianName(String referringPhysicianName) {
        this.referringPhysicianName = referringPhysicianName;
    }

    public void setSocialSecurityNumber(String socialSecurityNumber) {
        this.socialSecurityNumber = socialSecurityNumber;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    /**
     * The zip code is kept as text, so leading zeros and any formatting typed in are stored
     * unchanged.
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
