/*
 * Renders a list of InputModel as form rows in a RecyclerView. getItemViewType turns each model's
 * viewType string into an integer code, onCreateViewHolder builds the widget and holder for that
 * code, and onBindViewHolder casts the holder back and binds the model with the listener for that
 * code. The three switches must use the same codes: a cast that does not match what
 * onCreateViewHolder built fails, and a code that neither switch knows throws AssertionError.
 * setInputModels replaces the list through DiffUtil, so only changed rows are notified.
 */
package app.remedy.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import text.StringUtils;
import app.remedy.resources.LayoutIds2;
import app.remedy.utils.KeyboardUtils;

import com.quanerex.android.remedy.dtos.InputModel;
import com.quanerex.android.remedy.widgets.CheckboxView;
import com.quanerex.android.remedy.widgets.RadioButtonView;
import com.quanerex.android.remedy.widgets.RemedyActionButton;
import com.quanerex.android.remedy.widgets.RemedyDropdown;
import com.quanerex.android.remedy.widgets.RemedyInputTextField;

import remedy.viewholder.ActionLinkViewHolder;
import remedy.viewholder.DropdownViewHolder;
import remedy.viewholder.EmptyViewHolder;
import remedy.viewholder.InputModelViewHolder;
import remedy.viewholder.InputTextFieldViewHolder;
import remedy.viewholder.InputViewHolder;
import remedy.viewholder.SubtitleViewHolder;

import ui.recycler.BaseViewHolder;

import java.util.ArrayList;
import java.util.Locale;

