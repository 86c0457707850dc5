/*
 * Provides a search bar widget that inflates a layout holding a text field and a clear button,
 * passes each text edit to an optional QueryListener, and reports a submit when the keyboard's
 * search action fires. The clear button is shown only while there is text, and clicking it empties
 * the field, which fires the text callbacks again. The nested EditText shows the soft keyboard: if
 * asked before the input method is serving it, it records a pending request and carries it out
 * once an input connection is created. init runs from the constructor and must finish before any
 * setter, since every setter uses the views it looks up.
 */
package com.quanerex.android.flox.engine.widgets.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatEditText;

import com.quanerex.android.flox.engine.FloxIds;
import com.quanerex.android.flox.engine.FloxLayouts;

@Keep
public class SearchView extends LinearLayout
        implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    private ImageView searchClearButton;
    private EditText searchInput;
    private QueryListener queryListener;

    @Keep
    public static final class EditText extends AppCompatEditText {

        /**
         * Posted to the view's message queue so the keyboard is shown after the input connection
         * has been created, not while it is being created.
         */
        final Runnable runShowSoftInputIfNecessary = new Runnable() {
            @Override
            public void run() {
                showSoftInputIfNecessary();
            }
        };

        /**
         * True while a request to show the keyboard waits for the input method to serve this view;
         * it is cleared once the keyboard is shown or when hiding is requested.
         */
        private boolean hasPendingShowSoftInputRequest;

        public EditText(final Context context) {
            this(context, null);
        }

        public EditText(final Context context, final AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public EditText(final Context context, final AttributeSet attrs, final int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
            // Removing before posting keeps at most one run queued, even if several input
            // connections are created in a row.
            if (this.hasPendingShowSoftInputRequest) {
                this.removeCallbacks(this.runShowSoftInputIfNecessary);
                this.post(this.runShowSoftInputIfNecessary);
            }

            return super.onCreateInputConnection(outAttrs);
        }

        void setImeVisibility(final boolean visible) {
            final InputMethodManager imm =
                    (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            // Hiding also cancels any pending show, so a run that is already queued cannot reopen
            // the keyboard afterwards.
            if (!visible) {
                this.hasPendingShowSoftInputRequest = false;
                this.removeCallbacks(this.runShowSoftInputIfNecessary);
                imm.hideSoftInputFromWindow(this.getWindowToken(), 0);

            } else if (imm.isActive(this)) {
                // The input method already serves this view, so the keyboard is shown at once and
                // any pending request is dropped.
                this.hasPendingShowSoftInputRequest = false;
                this.removeCallbacks(this.runShowSoftInputIfNecessary);
                imm.showSoftInput(this, 0);

            } else {
                // Not served yet: the request is deferred until onCreateInputConnection posts the
                // show.
                this.hasPendingShowSoftInputRequest = true;
            }
        }

        void showSoftInputIfNecessary() {
            // Checking the flag again turns this run into a no-op when a hide came after the run
            // was posted.
            if (this.hasPendingShowSoftInputRequest) {
                final InputMethodManager imm =
                        (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(this, 0);
                this.hasPendingShowSoftInputRequest = false;
            }
        }
    }

    /**
     * Interface to listen the search events emitted
     */
    public interface QueryListener {

        /**
         * Called when the query text is changed by the user.
         *
         * @param newText the new content of the query text field.
         */
        void onQueryChanged(final String newText);

        /**
         * Called when the user submits the query with the search action of the keyboard.
         *
         * @param newText the new text sent
         */
        void onQuerySubmitted(final String newText);
    }

    public SearchView(final Context context) {
        this(context, null);
    }

    public SearchView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // The listener is optional; with none set, edits still update the clear button in
        // afterTextChanged.
        if (this.queryListener != null) {
            this.queryListener.onQueryChanged(s.toString());
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Example: after the user deletes the last character, the button becomes disabled and
        // INVISIBLE, which keeps its space so the layout does not shift.
        final boolean isEmpty = TextUtils.isEmpty(s);
        this.searchClearButton.setEnabled(!isEmpty);
        this.searchClearButton.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(final View v) {
        // Clearing the editable triggers the text watcher, so the listener receives an empty query
        // and the clear button hides.
        this.searchInput.getText().clear();
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        boolean handled = false;

        // Only the search action counts as a submit; other actions return false so the default
        // handling still runs.
        if (this.queryListener != null && actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.queryListener.onQuerySubmitted(v.getText().toString());
            handled = true;
        }

        return handled;
    }

    public void setPlaceholder(final CharSequence placeHolder) {
        this.searchInput.setHint(placeHolder);
    }

    /**
     * setText also fires the watcher, so the listener gets onQueryChanged for this value. The
     * cursor then moves to the end: for "shoes" the selection is 5, and for null or empty text it
     * is 0, so length is never called on null.
     */
    public void setQuery(final CharSequence query) {
        this.searchInput.setText(query);
        this.searchInput.setSelection(TextUtils.isEmpty(query) ? 0 : query.length());
    }

    public void setQueryListener(final QueryListener queryListener) {
        this.queryListener = queryListener;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Forces the width to be exact at the offered size, so the bar takes all the width the
        // parent allows even under an AT_MOST spec; the height spec passes through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                heightMeasureSpec);
    }

    final void init(final Context context) {
        // Inflates into this layout, so the ids looked up below are found among its own children.
        LinearLayout.inflate(context, FloxLayouts.SEARCH_LAYOUT, this);

        this.searchInput = this.findViewById(FloxIds.SEARCH_INPUT);
        this.searchInput.addTextChangedListener(this);
        this.searchInput.setOnEditorActionListener(this);

        this.searchClearButton = this.findViewById(FloxIds.CLEAR_BUTTON);
        this.searchClearButton.setOnClickListener(this);

        // Focus comes before the keyboard request; when the input method is not active yet, the
        // show waits for onCreateInputConnection.
        this.searchInput.requestFocus();
        this.searchInput.setImeVisibility(true);
    }
}
