/*
 * Holds one tracking hit (page path, event category, action, label, value, dimensions, tracker key
 * and user) as a Serializable object with read-only getters. Three fields carry explicit Gson
 * names, and the dimension key type is left generic.
 */
package com.quanerex.android.analytics;

import com.google.gson.annotations.SerializedName;
import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Model
@SuppressWarnings("unused")
public class TrackDTO<T> implements Serializable {

    private String title;
    private String path;
    private String category;
    private String action;
    private String label;
    private Integer value;
    private Boolean nonInteraction;
    private String type;

    @SerializedName("trackerKey")
    private String trackerKey;

    /**
     * Starts as an empty map, and the getter returns this same map, so changes a caller makes
     * through it change this object.
     */
    @SerializedName("customDimensions")
    private final Map<T, String> customDimensions = new HashMap<>();

    /**
     * The JSON key is "userID", but the getter is named getUserId.
     */
    @SerializedName("userID")
    private String userID;

    public String getAction() {
        return action;
    }

    public String getCategory() {
        return category;
    }

    public Map<T, String> getCustomDimensions() {
        return customDimensions;
    }

    public String getLabel() {
        return label;
    }

    public Boolean getNonInteraction() {
        return nonInteraction;
    }

    public String getPath() {
        return path;
    }

    public String getTrackerKey() {
        return trackerKey;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userID;
    }

    public Integer getValue() {
        return value;
    }
}
