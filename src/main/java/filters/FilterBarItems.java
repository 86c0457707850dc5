package filters;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick filters that the map view's filter bar shows: each one's label and whether it is on.
 */
public class FilterBarItems {

    private final List<String> labels = new ArrayList<>();
    private final List<Boolean> checked = new ArrayList<>();

    public FilterBarItems add(final String label, final boolean isChecked) {
        labels.add(label);
        checked.add(isChecked);
        return this;
    }

    public int size() {
        return labels.size();
    }

    public String getLabel(final int position) {
        return labels.get(position);
    }

    public boolean isChecked(final int position) {
        return checked.get(position);
    }

    public void setChecked(final int position, final boolean isChecked) {
        checked.set(position, isChecked);
    }
}
