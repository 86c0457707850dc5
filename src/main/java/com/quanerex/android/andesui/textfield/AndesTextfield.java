/*
 * Builds a labelled text input in code, stacked vertically: the label, a framed box holding the
 * left slot, the EditText and the right slot, and a bottom row with the helper and the counter.
 * The state, the focus and the counter feed two methods. updateLook repaints the frame and the
 * helper colour. updateCounter shows or hides "length / limit" and is rerun after every text
 * change. The limit and any caller filter are merged into one filter array by applyFilters. Each
 * right-side setter goes through setRight, so the right slot holds one view at a time and
 * rightContent names it.
 */
package com.quanerex.android.andesui.textfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quanerex.android.andesui.R;
import com.quanerex.android.andesui.button.AndesButton;
import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy;
import com.quanerex.android.andesui.button.size.AndesButtonSize;
import com.quanerex.android.andesui.checkbox.AndesCheckbox;
import com.quanerex.android.andesui.checkbox.status.AndesCheckboxStatus;
import com.quanerex.android.andesui.textfield.content.AndesTextfieldLeftContent;
import com.quanerex.android.andesui.textfield.content.AndesTextfieldRightContent;
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState;

import java.util.ArrayList;
import java.util.List;

import text.links.ClickableLinks;
import text.links.TextLinkRange;

/**
 * The UI kit's text input: a label above a framed field, with optional content on each side of
 * the text, and a helper line with a character counter below it. The helper turns into an error
 * message in the ERROR state.
 */
public class AndesTextfield extends LinearLayout {

    /**
     * Hidden until a non-empty label is set, like the helper below.
     */
    private final TextView labelView;
    private final LinearLayout box;
    private final FrameLayout leftComponent;
    private final FrameLayout rightComponent;
    private final TextView helperView;
    private final TextView counterView;
    /**
     * Protected so subclasses can reconfigure the editor, as the textarea does with its input type
     * and minimum lines.
     */
    protected final EditText textComponent;

    private AndesTextfieldState state = AndesTextfieldState.IDLE;
    /**
     * Only setPrefix and setLeftIcon set this; nothing clears it.
     */
    private AndesTextfieldLeftContent leftContent;
    private AndesTextfieldRightContent rightContent;
    /**
     * The character limit; 0 or below means no limit and no counter.
     */
    private int counter;
    private boolean showCounter = true;
    /**
     * Kept so that applyFilters can rebuild the filter array with both this filter and the limit.
     */
    private InputFilter textFilter;
    /**
     * The caller's watcher is kept so it can be removed when replaced; the counter watcher and the
     * mask watcher are registered separately.
     */
    private TextWatcher textWatcher;
    private TextWatcher maskWatcher;

    public AndesTextfield(final Context context) {
        this(context, null);
    }

