/*
 * Holds the launch settings for a verification flow and carries them between Android components as
 * a Parcelable. fromBundle reads string extras from a Bundle and turns the flag strings into
 * booleans. writeToParcel and the Parcel constructor then copy the same seven fields, in the same
 * order, through the CREATOR. The getters hand back the stored values as they are, including the
 * queries map itself.
 */
package com.quanerex.android.remedy.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.Map;

@Model
public class KycData implements Parcelable {

    private final String initiative;
    private final boolean landing;
    private final boolean congrats;
    private final Map<String, String> queries;
    private final String configurationToken;
    public String callback;
    private final String flowType;

    public KycData(final String initiative, final String callback, final String flowType, final boolean landing, final boolean congrats,
                   final Map<String, String> queries, final String configurationToken) {
        this.initiative = initiative;
        this.callback = callback;
        this.flowType = flowType;
        this.landing = landing;
        this.congrats = congrats;
        this.queries = queries;
        this.configurationToken = configurationToken;
    }

    /**
     * Builds the data from the bundle; for the remedy flow the initiative is read from the process id.
     */
    public static KycData fromBundle(final Bundle bundle) {
        final String flowType = bundle.getString("flow_type");
        // The literal comes first, so a missing flow_type (null) falls to the "initiative" branch
        // without failing; "REMEDY" and "Remedy" both pick process_id.
        final String initiative = "remedy".equalsIgnoreCase(flowType)
                ? bundle.getString("process_id")
                : bundle.getString("initiative");
        final String callback = bundle.getString("callback");
        // Boolean.parseBoolean gives true only for "true" in any letter case, so a missing extra
        // (null), "1" or "yes" all give false.
        final boolean congrats = Boolean.parseBoolean(bundle.getString("congrats"));
        final boolean landing = Boolean.parseBoolean(bundle.getString("landing"));
        // Bundle.get returns null for an absent key, so queries may be null; the cast is
        // unchecked, so a map with other value types is not rejected here.
        final Map queries = (Map<String, String>) bundle.get("QUERIES");
        final String configurationToken = bundle.getString("config_token");
        return new KycData(initiative, callback, flowType, landing, congrats, queries, configurationToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order here must match the read order in the Parcel constructor exactly,
        // because Parcel fields are read by position and not by name.
        dest.writeString(initiative);
        dest.writeString(callback);
        dest.writeString(flowType);
        // Booleans go in as one byte, 1 or 0, and the Parcel constructor reads them back as "not
        // zero".
        dest.writeByte(landing ? (byte) 1 : (byte) 0);
        dest.writeByte(congrats ? (byte) 1 : (byte) 0);
        dest.writeMap(queries);
        dest.writeString(configurationToken);
    }

    protected KycData(final Parcel in) {
        this.initiative = in.readString();
        this.callback = in.readString();
        this.flowType = in.readString();
        this.landing = in.readByte() != 0;
        this.congrats = in.readByte() != 0;
        // The map comes back as a new HashMap, and String's class loader is used to read its
        // entries.
        this.queries = in.readHashMap(String.class.getClassLoader());
        this.configurationToken = in.readString();
    }

    public static final Parcelable.Creator<KycData> CREATOR = new Parcelable.Creator<KycData>() {
        @Override
        public KycData createFromParcel(final Parcel source) {
            return new KycData(source);
        }

        @Override
        public KycData[] newArray(final int size) {
            return new KycData[size];
        }
    };

    public String getCallback() {
        return callback;
    }

    public String getInitiative() {
        return initiative;
    }

    public boolean isLanding() {
        return landing;
    }

    public boolean isCongrats() {
        return congrats;
    }

    public Map<String, String> getQueries() {
        return queries;
    }

    public String getConfigurationToken() {
        return configurationToken;
    }

    public String getFlowType() {
        return flowType;
    }
}
