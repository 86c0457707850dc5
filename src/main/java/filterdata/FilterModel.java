package filterdata;

/**
 * One filter of the filters screen: its label, whether it is on and whether it can be changed.
 */
public class FilterModel {

    private final String label;
    private final boolean checked;
    private final boolean enabled;

    public FilterModel(final String label, final boolean checked, final boolean enabled) {
        this.label = label;
        this.checked = checked;
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