    public AndesTextfield(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        labelView = new TextView(context);
        labelView.setId(R.id.andes_textfield_label);
        labelView.setVisibility(GONE);
        addView(labelView);

        box = new LinearLayout(context);
        // 48dp minimum height and 12dp side padding, converted to pixels at the current density.
        box.setMinimumHeight(dp(48));
        box.setPadding(dp(12), 0, dp(12), 0);
        leftComponent = new FrameLayout(context);
        rightComponent = new FrameLayout(context);
        textComponent = new EditText(context);
        // Removing the EditText background leaves the frame drawn on the box as the only border.
        textComponent.setBackground(null);
        textComponent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Redraws the frame on focus change, so a focused field gets the focused colour.
        // setOnFocusChangeListener replaces this but keeps the redraw.
        textComponent.setOnFocusChangeListener((v, hasFocus) -> updateLook());
        box.addView(leftComponent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Weight 1 with zero width makes the editor take all the space the two side slots leave.
        box.addView(textComponent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        box.addView(rightComponent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        final LinearLayout bottom = new LinearLayout(context);
        helperView = new TextView(context);
        helperView.setVisibility(GONE);
        counterView = new TextView(context);
        counterView.setVisibility(GONE);
        bottom.addView(helperView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bottom.addView(counterView);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Registered once for the life of the view, so the counter tracks typing, setText and mask
        // rewrites alike.
        textComponent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCounter();
            }
        });

        // Reads the XML attributes through the public setters, so XML and code end up in the same
        // state.
        final TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.AndesTextfield);
        setLabel(values.getString(R.styleable.AndesTextfield_andesTextfieldLabel));
        setHelper(values.getString(R.styleable.AndesTextfield_andesTextfieldHelper));
        setPlaceholder(values.getString(R.styleable.AndesTextfield_andesTextfieldPlaceholder));
        setCounter(values.getInt(R.styleable.AndesTextfield_andesTextfieldCounter, 0));
        // The stored integer indexes the state constants in declaration order; when the attribute
        // is missing, 0 picks the first.
        setState(AndesTextfieldState.values()[values.getInt(R.styleable.AndesTextfield_andesTextfieldState, 0)]);
        // The input type is set only when the attribute is present, so the EditText keeps its own
        // default otherwise.
        if (values.hasValue(R.styleable.AndesTextfield_android_inputType)) {
            setInputType(values.getInt(R.styleable.AndesTextfield_android_inputType, 0));
        }
        values.recycle();
        updateLook();
    }

    public String getLabel() {
        return labelView.getText().toString();
    }