// View types: 1 text input, 3 dropdown, 4 action link, 5 checkbox, 6 subtitle, 7 radio button, 8 divider.
public class InputAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Incremented on every bind of a subtitle row (code 6) and never reset here. Three subtitles
     * bound once each get 0, 1 and 2, and rebinding the first after scrolling gives it 3.
     */
    public int viewCounter = 0;
    private ArrayList<InputModel> inputModels;
    /**
     * Given to text-field rows (code 1).
     */
    private final RemedyInputTextField.InputListener checkboxListener;
    private final RemedyDropdown.DropdownListener dropdownListener;
    private final RemedyActionButton.ActionListener actionLinkListener;
    /**
     * Given to checkbox rows (code 5).
     */
    private final CheckboxView.CheckboxListener dividerListener;
    private final SubtitleViewHolder.CloseActionListener subtitleListener;
    private final RadioButtonView.RadioButtonListener radioButtonListener;

    public InputAdapter(ArrayList<InputModel> inputModels, RemedyInputTextField.InputListener checkboxListener, RemedyDropdown.DropdownListener dropdownListener, RemedyActionButton.ActionListener actionLinkListener, CheckboxView.CheckboxListener dividerListener, SubtitleViewHolder.CloseActionListener subtitleListener, RadioButtonView.RadioButtonListener radioButtonListener) {
        this.inputModels = inputModels;
        this.checkboxListener = checkboxListener;
        this.dropdownListener = dropdownListener;
        this.actionLinkListener = actionLinkListener;
        this.dividerListener = dividerListener;
        this.subtitleListener = subtitleListener;
        this.radioButtonListener = radioButtonListener;
    }

    /**
     * Counts models whose input type is non-empty and accepted by KeyboardUtils, returning false
     * as soon as a second one is found. A list with zero or one such model gives true. It runs on
     * each text-field bind, so every such bind scans the list.
     */
    private boolean hasSingleSelectableInput() {
        int selectableInputsCount = 0;
        for (final InputModel model : this.inputModels) {
            if(StringUtils.isNullOrEmpty(model.getInputType()) || !KeyboardUtils.isValidInputType(model.getInputType())) {
                continue;
            }
            selectableInputsCount++;
            if(selectableInputsCount > 1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                InputTextFieldViewHolder inputViewHolder = (InputTextFieldViewHolder) viewHolder;
                // The third argument is true only for the final position in the list.
                inputViewHolder.bind(this.inputModels.get(position), this.hasSingleSelectableInput(), position == inputModels.size() - 1, this.checkboxListener);
                break;
            case 3:
                DropdownViewHolder dropdownViewHolder = (DropdownViewHolder) viewHolder;
                dropdownViewHolder.bind(this.inputModels.get(position), this.dropdownListener);
                break;
            case 4:
                ActionLinkViewHolder actionLinkViewHolder = (ActionLinkViewHolder) viewHolder;
                actionLinkViewHolder.bind(this.inputModels.get(position), this.actionLinkListener);
                break;
            case 5:
                InputViewHolder dividerViewHolder = (InputViewHolder) viewHolder;
                dividerViewHolder.bind(this.inputModels.get(position), this.dividerListener);
                break;
            case 6:
                SubtitleViewHolder subtitleViewHolder = (SubtitleViewHolder) viewHolder;
                subtitleViewHolder.bind(this.inputModels.get(position), this.subtitleListener, this.viewCounter++);
                break;
            case 7:
                InputModelViewHolder radioButtonViewHolder = (InputModelViewHolder) viewHolder;
                radioButtonViewHolder.bind(this.inputModels.get(position), this.radioButtonListener);
                break;
            case 8:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
                emptyViewHolder.bind(this.inputModels.get(position));
                break;
            default:
                throw new AssertionError("The item type is incorrect!");
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Codes 1, 3, 4, 5 and 7 build their widgets in code, while 6 and 8 inflate layouts with
        // attachToRoot false, because RecyclerView adds row views itself.
        switch (i) {
            case 1:
                return new InputTextFieldViewHolder(new RemedyInputTextField(viewGroup.getContext()));
            case 3:
                return new DropdownViewHolder(new RemedyDropdown(viewGroup.getContext()));
            case 4:
                return new ActionLinkViewHolder(new RemedyActionButton(viewGroup.getContext()));
            case 5:
                return new InputViewHolder(new CheckboxView(viewGroup.getContext()));
            case 6:
                View subtitleViewHolder = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds2.SUBTITLE_LAYOUT, viewGroup, false);
                return new SubtitleViewHolder(subtitleViewHolder);
            case 7:
                return new InputModelViewHolder(new RadioButtonView(viewGroup.getContext()));
            case 8:
                View emptyViewHolder = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds2.DIVIDER_LAYOUT, viewGroup, false);
                return new EmptyViewHolder(emptyViewHolder);
            default:
                throw new AssertionError("The view type is incorrect!");
        }
    }

    public void setInputModels(ArrayList<InputModel> inputModels) {
        // The diff must be computed before the field is replaced, because the callback compares
        // the old list with the new one.
        DiffUtil.DiffResult disDiff = DiffUtil.calculateDiff(new InputModelDiffCallback(this.inputModels, inputModels));
        this.inputModels = inputModels;
        // Dispatched after the swap, so rows rebound by these notifications read from the new
        // list.
        disDiff.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemViewType(int position) {
        if(inputModels.get(position).getViewType() != null) {
            // Lowercasing with Locale.ROOT keeps the match independent of the device language, so
            // "Dropdown" and "DROPDOWN" both give 3.
            switch(inputModels.get(position).getViewType().toLowerCase(Locale.ROOT)) {
                case "dropdown":
                    return 3;
                case "action_link":
                    return 4;
                case "checkbox":
                    return 5;
                case "radio_button":
                    return 7;
                case "subtitle":
                    return 6;
                case "divider":
                    return 8;
            }
        }
        // A null or unrecognised viewType falls through to a text field.
        return 1;
    }

    /**
     * Returns the live list; changing it without a notify call leaves the adapter out of step with
     * what it shows.
     */
    public ArrayList<InputModel> getInputModels() {
        return this.inputModels;
    }

    @Override
    public int getItemCount() {
        return inputModels.size();
    }
}
