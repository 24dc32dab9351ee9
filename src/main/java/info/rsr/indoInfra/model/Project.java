/*
 * Holds one project as read from JSON by Gson. It carries name, image, layout, mobile-view and
 * location URLs, plot counts and a list of paper-cut entries. The counts are kept as strings
 * exactly as they arrive. Some fields only have setters and others only getters.
 */
package info.rsr.indoInfra.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Project {
    @SerializedName("project_name")
    String name;

    @SerializedName("project_imageurl")
    String imageUrl;

    @SerializedName("project_approvedby")
    String approvedBy;

    @SerializedName("project_mobileview_url")
    String mobileViewUrl;

    @SerializedName("project_layoutUrl")
    String layoutUrl;

    /**
     * Total, available and allotted counts stay Strings; callers must parse them before doing
     * arithmetic, and parsing fails on non-numeric text.
     */
    @SerializedName("total")
    String total;

    @SerializedName("Available")
    String available;

    public String getLocationUrl() {
        return locationUrl;
    }

    /**
     * The JSON key is spelled "Alloted" and capitalised, while the field is allotted. The
     * annotation, not the field name, decides which key fills it.
     */
    @SerializedName("Alloted")
    String allotted;

    @SerializedName("project_location_url")
    String locationUrl;

    /**
     * Stays null when the response has no "paperCuts" key. getPaperCuts returns this same list
     * reference, not a copy.
     */
    @SerializedName("paperCuts")
    private List<String> paperCuts;

    public List<String> getPaperCuts() {
        return paperCuts;
    }

    public String getLayoutUrl() {
        return layoutUrl;
    }

    public Project() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * imageUrl and approvedBy can be set, but this class offers no getter for either.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMobileViewUrl() {
        return mobileViewUrl;
    }

    public void setMobileViewUrl(String mobileViewUrl) {
        this.mobileViewUrl = mobileViewUrl;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public String getTotal() {
        return this.total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getAvailable() {
        return this.available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getAllotted() {
        return this.allotted;
    }

    public void setAllotted(String allotted) {
        this.allotted = allotted;
    }
}
