/*
 * Shows an AndesDropDownForm built from an InputModel's item list and tracks which item is chosen.
 * bind stores the model and listener, enables or disables the form, then preselects the item whose
 * value matches the model's value and can add a search box. User picks come back through
 * onItemSelected, which records the value, writes it into the model, notifies the listener and
 * passes on any onItemSelect actions. disable, updateItems, validate and clearSelection all read
 * inputModel, so bind must run first.
 */
package com.quanerex.android.remedy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import text.StringUtils;

import resources.LayoutIds;
import app.remedy.resources.ResourceIds;

import com.quanerex.android.andesui.dropdown.AndesDropDownForm;
import com.quanerex.android.andesui.dropdown.AndesDropDownItem;
import com.quanerex.android.andesui.dropdown.state.AndesDropdownState;
import com.quanerex.android.andesui.searchbox.AndesSearchbox;
import com.quanerex.android.remedy.dtos.InputModel;
import com.quanerex.android.remedy.dtos.Item;
import com.quanerex.android.remedy.dtos.OnItemSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * Dropdown built from an InputModel. AndesDropDownForm reports item selection back through onItemSelected.
 */
public class RemedyDropdown extends FrameLayout implements com.quanerex.android.andesui.dropdown.utils.AndesDropDownDelegate {

    private final AndesDropDownForm dropDownForm;
    /**
     * -1 means no index. It is set by bind's preselection and by onItemSelected, and reset by
     * disable.
     */
    public int selectedIndex = -1;
    private List<Item> items;
    private DropdownListener listener;
    /**
     * validate reads this flag. It is set by a preselection or a user pick and cleared only by
     * clearSelection.
     */
    private boolean selected;
    private InputModel inputModel;
    private String selectedValue;

    public RemedyDropdown(final Context context) {
        this(context, null);
    }

    public RemedyDropdown(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RemedyDropdown(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        inflate(getContext(), LayoutIds.remedyDropdown, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dropDownForm = findViewById(ResourceIds.dropdownForm);
    }


    /**
     * Only each item's label is copied. A pos of -1 shows the list with nothing preselected, and
     * any other pos also marks the widget as selected. items must be non-null here.
     */
    private void setDropdownItems(final int pos) {
        final List<AndesDropDownItem> dropDownList = new ArrayList<>();
        AndesDropDownItem dropDownItem;
        for (Item item : items) {
            dropDownItem = new AndesDropDownItem();
            dropDownItem.setTitle(item.label);
            dropDownList.add(dropDownItem);

        }
        if (pos != -1) {
            selected = true;
        }
        dropDownForm.setItems(dropDownList, pos);

    }


    /**
     * Reloads the model's own item list rather than any list passed to enableWithItems earlier.
     */
    public void disable() {
        dropDownForm.setState(AndesDropdownState.DISABLED);
        selectedIndex = -1;
        updateItems(inputModel.getItemList(), false);
    }

    public void enableWithItems(final List<Item> list) {
        dropDownForm.setState(AndesDropdownState.ENABLED);
        updateItems(list, true);

    }

    public void clearSelection() {
        selected = false;
        selectedValue = null;
        inputModel.setValue(null);
    }


    public void bind(final InputModel inputModel, final DropdownListener listener) {
        this.inputModel = inputModel;
        this.listener = listener;
        if (inputModel.getEditable()) {
            enableWithItems(this.inputModel.getItemList());
        } else {
            this.disable();
        }
        dropDownForm.setLabel(inputModel.getTitle());
        // Matches on value and the first match wins. For example, with value "b" and items a, b,
        // c, index 1 is stored and the list is rebuilt with position 1 selected. If nothing
        // matches, no selection is made.
        if (items != null && !StringUtils.isEmpty(inputModel.getValue())) {
            for (int i = 0; i < items.size(); i++) {
                if (inputModel.getValue().equals(items.get(i).value)) {
                    this.selectedValue = items.get(i).value;
                    this.selectedIndex = i;
                    setDropdownItems(i);
                    break;
                }
            }
        }
            // isSearchable returns a boxed value, so null is checked before it is unboxed.
            if(this.inputModel.isSearchable() !=null && this.inputModel.isSearchable()) {
                dropDownForm.setSearchbox(new AndesSearchbox(getContext(), null));
            }
    }

    /**
     * A null or empty list is stored, but the form keeps showing its previous items. enabled=true
     * does not set ENABLED here, because enableWithItems does that before the call. The
     * placeholder and delegate are reapplied on every call.
     */
    public void updateItems(final List<Item> items, final boolean enabled) {

        this.items = items;

        if (items != null && !items.isEmpty()) {
            setDropdownItems(-1);
        }

        if (!enabled) {
            dropDownForm.setState(AndesDropdownState.DISABLED);
        }

        dropDownForm.setPlaceholder(inputModel.getPlaceholder());
        dropDownForm.setDelegate(this);
    }

    public void startLoading() {
        dropDownForm.setIndeterminate(true);
    }

    public void stopLoading() {
        dropDownForm.setIndeterminate(false);
    }

    /**
     * If the field is required and nothing is selected, the error helper is shown, and ERROR is
     * only applied to a form that is currently ENABLED. Otherwise the current selectedValue is
     * reported, which may be null for an optional field, and the form is set to ENABLED whatever
     * its previous state.
     */
    public void validate() {
        if (inputModel.getRequired() && !selected) {
            dropDownForm.setHelper(inputModel.getErrorMessage());
            if (dropDownForm.getState() == AndesDropdownState.ENABLED) {
                dropDownForm.setState(AndesDropdownState.ERROR);
            }
        } else {
            this.listener.onValueChanged(true, inputModel.getType(), this.selectedValue);
            dropDownForm.setHelper(null);
            dropDownForm.setState(AndesDropdownState.ENABLED);
        }
    }

    @Override
    public void onItemSelected(final com.quanerex.android.andesui.list.utils.AndesListDelegate listItem, final int position) {
        // The listener is notified before the fields below are updated, so if it reads this widget
        // during the callback it still sees the previous selection.
        this.listener.onValueChanged(true, inputModel.getType(), items.get(position).value);
        this.selected = true;

        dropDownForm.setState(AndesDropdownState.ENABLED);

        this.selectedValue = items.get(position).value;
        inputModel.setValue(items.get(position).value);
        this.selectedIndex = position;
        // Follow-up actions are forwarded only when the chosen item defines some, and only after
        // the new value has been stored.
        if(items.get(position).onItemSelectList !=null)
            listener.onItemSelect(items.get(position).onItemSelectList,this.selectedValue,inputModel.getType());
    }

    public interface DropdownListener {
        void onValueChanged(final boolean selected, final String inputType, final String updatedValue);

        void onItemSelect(final List<OnItemSelect> onItemSelectList,String selectedValue,String type);
    }


}