    public void setLabel(@Nullable final String label) {
        labelView.setText(label);
        labelView.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    public String getHelper() {
        return helperView.getText().toString();
    }

    public void setHelper(@Nullable final String helper) {
        helperView.setText(helper);
        helperView.setVisibility(TextUtils.isEmpty(helper) ? GONE : VISIBLE);
    }

    /**
     * Makes the given ranges of the helper clickable; a click reports the index of its range.
     */
    public void setHelperLinks(@NonNull final ClickableLinks helperLinks) {
        // Spans go onto the helper text as it stands, so call this after setHelper; a later
        // setHelper replaces the text and drops them.
        final SpannableString helper = new SpannableString(helperView.getText());
        final List<TextLinkRange> links = helperLinks.getLinks();
        for (int i = 0; i < links.size(); i++) {
            final TextLinkRange range = links.get(i);
            // Ranges that isValidFor rejects get no span. The index reported on click is still the
            // range's place in the list, so skipped ranges are counted.
            if (!range.isValidFor(helper)) {
                continue;
            }
            final int index = i;
            helper.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    helperLinks.getListener().invoke(index);
                }
            }, range.getStart(), range.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helperView.setText(helper);
        // Without LinkMovementMethod, taps would not reach the ClickableSpans.
        helperView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public String getPlaceholder() {
        final CharSequence hint = textComponent.getHint();
        // Returns null, not an empty string, when no hint is set.
        return hint == null ? null : hint.toString();
    }

    public void setPlaceholder(@Nullable final String placeholder) {
        textComponent.setHint(placeholder);
    }

    public String getText() {
        return textComponent.getText().toString();
    }

    public void setText(@Nullable final String text) {
        textComponent.setText(text);
    }

    /**
     * The most characters the field takes, shown as a counter below it; 0 takes any number.
     */
    public int getCounter() {
        return counter;
    }

    public void setCounter(final int counter) {
        this.counter = counter;
        // The filters come first, so the new limit takes effect before the counter is redrawn with
        // it.
        applyFilters();
        updateCounter();
    }

    public boolean getShowCounter() {
        return showCounter;
    }

    public void setShowCounter(final boolean showCounter) {
        this.showCounter = showCounter;
        updateCounter();
    }

    public AndesTextfieldState getState() {
        return state;
    }

    public void setState(@NonNull final AndesTextfieldState state) {
        this.state = state;
        // Only IDLE and ERROR take focus. DISABLED also turns the editor off; any other state
        // stays enabled but cannot be focused or typed into.
        final boolean editable = state == AndesTextfieldState.IDLE || state == AndesTextfieldState.ERROR;
        textComponent.setEnabled(state != AndesTextfieldState.DISABLED);
        textComponent.setFocusable(editable);
        textComponent.setFocusableInTouchMode(editable);
        updateLook();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // Enabling always returns to IDLE, so a field in ERROR or another state loses that state
        // when setEnabled(true) is called.
        setState(enabled ? AndesTextfieldState.IDLE : AndesTextfieldState.DISABLED);
    }

    public int getInputType() {
        return textComponent.getInputType();
    }

    public void setInputType(final int inputType) {
        textComponent.setInputType(inputType);
    }

    public InputFilter getTextFilter() {
        return textFilter;
    }

    /**
     * Filters what is typed; the counter's length limit stays on top of it.
     */
    public void setTextFilter(@Nullable final InputFilter textFilter) {
        this.textFilter = textFilter;
        // Rebuilds the whole filter array, which replaces any filters set on the EditText
        // directly.
        applyFilters();
    }

    /**
     * Listens to the text; a new watcher replaces the one set before, null only removes it.
     */
    public void setTextWatcher(@Nullable final TextWatcher textWatcher) {
        if (this.textWatcher != null) {
            textComponent.removeTextChangedListener(this.textWatcher);
        }
        this.textWatcher = textWatcher;
        if (textWatcher != null) {
            textComponent.addTextChangedListener(textWatcher);
        }
    }

    public void setMaxLines(final int maxLines) {
        textComponent.setMaxLines(maxLines);
    }

    public void setSelection(final int selection) {
        textComponent.setSelection(selection);
    }

    @Override
    public void setOnFocusChangeListener(@Nullable final OnFocusChangeListener listener) {
        // The listener goes on the EditText, which is what gains focus. The frame redraw runs
        // before the caller's listener, so the look stays right when a listener is set.
        textComponent.setOnFocusChangeListener((v, hasFocus) -> {
            updateLook();
            if (listener != null) {
                listener.onFocusChange(v, hasFocus);
            }
        });
    }

    public AndesTextfieldLeftContent getLeftContent() {
        return leftContent;
    }

    public FrameLayout getLeftComponent() {
        return leftComponent;
    }

    public AndesTextfieldRightContent getRightContent() {
        return rightContent;
    }

    /**
     * Sets the right content alone: INDETERMINATE shows a spinner, null or any other clears the
     * right side (the others need their text or icon, given by their own setters).
     */
    public void setRightContent(@Nullable final AndesTextfieldRightContent rightContent) {
        // In the else branch rightContent becomes null, even when SUFFIX, ACTION, CHECKBOX or ICON
        // was passed.
        if (rightContent == AndesTextfieldRightContent.INDETERMINATE) {
            setIndeterminate();
        } else {
            setRight(null, null);
        }
    }

    public FrameLayout getRightComponent() {
        return rightComponent;
    }

    public EditText getTextComponent() {
        return textComponent;
    }

    public void setPrefix(@NonNull final String prefix) {
        leftContent = AndesTextfieldLeftContent.PREFIX;
        // The slot is cleared first, so the left side holds one view at a time.
        leftComponent.removeAllViews();
        leftComponent.addView(sideText(prefix));
    }

    public void setLeftIcon(@NonNull final String iconName) {
        leftContent = AndesTextfieldLeftContent.ICON;
        leftComponent.removeAllViews();
        leftComponent.addView(icon(iconName, null));
    }

    public void setSuffix(@NonNull final String suffix) {
        setRight(AndesTextfieldRightContent.SUFFIX, sideText(suffix));
    }

    /**
     * Shows an action on the right, a link-like button with the given text.
     */
    public void setAction(@NonNull final String text, @Nullable final OnClickListener listener) {
        final AndesButton action = new AndesButton(getContext(), AndesButtonSize.SMALL, AndesButtonHierarchy.TRANSPARENT, text);
        action.setOnClickListener(listener);
        setRight(AndesTextfieldRightContent.ACTION, action);
    }

    /**
     * Renames the action shown on the right, keeping its listener.
     */
    public void setTextAction(@NonNull final String text) {
        // Depends on setRight leaving the action as the only child at index 0; the cast expects
        // that view to be a TextView. Nothing happens while the right side shows something else.
        if (rightContent == AndesTextfieldRightContent.ACTION) {
            ((TextView) rightComponent.getChildAt(0)).setText(text);
        }
    }

    /**
     * Shows a checkbox with the given text on the right; the listener gets the checkbox after each
     * tap has changed its status.
     */
    public void setCheckbox(@NonNull final String text, @Nullable final OnClickListener listener, @NonNull final AndesCheckboxStatus status) {
        final AndesCheckbox checkbox = new AndesCheckbox(getContext());
        checkbox.setText(text);
        checkbox.setStatus(status);
        checkbox.setOnClickListener(listener);
        setRight(AndesTextfieldRightContent.CHECKBOX, checkbox);
    }

    /**
     * Shows a spinner on the right, while something about the text is being worked out.
     */
    public void setIndeterminate() {
        final ProgressBar spinner = new ProgressBar(getContext());
        spinner.setIndeterminate(true);
        setRight(AndesTextfieldRightContent.INDETERMINATE, spinner);
        // The layout params exist only after setRight has added the spinner, so the width is set
        // afterwards; the 24dp width applies on the next layout, and the height stays
        // wrap_content.
        spinner.getLayoutParams().width = dp(24);
    }

    /**
     * Shows the named drawable on the right, tinted with the colour when one is given.
     */
    public void setRightIcon(@NonNull final String iconName, @Nullable final Integer iconColor, @Nullable final OnClickListener listener) {
        final ImageView icon = icon(iconName, iconColor);
        icon.setOnClickListener(listener);
        setRight(AndesTextfieldRightContent.ICON, icon);
    }

    public void setRightIcon(@NonNull final String iconName, @Nullable final OnClickListener listener) {
        setRightIcon(iconName, null, listener);
    }

    /**
     * Formats what is typed with the mask: each '#' takes the next letter or digit typed, any
     * other character of the mask is put in by the field. Digits, when given, are the only
     * characters accepted; the watcher hears every change after formatting.
     */
    public void setTextMask(@NonNull final String mask, @Nullable final String digits, @Nullable final TextWatcher watcher) {
        // A null digits argument leaves the current key listener as it is.
        if (digits != null) {
            textComponent.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        // Only one mask watcher is kept; a new mask replaces the old one.
        if (maskWatcher != null) {
            textComponent.removeTextChangedListener(maskWatcher);
        }
        maskWatcher = new TextWatcher() {
            // Set during the rewrite, because s.replace fires afterTextChanged again. The nested
            // call returns at once, so the caller's afterTextChanged runs once per edit, after
            // formatting. Its beforeTextChanged and onTextChanged are still called for the rewrite
            // itself.
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (watcher != null) {
                    watcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (watcher != null) {
                    watcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                formatting = true;
                final String masked = applyMask(mask, s.toString());
                // Replacing only when the text differs keeps an already-formatted text from being
                // rewritten again.
                if (!masked.equals(s.toString())) {
                    s.replace(0, s.length(), masked);
                }
                formatting = false;
                if (watcher != null) {
                    watcher.afterTextChanged(s);
                }
            }
        };
        textComponent.addTextChangedListener(maskWatcher);
    }

    /**
     * Rebuilds the text in two passes. With mask "###-###" and text "123-45", the first pass skips
     * the '-' because it matches the mask at index 3 and keeps "12345". The second pass then
     * yields "123-45". A mask literal is written only while typed characters remain, so "123"
     * stays "123" with no trailing '-'. Characters beyond the mask's '#' count are dropped.
     */
    static String applyMask(final String mask, final String text) {
        final StringBuilder raw = new StringBuilder();
        for (int j = 0; j < text.length(); j++) {
            final char c = text.charAt(j);
            // A character equal to the mask at its own index is taken as a literal the field put
            // in, even when it is a letter or digit.
            if (j < mask.length() && mask.charAt(j) == c) {
                continue;
            }
            // Anything else that is not a letter or digit, such as a stray space or symbol, is
            // dropped.
            if (Character.isLetterOrDigit(c)) {
                raw.append(c);
            }
        }
        final StringBuilder masked = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < raw.length(); i++) {
            final char m = mask.charAt(i);
            masked.append(m == '#' ? raw.charAt(next++) : m);
        }
        return masked.toString();
    }

    private void setRight(@Nullable final AndesTextfieldRightContent content, @Nullable final View view) {
        // Set before the views change, so rightContent always names what the slot shows; a null
        // view leaves the slot empty.
        rightContent = content;
        rightComponent.removeAllViews();
        if (view != null) {
            // The slot fills the box's height, so vertical centring aligns the view with the text.
            rightComponent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER_VERTICAL));
        }
    }

