/*
 * A step's check box: validations go to the superclass and the id is exposed through Identifiable.
 * Id, type, track id and label are fixed at construction; the checked state is the only field that
 * can change afterwards.
 */
package checks;

import com.quanerex.android.remedy.prinolin.core.base.ValidationListParcel;
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;

import java.util.List;

import items.Identifiable;

/**
 * A check box of a step: its label and whether it is checked, which the user changes.
 */
public class CheckedItem extends ValidationListParcel implements Identifiable {

    private final String id;
    private final String type;
    private final String trackId;
    private final String label;
    /**
     * The only mutable field. setChecked overwrites it, so the item always holds the user's latest
     * choice.
     */
    private boolean checked;

    public CheckedItem(String id, String type, String trackId, List<ValidationModel> validations,
                       String label, boolean checked) {
        super(validations);
        this.id = id;
        this.type = type;
        this.trackId = trackId;
        this.label = label;
        this.checked = checked;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
