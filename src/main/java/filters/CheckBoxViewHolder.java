/*
 * Shows one filter as a checkbox row. bind copies the model's label and its checked and enabled
 * state onto the view and stores the model in the view's tag. getFilterModel reads the model back
 * from that tag, so bind must run first.
 */
package filters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import app.maps.ColorResources;
import app.maps.LayoutIds;

import filterdata.FilterModel;

public final class CheckBoxViewHolder extends FilterViewHolder<FilterModel> {

    CheckBoxViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(
                LayoutIds.checkBoxLayout,
                parent,
                false
        ));
    }

    @Override
    void bind(FilterModel filterModel) {
        ((CheckBox) itemView).setText(filterModel.getLabel());
        ((CheckBox) itemView).setChecked(filterModel.isChecked());
        // The tag is what getFilterModel returns, so each bind replaces the model that a click
        // handler sees.
        itemView.setTag(filterModel);
        if (filterModel.isEnabled()) {
            itemView.setEnabled(true);
            ((CheckBox) itemView).setTextColor(itemView.getResources().getColor(ColorResources.enabledTextColor));
        } else {
            itemView.setEnabled(false);
            ((CheckBox) itemView).setTextColor(itemView.getResources().getColor(ColorResources.disabledTextColor));
        }
    }

    FilterModel getFilterModel() {
        try {
            // A null tag casts without error and yields null; only a tag of another type is
            // reported as IllegalStateException.
            return (FilterModel) itemView.getTag();
        } catch (ClassCastException exception) {
            throw new IllegalStateException("Payload should be a instance of FilterModel", exception);
        }
    }
}