    private TextView sideText(final String text) {
        final TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(dp(4), 0, dp(4), 0);
        return view;
    }

    private ImageView icon(final String iconName, @Nullable final Integer color) {
        final ImageView icon = new ImageView(getContext());
        // getIdentifier looks the drawable up by name in the app's package and returns 0 when none
        // exists; the ImageView is then left with no image.
        final int id = getResources().getIdentifier(iconName, "drawable", getContext().getPackageName());
        if (id != 0) {
            icon.setImageResource(id);
        }
        if (color != null) {
            // The colour is an ARGB int applied as a colour filter that tints the whole image.
            icon.setColorFilter(color);
        }
        return icon;
    }

    private void applyFilters() {
        final List<InputFilter> filters = new ArrayList<>();
        if (textFilter != null) {
            filters.add(textFilter);
        }
        // A limit of 0 or below adds no length filter; a limit of 20 stops input past 20
        // characters.
        if (counter > 0) {
            filters.add(new InputFilter.LengthFilter(counter));
        }
        textComponent.setFilters(filters.toArray(new InputFilter[0]));
    }

    private void updateCounter() {
        // The counter shows only with a positive limit and showCounter set; e.g. "5 / 20" for 5
        // characters under a limit of 20.
        counterView.setVisibility(counter > 0 && showCounter ? VISIBLE : GONE);
        counterView.setText(textComponent.length() + " / " + counter);
    }

    private void updateLook() {
        final int border;
        // The checks run in priority order: ERROR beats READONLY, which beats focus, and idle
        // comes last, so a focused field in ERROR keeps the error colour.
        if (state == AndesTextfieldState.ERROR) {
            border = R.color.andes_textfield_error;
        } else if (state == AndesTextfieldState.READONLY) {
            border = android.R.color.transparent;
        } else if (textComponent.hasFocus()) {
            border = R.color.andes_textfield_focused;
        } else {
            border = R.color.andes_textfield_idle;
        }
        // A new rounded frame with a 1dp stroke is built on each call instead of changing the old
        // one.
        final GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(dp(6));
        frame.setStroke(dp(1), ContextCompat.getColor(getContext(), border));
        box.setBackground(frame);
        // DISABLED dims the whole box to half opacity; other states draw it opaque.
        box.setAlpha(state == AndesTextfieldState.DISABLED ? 0.5f : 1f);
        helperView.setTextColor(ContextCompat.getColor(getContext(),
            state == AndesTextfieldState.ERROR ? R.color.andes_textfield_error : R.color.andes_textfield_secondary_text));
    }

    private int dp(final int value) {
        // Truncates toward zero: 12dp at density 2.75 gives 33 pixels.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
