/*
 * Immutable Drasavel payload decoded by the model serialization and read by DrasavelConfigurator
 * and DrasavelTrackHandler. The four constructors differ in how experiments and fragment are
 * given. Only the full one takes a fragment, and the others set it to an empty string. Two of them
 * create the experiments list themselves.
 */
package com.quanerex.android.flox.engine.tracking;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.flox_models.FloxDataParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Payload of a drasavel track. The path is the track path; eventData and stored localData become
 * track fields.
 */
@Model
public final class FloxDrasavelTrackData implements FloxTrack.TrackData, Serializable {

    private static final long serialVersionUID = -3266990866559116637L;

    /**
     * Compared with event and view by TrackHandler and AbstractConfigurator to choose how the
     * track is sent.
     */
    private final String type;

    private final String path;

    private final Map<String, Object> eventData;

    /**
     * Each entry becomes one experiment on the track builder.
     */
    private final ArrayList<DrasavelExperiment> experiments;

    /**
     * Readers call isEmpty on it, and an empty string means no fragment.
     */
    private final String fragment;

    /**
     * Params whose stored values FloxDataCollector copies into the track.
     */
    private final ArrayList<FloxDataParam> localData;

    /**
     * Takes every value as given, including a null fragment or experiments list.
     */
    public FloxDrasavelTrackData(final String type, final String path, final ArrayList<DrasavelExperiment> experiments, final Map<String, Object> eventData, final ArrayList<FloxDataParam> localData, final String fragment) {
        this.type = type;
        this.path = path;
        this.experiments = experiments;
        this.eventData = eventData;
        this.localData = localData;
        this.fragment = fragment;
    }

    public FloxDrasavelTrackData(final String type, final String path, final ArrayList<DrasavelExperiment> experiments, final Map<String, Object> eventData, final ArrayList<FloxDataParam> localData) {
        this.type = type;
        this.path = path;
        this.experiments = experiments;
        this.eventData = eventData;
        this.localData = localData;
        fragment = "";
    }

    @Deprecated
    public FloxDrasavelTrackData(final String type, final String path, final DrasavelExperiment experiment, final Map<String, Object> eventData, final ArrayList<FloxDataParam> localData) {
        this.type = type;
        this.path = path;
        // A null experiment gives an empty list; otherwise the list holds that one experiment.
        this.experiments = new ArrayList<>();
        if (experiment != null) {
            this.experiments.add(experiment);
        }
        this.eventData = eventData;
        this.localData = localData;
        fragment = "";
    }

    public FloxDrasavelTrackData(final String type, final String path, final Map<String, Object> eventData, final ArrayList<FloxDataParam> localData) {
        this.type = type;
        this.path = path;
        // Starts with an empty experiments list, so readers see no experiments instead of null.
        this.experiments = new ArrayList<>();
        this.eventData = eventData;
        this.localData = localData;
        fragment = "";
    }

    @Override
    public String getType() {
        return type;
    }

    public Map<String, Object> getEventData() {
        return eventData;
    }

    @Deprecated
    public DrasavelExperiment getExperiment() {
        // Returns the first experiment, or null when the list is null or empty.
        return experiments == null || experiments.isEmpty() ? null : experiments.get(0);
    }

    public ArrayList<DrasavelExperiment> getExperiments() {
        return experiments;
    }

    public String getFragment() {
        return fragment;
    }

    public ArrayList<FloxDataParam> getLocalData() {
        return localData;
    }

    public String getPath() {
        return path;
    }
}
