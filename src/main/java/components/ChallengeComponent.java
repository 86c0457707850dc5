/*
 * Holds a text input's display settings as final fields; the typed value is the only mutable
 * field. The validations go to ValidationListParcel. As an ItemDescribed, the component reports id
 * as its id and the current value as its description. Anything that reads descriptions therefore
 * sees each change made through setValue.
 */
package components;

import com.quanerex.android.remedy.prinolin.core.base.ValidationListParcel;
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;

import java.util.List;

import items.ItemDescribed;

/**
 * A text input of a step: what the input widget shows, the value typed so far and the input's own
 * validations, which read that value through its description.
 */
public class ChallengeComponent extends ValidationListParcel implements ItemDescribed {

    private final String id;
    private final String type;
    /**
     * trackId and type are exposed as getComponentId and getComponentType; getId returns the
     * separate id field.
     */
    private final String trackId;
    private final String label;
    private final String inputType;
    private final String placeholder;
    private final String helper;
    private final boolean uppercase;
    /**
     * Not final: setValue replaces it, and getValue and getDescription both return this field, so
     * they always agree.
     */
    private String value;

    public ChallengeComponent(String id, String type, String trackId, List<ValidationModel> validations,
                              String label, String inputType, String value, String placeholder,
                              String helper, boolean uppercase) {
        // The validation list goes to the parent; this class keeps no reference of its own.
        super(validations);
        this.id = id;
        this.type = type;
        this.trackId = trackId;
        this.label = label;
        this.inputType = inputType;
        this.value = value;
        this.placeholder = placeholder;
        this.helper = helper;
        this.uppercase = uppercase;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Returns the live value, which stays null when the constructor got null and setValue has not
     * been called.
     */
    @Override
    public String getDescription() {
        return value;
    }

    /**
     * The id that the component's events are tracked under.
     */
    public String getComponentId() {
        return trackId;
    }

    public String getComponentType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getInputType() {
        return inputType;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getHelper() {
        return helper;
    }

    public boolean isUppercase() {
        return uppercase;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
