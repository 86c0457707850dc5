/*
 * Applies an input mask to a text field. In the mask pattern, each representation character is a
 * slot for one user character and every other character is a literal. Only the user's raw
 * characters are kept, in maskedText, and the shown text is rebuilt from them. Editing runs in
 * three steps: beforeTextChanged removes the raw characters under the edited span, onTextChanged
 * adds the typed ones, and afterTextChanged redraws the masked text and moves the cursor. The
 * inChange, inChangeCallback and applyingMask flags pass state between these callbacks and stop
 * the redraw's own setText from being processed again. setMask must be called before any editing.
 */
package com.quanerex.android.remedy.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import app.remedy.utils.FontTypefaceLoader;
import com.google.android.material.textfield.TextInputEditText;
import com.quanerex.android.remedy.dtos.Mask;
import com.quanerex.android.remedy.dtos.mask.RemedyText;
import com.quanerex.android.ui.font.Font;

public class RemedyEditText extends TextInputEditText implements TextWatcher {

    private String mask;
    private char representation;
    private RemedyText maskedText;
    private int[] patternToValue;
    private int[] valueToPattern;
    private int selectionIndex;
    private boolean inChange;
    private boolean inChangeCallback;
    protected int maxLength;
    private boolean applyingMask;
    private boolean updateSelection;
    private int lastRepIndex;
    private boolean ignoreChange;
    private PasteListener pasteListener;
    private float prefixPadding;

    public RemedyEditText(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RemedyEditText(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        prefixPadding = -1;
        maskedText = new RemedyText();
        setTypeface(FontTypefaceLoader.INSTANCE.loadTypeface(context, Font.REGULAR));
    }

    /**
     * For mask "##/##" with representation '#', patternToValue becomes [0,1,-1,2,3] and
     * valueToPattern becomes [0,1,3,4]. maskToRep is sized for the worst case and trimmed to
     * repCount.
     */
    private void buildIndexMaps() {
        final int[] maskToRep = new int[mask.length()];
        patternToValue = new int[mask.length()];

        int repCount = 0;
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == representation) {
                maskToRep[repCount] = i;
                patternToValue[i] = repCount;
                repCount++;
            } else {
                patternToValue[i] = -1;
            }
        }

