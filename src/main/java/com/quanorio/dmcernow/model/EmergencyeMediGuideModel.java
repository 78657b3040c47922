package com.quanorio.dmcernow.model;

/**
 * One row of the emergency_medi_guide table: a guide title and the name of its HTML page in
 * assets.
 */
public class EmergencyeMediGuideModel {

    private String mediGuideTitle;
    private String mediGuideHtmlName;

    public String getMediGuideTitle() {
        return mediGuideTitle;
    }

    public void setMediGuideTitle(String mediGuideTitle) {
        this.mediGuideTitle = mediGuideTitle;
    }

    public String getMediGuideHtmlName() {
        return mediGuideHtmlName;
    }

    public void setMediGuideHtmlName(String mediGuideHtmlName) {
        this.mediGuideHtmlName = mediGuideHtmlName;
    }
}
