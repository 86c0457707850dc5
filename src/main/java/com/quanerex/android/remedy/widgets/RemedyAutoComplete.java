/*
 * An autocomplete field that opens its whole suggestion list as soon as it is pressed, whatever
 * has been typed so far, and passes the full text to a TextChangeListener after every edit. It
 * starts disabled, so a caller has to enable it.
 */
package com.quanerex.android.remedy.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RemedyAutoComplete extends androidx.appcompat.widget.AppCompatAutoCompleteTextView {

    private TextChangeListener listener;

    public RemedyAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called on every edit without a null check, so setListener must be called before
                // the text can change.
                listener.onTextChange(s.toString());
            }
        });
        this.setEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a press, performClick opens the list before the default touch handling runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            performClick();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Filters with an empty constraint so the list shows whatever the adapter's filter returns
        // for no text. The step is skipped while the popup is already open, so repeated taps do
        // not refilter.
        if (getFilter() != null && !isPopupShowing()) {
            performFiltering("", 0);
            this.showDropDown();
        }
        return super.performClick();
    }

    /**
     * Always returning true lets filtering run at any text length, zero included.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public interface TextChangeListener {
        void onTextChange(String text);
    }
}