        valueToPattern = new int[repCount];
        System.arraycopy(maskToRep, 0, valueToPattern, 0, repCount);
    }

    private void moveCursorOnFocus(final View v, final boolean hasFocus) {
        if (hasFocus()) {
            setSelection(computeCursorPosition());
        }
    }

    /**
     * When the input is full, the cursor goes one past the last slot: with 4 chars in "##/##" that
     * is valueToPattern[3]+1=5. Otherwise it goes to the next empty slot: with "12" that is slot
     * 3.
     */
    private int computeCursorPosition() {
        int index;
        if (maskedText.length() == maxLength) {
            index = valueToPattern[maskedText.length() - 1] + 1;
        } else {
            index = nextRepIndex(valueToPattern[maskedText.length()]);
        }
        return index;
    }

    /**
     * Skips literals forward but not past lastRepIndex. An index already beyond the last slot
     * returns lastRepIndex+1, the end of the mask.
     */
    private int nextRepIndex(final int index) {
        int i = index;
        while (i < lastRepIndex && patternToValue[i] == -1) {
            i++;
        }
        if (i > lastRepIndex) {
            return lastRepIndex + 1;
        }
        return i;
    }

    /**
     * Steps back over literals and stops at 0 even if position 0 is a literal.
     */
    private int skipBackToRep(int index) {
        while (index > 0 && patternToValue[index] == -1) {
            index--;
        }
        return index;
    }

    /**
     * If the walk runs off the front, as with index 0 in "(##)", it falls back to the first slot,
     * which is 1 there.
     */
    private int previousRepIndex(final int index) {
        int i = index;
        while (i >= 0 && patternToValue[i] == -1) {
            i--;
            if (i < 0) {
                return nextRepIndex(0);
            }
        }
        return i;
    }

    private int lastRepresentationIndex() {
        for (int i = patternToValue.length - 1; i >= 0; i--) {
            if (patternToValue[i] != -1) {
                return i;
            }
        }
        throw new AssertionError("Mask must contain at least one representation char");
    }

    /**
     * The text stops just before the next empty slot. With "##/##", raw "1" shows "1", raw "12"
     * shows "12/", raw "" shows "", and a full input shows the whole mask.
     */
    private String buildMaskedText() {
        int textSize;
        if (maskedText.length() < valueToPattern.length) {
            textSize = valueToPattern[maskedText.length()];
        } else {
            textSize = mask.length();
        }

        final char[] chars = new char[textSize];

        for (int i = 0; i < textSize; i++) {
            final int rawCharIndex = patternToValue[i];
            if (rawCharIndex == -1) {
                chars[i] = mask.charAt(i);
            } else {
                chars[i] = maskedText.charAt(rawCharIndex);
            }
        }

        return new String(chars);
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Runs only once both earlier callbacks have handled this edit. The setText below fires
        // all three callbacks again, but they all return early because the flags are still set.
        // That is why the flags are reset only afterwards.
        if (applyingMask || !inChange || !inChangeCallback) {
            return;
        }
        applyingMask = true;
        final String updateText = buildMaskedText();
        setText(updateText);
        // Clamped because selectionIndex can point past the shorter rebuilt text.
        setSelection(Math.min(updateText.length(), selectionIndex));
        inChange = false;
        inChangeCallback = false;
        applyingMask = false;
        ignoreChange = false;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        if (inChange) {
            return;
        }
        inChange = true;
        // Edits starting after the last slot are marked here so onTextChanged adds nothing. The
        // redraw then drops those characters.
        if (start > lastRepIndex) {
            ignoreChange = true;
        }

        int startVal;

        // For a pure deletion, the start moves back to the preceding slot, so deleting a literal
        // removes the user character before it. Deleting '/' from "12/" gives startVal 1 and a raw
        // range from 1 to 2.
        if (after == 0) {
            startVal = skipBackToRep(start);
        } else {
            startVal = start;
        }

        final Range rangeToRemove = getRemovedRange(startVal, start + count);
        if (rangeToRemove.getStart() != -1) {
            maskedText.subtractFromString(rangeToRemove);
        }
        // If some text is about to be replaced
        if (count > 0) {
            selectionIndex = previousRepIndex(start);
        }
    }

    /**
     * Collects the first and last raw indices of the slots in the inclusive span. A span with no
     * slots keeps start at -1, and the caller then removes nothing.
     */
    private Range getRemovedRange(final int startIndex, final int endIndex) {

        final Range rangeToRemove = new Range();

        for (int i = startIndex; i <= endIndex && i < mask.length(); i++) {
            if (patternToValue[i] != -1) {

                if (rangeToRemove.getStart() == -1) {
                    rangeToRemove.setStart(patternToValue[i]);
                }
                rangeToRemove.setEnd(patternToValue[i]);
            }

        }

        // A span reaching the end of the mask extends the removal to the end of the raw text.
        if (endIndex == mask.length()) {
            rangeToRemove.setEnd(maskedText.length());
        }

        // A single slot in a non-empty span becomes a range one character wide.
        if (rangeToRemove.getStart() == rangeToRemove.getEnd() && startIndex < endIndex) {
            rangeToRemove.setEnd(rangeToRemove.getStart() + 1);
        }
        return rangeToRemove;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        if (inChangeCallback || !inChange) {
            return;
        }
        inChangeCallback = true;
        if (ignoreChange) {
            return;
        }
        // If some text was added
        if (count > 0) {
            // Characters are added at the raw index of the first slot at or after start. Typing
            // '3' at position 3 of "12/" gives startVal 2.
            final int startVal = patternToValue[nextRepIndex(start)];
            final String str = s.subSequence(start, start + count).toString();
            final int addLength = maskedText.addToString(str, startVal, maxLength);
            if (updateSelection) {
                // If addToString reports one character added for the '3' above, lastChangedVal is
                // 3, startPos is valueToPattern[3]=4, and the cursor lands on position 4. Past the
                // last slot it goes to lastRepIndex+1.
                final int lastChangedVal = startVal + addLength;
                final int startPos;
                if (lastChangedVal < valueToPattern.length) {
                    startPos = valueToPattern[lastChangedVal];
                } else {
                    startPos = lastRepIndex + 1;
                }
                selectionIndex = nextRepIndex(startPos);
            }
        }
    }

    @Override
    public boolean onTextContextMenuItem(final int id) {
        // The listener is called after super has already pasted the text.
        final boolean res = super.onTextContextMenuItem(id);
        if (id == android.R.id.paste && pasteListener != null) {
            pasteListener.onPaste();
        }
        return res;
    }

    /**
     * Returns the displayed text, literals included.
     */
    public String getUserIpunt() {
        return getText().toString();
    }

    public void setOnPasteTextListener(final PasteListener pasteTextListener) {
        this.pasteListener = pasteTextListener;
    }

    public interface PasteListener {
        void onPaste();
    }

    /**
     * updateSelection stays false while the initial text is set. maxLength is the raw index of the
     * last slot plus one, which is 4 for "##/##". The watcher is attached last, so the initial
     * setText goes through no masking.
     */
    public void setMask(final Mask maskModel) {

        this.mask = maskModel.getPattern();
        this.representation = maskModel.getRepresentation();
        this.updateSelection = false;

        buildIndexMaps();
        selectionIndex = valueToPattern[0];

        setText(buildMaskedText());
        inChange = false;
        inChangeCallback = false;
        applyingMask = false;
        maxLength = patternToValue[previousRepIndex(mask.length() - 1)] + 1;
        lastRepIndex = lastRepresentationIndex();
        updateSelection = true;

        super.setOnFocusChangeListener(this::moveCursorOnFocus);

        this.addTextChangedListener(this);
    }

    /**
     * Only the first call has an effect because -1 marks it as unset. The prefix's glyph widths
     * are added to the compound left padding: widths summing to 30 plus 16 give a left padding of
     * 46.
     */
    public void setPrefixPadding(final String prefixText) {
        if (prefixPadding == -1) {
            final int length = prefixText.length();
            final float[] widths = new float[length];
            final TextPaint myTextPaint = getPaint();
            myTextPaint.getTextWidths(prefixText, widths);
            float padding = 0;
            for (final float width : widths) {
                padding += width;
            }
            prefixPadding = getCompoundPaddingLeft();
            padding += prefixPadding;
            setPadding((int) padding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    /**
     * setStart and getStart share the field named end, and setEnd and getEnd share start, so each
     * getter returns what its matching setter stored.
     */
    public class Range {

        private int start;
        private int end;

        public Range() {
            start = -1;
            end = -1;
        }

        public void setStart(final int startTemp) {
            this.end = startTemp;
        }

        public int getStart() {
            return end;
        }

        public void setEnd(final int endTemp) {
            this.start = endTemp;
        }

        public int getEnd() {
            return start;
        }
    }
}
