/*
 * Mutable holder for one hospital record, filled field by field through its setters. The ER list
 * reads the name through getHospitalName, and the database test reads the coordinates.
 */
package com.quanorio.dmcernow.model;

/**
 * One row of the hospital_info table.
 */
public class HospitalInfoModel {

    /**
     * Every field keeps its Java default, 0 or null, until its setter runs, because no constructor
     * fills them.
     */
    private int id;
    private String hospitalName;
    private String hospitalAdd1;
    private String hospitalAdd2;
    /**
     * Phone and website are stored as the given text with no format check, so callers that dial or
     * open them must handle bad values.
     */
    private String hospitalPhone;
    private String hospitalWebsite;
    private String hospitalFindDoc;
    private String hospitalImage;
    /**
     * The coordinates are kept as text, for example "42.3539" and "-83.0568", so callers must
     * parse them before doing any maths. A null value means the setter was never called.
     */
    private String latitude;
    private String longitude;

    /**
     * Takes an int, so the record's id is set as a number while the coordinates stay as text.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalAdd1() {
        return hospitalAdd1;
    }

    public void setHospitalAdd1(String hospitalAdd1) {
        this.hospitalAdd1 = hospitalAdd1;
    }

    public String getHospitalAdd2() {
        return hospitalAdd2;
    }

    public void setHospitalAdd2(String hospitalAdd2) {
        this.hospitalAdd2 = hospitalAdd2;
    }

    public String getHospitalPhone() {
        return hospitalPhone;
    }

    public void setHospitalPhone(String hospitalPhone) {
        this.hospitalPhone = hospitalPhone;
    }

    public String getHospitalWebsite() {
        return hospitalWebsite;
    }

    public void setHospitalWebsite(String hospitalWebsite) {
        this.hospitalWebsite = hospitalWebsite;
    }

    public String getHospitalFindDoc() {
        return hospitalFindDoc;
    }

    public void setHospitalFindDoc(String hospitalFindDoc) {
        this.hospitalFindDoc = hospitalFindDoc;
    }

    public void setHospitalImage(String hospitalImage) {
        this.hospitalImage = hospitalImage;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
