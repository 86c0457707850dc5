/*
 * Describes an input step with fixed texts, selectable screen options and validations handed to
 * the parent. It also holds a mutable value that is reported as the item's description.
 */
package u00;

import com.quanerex.android.remedy.prinolin.core.base.ValidationListParcel;
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;

import items.ItemDescribed;

import java.util.List;

public class InputStepModel extends ValidationListParcel implements ItemDescribed {

    public final String id;
    public final String title;
    public final String subtitle;
    public final String hint;
    public final List<ScreenModel> options;
    private final boolean required;

    /**
     * Null until setValue is called, so getDescription returns null before that.
     */
    private String value;

    /**
     * Parameter order differs from field order: options comes before hint, and validations go only
     * to the parent.
     */
    public InputStepModel(String id, String title, String subtitle, List<ScreenModel> options, String hint, List<ValidationModel> validations, boolean required) {
        super(validations);
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.options = options;
        this.hint = hint;
        this.required = required;
    }

    @Override
    public String getDescription() {
        return this.value;
    }

    @Override
    public String getId() {
        return id;
    }

    public boolean isRequired() {
        return required;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
