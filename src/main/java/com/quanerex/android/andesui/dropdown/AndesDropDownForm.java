/*
 * A form field built in code: an optional label, a framed field row (value text, spinner, chevron)
 * and an optional helper. Options live in items, with selected as the index into them; showValue
 * turns the pair into the field's text, and the Options delegate serves them to an AndesList built
 * afresh on each open. Picking a row goes through Options.onItemClick, which updates selected,
 * refreshes the field, closes the menu through closeMenu and notifies the delegate. setState
 * styles the field's frame and helper colour, and DISABLED keeps open from showing anything.
 */
package com.quanerex.android.andesui.dropdown;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quanerex.android.andesui.R;
import com.quanerex.android.andesui.dropdown.state.AndesDropdownState;
import com.quanerex.android.andesui.dropdown.type.AndesDropdownMenuType;
import com.quanerex.android.andesui.dropdown.utils.AndesDropDownDelegate;
import com.quanerex.android.andesui.list.AndesList;
import com.quanerex.android.andesui.list.AndesListViewItem;
import com.quanerex.android.andesui.list.size.AndesListViewItemSize;
import com.quanerex.android.andesui.list.type.AndesListType;
import com.quanerex.android.andesui.list.utils.AndesListDelegate;
import com.quanerex.android.andesui.progress.AndesProgressIndicatorIndeterminate;
import com.quanerex.android.andesui.progress.size.AndesProgressSize;

import java.util.ArrayList;
import java.util.List;

/**
 * A form field whose value is picked from a list of options: a label, the chosen option (or the
 * placeholder), and a helper below. A tap opens the options in a floating menu or a bottom sheet;
 * picking one shows it in the field and tells the delegate.
 */
public class AndesDropDownForm extends LinearLayout {

    private final TextView labelView;
    private final TextView valueView;
    private final AndesProgressIndicatorIndeterminate progress;
    private final TextView helperView;
    /**
     * The options as copied in by setItems; getItems hands out this same list.
     */
    private final List<AndesDropDownItem> items = new ArrayList<>();
    private final Options options = new Options();
    private String placeholder;
    /**
     * Index into items; -1, or any index outside items, means nothing is picked and the
     * placeholder is shown.
     */
    private int selected = -1;
    private AndesDropDownDelegate delegate;
    private AndesDropdownMenuType menuType = AndesDropdownMenuType.FLOATINGMENU;
    private AndesDropdownState state = AndesDropdownState.ENABLED;
    private View searchbox;
    /**
     * Set by open to dismiss whichever menu it showed, so Options can close it after a pick; it
     * keeps pointing at the last menu afterwards.
     */
    private Runnable closeMenu;

    public AndesDropDownForm(@NonNull final Context context) {
        this(context, null);
    }

