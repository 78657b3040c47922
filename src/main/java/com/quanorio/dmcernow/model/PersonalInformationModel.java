/*
 * Mutable holder for one saved profile, with one field and one getter/setter pair per stored
 * value. The database helper fills it from a row. The helper's tests show two behaviours: the list
 * read leaves an empty column unset (null), while the read by id keeps it as an empty string and
 * leaves never-filled columns null. Callers therefore have to treat null and "" alike. All values
 * except the id are plain strings, so dates, phone numbers and blood type carry no format or range
 * check.
 */
package com.quanorio.dmcernow.model;

/**
 * One profile from the tblMyData table.
 */
public class PersonalInformationModel {

    /**
     * The read by id fills this, and the helper test checks that it equals the id returned by the
     * insert.
     */
    private int id;
    /**
     * Profiles are deleted by this value rather than by id, as the helper's delete test shows.
     */
    private String name;
    private String gender;
    /**
     * A date kept as free text with no enforced format, so comparing two dates needs parsing
     * first.
     */
    private String dateofBirth;
    private String address;
    private String phoneNumber;
    /**
     * Free text: nothing here limits it to known blood groups.
     */
    private String bloodType;
    /**
     * Allergies are split into four separate free-text fields, so a caller showing "all allergies"
     * has to join them itself.
     */
    private String drugAllergies;
    private String environmentalAllergies;
    private String foodAllergies;
    private String otherAllergies;
    /**
     * Each physician has a separate name and phone, so either can be set without the other.
     */
    private String primaryCarePhysicianName;
    private String primaryCarePhysicianPhone;
    /**
     * Only one extra physician fits, stored like the primary one as a separate name and phone.
     */
    private String otherPhysician;
    private String otherPhysicianPhone;
    private String pharmacyName;
    private String pharmacyPhone;
    /**
     * The emergency contact's name and phone are independent fields, so either may be missing.
     */
    private String emergencyContactName;
    private String emergencyContactPhone;
    /**
     * The vaccination dates are strings like the birth date, so sorting them or finding the latest
     * needs parsing first.
     */
    private String lastFluShot;
    private String lastPneumoniaShot;
    private String lastTetanusShot;
    private String madications;
    private String other;

    /**
     * Returns 0 for a model that was never given an id. The insert test expects real row ids to be
     * above 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The delete test reads names through this getter, in the order the helper returns the
     * profiles.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * May be null or "" for the same empty column, depending on which read filled the model.
     */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * After the read by id this is null when the column was never written, unlike an explicitly
     * empty value.
     */
    public String getDateofBirth() {
        return dateofBirth;
    }

    public void setDateofBirth(String dateofBirth) {
        this.dateofBirth = dateofBirth;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Kept as a string, so a leading zero or a + sign survives.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getDrugAllergies() {
        return drugAllergies;
    }

    public void setDrugAllergies(String drugAllergies) {
        this.drugAllergies = drugAllergies;
    }

    public String getEnvironmentalAllergies() {
        return environmentalAllergies;
    }

    public void setEnvironmentalAllergies(String environmentalAllergies) {
        this.environmentalAllergies = environmentalAllergies;
    }

    public String getFoodAllergies() {
        return foodAllergies;
    }

    public void setFoodAllergies(String foodAllergies) {
        this.foodAllergies = foodAllergies;
    }

    public String getOtherAllergies() {
        return otherAllergies;
    }

    public void setOtherAllergies(String otherAllergies) {
        this.otherAllergies = otherAllergies;
    }

    public String getPrimaryCarePhysicianName() {
        return primaryCarePhysicianName;
    }

    public void setPrimaryCarePhysicianName(String primaryCarePhysicianName) {
        this.primaryCarePhysicianName = primaryCarePhysicianName;
    }

    public String getPrimaryCarePhysicianPhone() {
        return primaryCarePhysicianPhone;
    }

    public void setPrimaryCarePhysicianPhone(String primaryCarePhysicianPhone) {
        this.primaryCarePhysicianPhone = primaryCarePhysicianPhone;
    }

    public String getOtherPhysician() {
        return otherPhysician;
    }

    public void setOtherPhysician(String otherPhysician) {
        this.otherPhysician = otherPhysician;
    }

    public String getOtherPhysicianPhone() {
        return otherPhysicianPhone;
    }

    public void setOtherPhysicianPhone(String otherPhysicianPhone) {
        this.otherPhysicianPhone = otherPhysicianPhone;
    }

    public String getPharmacyName() {
        return pharmacyName;
    }

    public void setPharmacyName(String pharmacyName) {
        this.pharmacyName = pharmacyName;
    }

    public String getPharmacyPhone() {
        return pharmacyPhone;
    }

    public void setPharmacyPhone(String pharmacyPhone) {
        this.pharmacyPhone = pharmacyPhone;
    }

    public String getEmergencyContactName() {
        return emergencyContactName;
    }

    public void setEmergencyContactName(String emergencyContactName) {
        this.emergencyContactName = emergencyContactName;
    }

    public String getEmergencyContactPhone() {
        return emergencyContactPhone;
    }

    public void setEmergencyContactPhone(String emergencyContactPhone) {
        this.emergencyContactPhone = emergencyContactPhone;
    }

    public String getLastFluShot() {
        return lastFluShot;
    }

    public void setLastFluShot(String lastFluShot) {
        this.lastFluShot = lastFluShot;
    }

    public String getLastPneumoniaShot() {
        return lastPneumoniaShot;
    }

    public void setLastPneumoniaShot(String lastPneumoniaShot) {
        this.lastPneumoniaShot = lastPneumoniaShot;
    }

    public String getLastTetanusShot() {
        return lastTetanusShot;
    }

    public void setLastTetanusShot(String lastTetanusShot) {
        this.lastTetanusShot = lastTetanusShot;
    }

    public String getMadications() {
        return madications;
    }

    public void setMadications(String madications) {
        this.madications = madications;
    }

    /**
     * Catch-all free text, separate from otherAllergies and otherPhysician.
     */
    public String getOther() {
        return other;
    }

    /**
     * Like every setter here, this stores the reference as given and accepts null.
     */
    public void setOther(String other) {
        this.other = other;
    }
}
