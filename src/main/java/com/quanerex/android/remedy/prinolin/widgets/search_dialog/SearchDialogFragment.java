/*
 * Runs a search dialog whose content is driven by a SearchViewModel. onCreateView builds the view
 * model from the SearchableModel in the arguments and subscribes view updates to its LiveData
 * streams; onViewCreated then calls initialize so those streams emit. Typed text, row taps and
 * keyboard height go to the view model, and its results come back as options, selections, place
 * details or dismiss requests. Selections, searches and clears are passed to the
 * SearchDialogListener, which must be set before any of those events fire. Views are looked up
 * from rootView on demand, and some are cached in fields when first shown.
 */
package com.quanerex.android.remedy.prinolin.widgets.search_dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quanerex.android.andesui.button.AndesButton;
import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy;
import com.quanerex.android.andesui.textfield.AndesTextfield;
import com.quanerex.android.remedy.prinolin.challenges.dropdown.SearchableModel;
import com.quanerex.android.remedy.prinolin.dtos.AutocompleteData;
import com.quanerex.android.remedy.prinolin.dtos.Option;
import com.quanerex.android.remedy.prinolin.dtos.PlaceDetail;
import com.quanerex.android.remedy.prinolin.dtos.PredictionsList;
import com.quanerex.android.ui.widgets.MeliSpinner;

import java.util.List;

import app.remedy.resources.DimenIds;
import app.remedy.resources.DrawableIds;
import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;
import app.remedy.resources.ResourceStyles;
import remedy.util.TapDetector;
import app.tracking5.TrackingEvent;

public class SearchDialogFragment extends DialogFragment {

    private View rootView;

    private RecyclerView resultsList;

    private TextView emptyText;

    private AndesTextfield searchTextField;

    private SearchViewModel viewModel;

    private SearchDialogFragment.SearchDialogListener listener;

    /**
     * Passes the model in the argument Bundle under "data_key", the same key onCreateView reads,
     * so the model comes back with the fragment if it is recreated.
     */
    public static SearchDialogFragment newInstance(final SearchableModel model) {
        final Bundle args = new Bundle();
        args.putParcelable("data_key", model);

        final SearchDialogFragment fragment = new SearchDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame and leaves the appearance to the given
        // style resource.
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceStyles.searchDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        // Expects the fragment to have been built by newInstance, which is where the arguments are
        // set.
        final SearchableModel model = getArguments().getParcelable("data_key");

        // The factory hands the model to the view model. Because ViewModelProvider is scoped to
        // this fragment, it returns the same instance across configuration changes, so the model
        // is only used on first creation.
        viewModel = new ViewModelProvider(this, new SearchViewModelFactory(model))
                                                                .get(SearchViewModel.class);

        // Observers are tied to the view lifecycle and are registered again each time the view is
        // recreated. Values are delivered only once that lifecycle has started, after rootView is
        // assigned below, so the handlers can look up views from it.
        viewModel.getTitleData()
                    .observe(getViewLifecycleOwner(), this::showTitle);
        viewModel.getPlaceholderData()
                    .observe(getViewLifecycleOwner(), this::showSearchField);
        viewModel.getEmptyMessageData()
                    .observe(getViewLifecycleOwner(), this::showEmptyMessage);
        viewModel.getButtonTextData()
                    .observe(getViewLifecycleOwner(), this::showButton);
        viewModel.getOptionsData()
                    .observe(getViewLifecycleOwner(), this::showOptions);
        viewModel.getSelectedOptionData()
                    .observe(getViewLifecycleOwner(), this::onOptionSelected);
        viewModel.getPlaceDetailData()
                    .observe(getViewLifecycleOwner(), this::onPlaceSelected);
        viewModel.getDismissData()
                    .observe(getViewLifecycleOwner(), this::dismissIfRequested);
        viewModel.getResultsVisibleData()
                    .observe(getViewLifecycleOwner(), this::showResultsState);
        viewModel.getAutocompleteData()
                    .observe(getViewLifecycleOwner(), this::onAutocompleteSelected);
        // setupListeners uses searchTextField, so it relies on showSearchField having already
        // cached that field.
        viewModel.getEnabledData()
                    .observe(getViewLifecycleOwner(), this::setupListeners);

        rootView = inflater.inflate(LayoutIds2.searchDialog, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager must be in place before showOptions attaches an adapter that lays out
        // rows.
        resultsList = view.findViewById(ResourceIds.searchDialogRecycler);
        resultsList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Pushes the initial title, hint, button text, local options and enabled flag into the
        // streams observed above.
        viewModel.initialize();
        setupCloseButton();
    }

    private void setupCloseButton() {
        final ImageView closeButton = rootView.findViewById(ResourceIds.searchDialogClose);
        closeButton.setImageResource(DrawableIds.closeIcon);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    /**
     * A false value leaves the dialog without tap, text or layout listeners.
     */
    private void setupListeners(final boolean isEnabled) {
        if (!isEnabled) {
            return;
        }

        // TapDetector reports the tapped row's position, which the view model treats as an index
        // into its current filtered list.
        resultsList.addOnItemTouchListener(new TapDetector(getContext(), this::onItemClicked));

        searchTextField.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s,
                                          final int start,
                                          final int count,
                                          final int after) {
                // ignored event
            }

            @Override
            public void onTextChanged(final CharSequence s,
                                      final int start,
                                      final int before,
                                      final int count) {
                // ignored event
            }

            @Override
            public void afterTextChanged(final Editable text) {
                // Every edit reaches the view model, which decides between a remote autocomplete
                // request and local filtering.
                viewModel.onSearchTextChanged(text.toString());
            }
        });