    public AndesDropDownForm(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelView = new TextView(context);
        labelView.setVisibility(GONE);
        addView(labelView);
        final LinearLayout field = new LinearLayout(context);
        field.setMinimumHeight(dp(48));
        field.setPadding(dp(12), 0, dp(12), 0);
        field.setGravity(android.view.Gravity.CENTER_VERTICAL);
        valueView = new TextView(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        field.addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        progress = new AndesProgressIndicatorIndeterminate(context);
        progress.setSize(AndesProgressSize.MEDIUM);
        progress.setVisibility(GONE);
        field.addView(progress);
        final TextView chevron = new TextView(context);
        chevron.setText("\u25BE");
        field.addView(chevron);
        field.setOnClickListener(v -> open());
        addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        helperView = new TextView(context);
        helperView.setVisibility(GONE);
        addView(helperView);
        // Runs after the field has been added, since setState styles it as child 1 of this layout.
        setState(AndesDropdownState.ENABLED);
    }

    public void setLabel(@Nullable final String label) {
        labelView.setText(label);
        // A null or empty label hides its view, so it takes no space above the field.
        labelView.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    public void setPlaceholder(@Nullable final String placeholder) {
        this.placeholder = placeholder;
        // Redrawn at once so the new placeholder appears while nothing is picked.
        showValue();
    }

    public void setHelper(@Nullable final String helper) {
        helperView.setText(helper);
        helperView.setVisibility(TextUtils.isEmpty(helper) ? GONE : VISIBLE);
    }

    public void setMenuType(@NonNull final AndesDropdownMenuType menuType) {
        this.menuType = menuType;
    }

    public void setDelegate(@Nullable final AndesDropDownDelegate delegate) {
        this.delegate = delegate;
    }

    public AndesDropdownState getState() {
        return state;
    }

    public void setState(@NonNull final AndesDropdownState state) {
        this.state = state;
        // A new frame on each call: 6dp corners and a 1dp stroke, in the error colour for ERROR
        // and the idle colour otherwise.
        final GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(dp(6));
        frame.setStroke(dp(1), ContextCompat.getColor(getContext(),
            state == AndesDropdownState.ERROR ? R.color.andes_textfield_error : R.color.andes_textfield_idle));
        // Child 1 is the field row, as the constructor adds label, field and helper in that order;
        // adding another child before the field would make this style the wrong view.
        getChildAt(1).setBackground(frame);
        // DISABLED only dims the field here; open is what checks the state and ignores the tap.
        getChildAt(1).setAlpha(state == AndesDropdownState.DISABLED ? 0.5f : 1f);
        helperView.setTextColor(ContextCompat.getColor(getContext(),
            state == AndesDropdownState.ERROR ? R.color.andes_textfield_error : R.color.andes_textfield_secondary_text));
    }

    /**
     * While indeterminate the field shows a spinner, as its options are being fetched.
     */
    public void setIndeterminate(final boolean indeterminate) {
        progress.setVisibility(indeterminate ? VISIBLE : GONE);
        if (indeterminate) {
            // The spinner is started and stopped with its visibility, so it only animates while
            // shown.
            progress.start();
        } else {
            progress.stop();
        }
    }

    public List<AndesDropDownItem> getItems() {
        // The live list, not a copy: changes made through it reach the next menu, but the field's
        // text only follows after a setter redraws it.
        return items;
    }

    /**
     * Sets the options and picks the one at the position; -1 picks none, showing the placeholder.
     */
    public void setItems(@NonNull final List<? extends AndesDropDownItem> items, final int selected) {
        // Contents are replaced in place, so a list got earlier from getItems now holds the new
        // options.
        this.items.clear();
        this.items.addAll(items);
        // Not checked here; an index outside the options simply shows the placeholder, as
        // showValue tests it.
        this.selected = selected;
        showValue();
    }

    /**
     * Sets the options with none picked.
     */
    public void setItems(@NonNull final List<? extends AndesDropDownItem> items) {
        setItems(items, -1);
    }

    /**
     * Puts a search box above the options.
     */
    public void setSearchbox(@NonNull final View searchbox) {
        // Only stored; open moves this view into each menu it builds.
        this.searchbox = searchbox;
    }

    private void showValue() {
        // Example: with 3 options, selected 3 is out of range, so the placeholder shows in the
        // secondary colour; selected 1 shows option 1's title in the message text colour.
        final boolean picked = selected >= 0 && selected < items.size();
        valueView.setText(picked ? items.get(selected).getTitle() : placeholder);
        valueView.setTextColor(ContextCompat.getColor(getContext(),
            picked ? R.color.andes_message_text : R.color.andes_textfield_secondary_text));
    }

    private void open() {
        // A disabled field, or one with no options, ignores the tap and opens nothing.
        if (state == AndesDropdownState.DISABLED || items.isEmpty()) {
            return;
        }
        final LinearLayout menu = new LinearLayout(getContext());
        menu.setOrientation(VERTICAL);
        if (searchbox != null) {
            // A view can have only one parent, and the search box may still sit in the previous
            // menu, so it is detached first.
            if (searchbox.getParent() != null) {
                ((android.view.ViewGroup) searchbox.getParent()).removeView(searchbox);
            }
            menu.addView(searchbox);
        }
        // A fresh list on each open, fed by the shared Options, so it shows the current options
        // and pick.
        final AndesList list = new AndesList(getContext(), AndesListViewItemSize.MEDIUM, AndesListType.SIMPLE);
        list.setDelegate(options);
        menu.addView(list);
        if (menuType == AndesDropdownMenuType.BOTTOMSHEET) {
            final BottomSheetDialog sheet = new BottomSheetDialog(getContext());
            sheet.setContentView(menu);
            closeMenu = sheet::dismiss;
            sheet.show();
        } else {
            menu.setBackground(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.andes_button_white)));
            // The popup takes the field's current width and wraps its height; the field is laid
            // out by the time a tap calls open.
            final PopupWindow popup = new PopupWindow(menu, getWidth(), LayoutParams.WRAP_CONTENT, true);
            closeMenu = popup::dismiss;
            popup.showAsDropDown(this);
        }
    }

    private int dp(final int value) {
        // Converts dp to pixels, truncating: 12dp at density 1.5 gives 18px, 6dp at density 2.75
        // gives 16.5, cut to 16px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Lists the options in the open menu; a tap picks one.
     */
    private final class Options implements AndesListDelegate {

        @Override
        public AndesListViewItem getItem(@NonNull final AndesList andesList, @NonNull final View view, final int position) {
            // Each row carries only the option's title; the last argument is true just for the
            // picked position, so the open list marks the current choice.
            return new AndesListViewItem(items.get(position).getTitle(), null, AndesListViewItemSize.MEDIUM,
                false, null, null, position == selected);
        }

        @Override
        public int getItemCount(@NonNull final AndesList andesList) {
            return items.size();
        }

        @Override
        public void onItemClick(@NonNull final AndesList andesList, final int position) {
            // The pick is stored before showValue so the field shows its title, and the menu is
            // closed before the delegate hears of it.
            selected = position;
            showValue();
            if (closeMenu != null) {
                closeMenu.run();
            }
            if (delegate != null) {
                // The delegate receives this Options instance as its AndesListDelegate argument,
                // not the dropdown itself.
                delegate.onItemSelected(this, position);
            }
        }
    }
}