        // Layout changes are used to infer whether the keyboard is open, because the container
        // shrinks relative to the window when the soft keyboard shows.
        final View root = rootView.findViewById(ResourceIds.searchDialogRoot);
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> checkKeyboardOpen(root)
        );
    }

    private void checkKeyboardOpen(final View root) {
        // Compares the full root view height with this container's height. For example, a 2000 px
        // root with a 1200 px container gives 800, which counts as open when the keyboardMinHeight
        // dimension is smaller than 800.
        final int heightDiff = root.getRootView().getHeight() - root.getHeight();
        final int rect = getResources()
                            .getDimensionPixelSize(DimenIds.keyboardMinHeight);

        viewModel.setKeyboardOpen(heightDiff > rect);
    }

    public void setListener(final SearchDialogFragment.SearchDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The null check lets hosts call this before onCreateView has created the view model, in which
     * case nothing happens.
     */
    public void resetSession() {
        if (viewModel != null) {
            viewModel.resetSession();
        }
    }

    private void onItemClicked(final View view, final int position) {
        viewModel.onOptionClicked(position);
    }

    /**
     * The close icon and the action button both go through clearSearch, which notifies, clears the
     * query and dismisses.
     */
    private void onCloseClicked(final View view) {
        clearSearch();
    }

    private void onActionClicked(final View view) {
        clearSearch();
    }

    private void onAutocompleteSelected(final AutocompleteData data) {
        listener.onAutocompleteSelected(data);
    }

    private void onPlaceSelected(final PlaceDetail placeDetail) {
        listener.onPlaceSelected(placeDetail);
    }

    /**
     * The query is cleared only after the listener has been told of the choice.
     */
    private void onOptionSelected(final Option option) {
        listener.onOptionChosen(option, null);
        searchTextField.setText("");
    }

    /**
     * The order is: the listener is told, the text is cleared, then the view model sets
     * dismissData, whose observer calls dismiss.
     */
    private void clearSearch() {
        listener.onSearchCleared(null);
        searchTextField.setText("");
        viewModel.requestDismiss();
    }

    private void dismissIfRequested(final Boolean mustDismiss) {
        if (mustDismiss) {
            dismiss();
        }
    }

    private void showTitle(final String title) {
        final TextView titleText = rootView.findViewById(ResourceIds.searchDialogTitle);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    private void showSearchField(final String hint) {
        searchTextField = rootView.findViewById(ResourceIds.searchDialogTextfield);
        searchTextField.setVisibility(View.VISIBLE);
        searchTextField.setPlaceholder(hint);
    }

    private void showEmptyMessage(final String message) {
        emptyText = rootView.findViewById(ResourceIds.searchDialogEmptyText);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(message);
    }

    private void showButton(final String text) {
        final AndesButton button = rootView.findViewById(ResourceIds.searchDialogButton);
        button.setText(text);
        button.setHierarchy(AndesButtonHierarchy.QUIET);
        button.setOnClickListener(this::onActionClicked);
    }

    /**
     * When results are visible, the empty text and the spinner are hidden; otherwise the list is
     * hidden and the empty message shown. emptyText must already have been found by
     * showEmptyMessage.
     */
    private void showResultsState(final boolean isVisible) {
        if (isVisible) {
            resultsList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            showLoading(false);
        } else {
            resultsList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public so the host can toggle loading during remote lookups. Turning loading off makes the
     * results list visible again whether or not it has rows.
     */
    public void showLoading(final boolean isLoading) {
        final MeliSpinner loadingView = rootView.findViewById(ResourceIds.searchDialogSpinner);

        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            resultsList.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            resultsList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each new list first reports the current query to the listener, then a fresh adapter replaces
     * all rows.
     */
    private void showOptions(final List<Option> options) {
        listener.onSearchPerformed(searchTextField.getText(), null);
        resultsList.setAdapter(new OptionsAdapter(options));
    }

    /**
     * The view model attaches this info to the pending remote selection, then delivers that option
     * and dismisses the dialog.
     */
    public void setAdditionalInfo(final JsonObject info) {
        viewModel.setAdditionalInfo(info);
    }

    /**
     * Remote results arrive from the host here and become the view model's filtered list.
     */
    public void setPredictions(final PredictionsList predictionsList) {
        viewModel.onPredictionsReceived(predictionsList);
    }

    /**
     * Host callbacks; every TrackingEvent argument this class passes is null.
     */
    public interface SearchDialogListener {

        void onPlaceSelected(final PlaceDetail placeDetail);

        void onAutocompleteSelected(final AutocompleteData data);

        void onSearchCleared(final TrackingEvent event);

        void onSearchPerformed(final String searchQuery, final TrackingEvent event);

        void onOptionChosen(final Option option, final TrackingEvent event);
    }
}
