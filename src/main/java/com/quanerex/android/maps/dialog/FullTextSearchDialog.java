/*
 * Dialog fragment for typing a map search query and listing results. Its arguments supply a
 * SearchInterface, a result click listener and a MapSearchState. onActivityCreated wires the
 * buttons and results adapter, adds the interface's top and bottom views to a container, then
 * attaches a debounced text watcher. The watcher passes each settled query to the interface and
 * the state, and results come back through showResults. Restored state refills the input and
 * earlier results when the watcher is built.
 */
package com.quanerex.android.maps.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanerex.android.maps.SearchInterface;
import com.quanerex.android.maps.SearchResultMapPoint;
import com.quanerex.android.maps.adapters.MapSearchResultsAdapter;
import com.quanerex.android.maps.domain.MapSearchState;

import app.maps.IdResources;
import app.maps.LayoutIds;
import app.maps.MapLayoutResourceIds;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FullTextSearchDialog extends DialogFragment
{
	private RecyclerView resultsList;

	EditText searchInput;
	private ImageView closeButton;
	private ImageView clearButton;
	private ViewGroup container;

	private MapSearchState mapState;

	public FullTextSearchDialog()
	{
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog gets its theme from MapLayoutResourceIds and ADJUST_RESIZE, so the window
		// resizes when the soft keyboard opens; without a window it is returned unstyled.
		Dialog dialog = new Dialog(getActivity(), MapLayoutResourceIds.firstLayoutResId);
		Window window = dialog.getWindow();
		if(window == null){
			return dialog;
		}
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		window.getAttributes().windowAnimations = MapLayoutResourceIds.fourthLayoutResId;
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(LayoutIds.fullTextSearchDialog, container);
		this.setCancelable(true);

		searchInput = view.findViewById(IdResources.searchInput);

		searchInput.requestFocus();

		closeButton = view.findViewById(IdResources.closeButton);
		clearButton = view.findViewById(IdResources.clearButton);
		resultsList = view.findViewById(IdResources.resultsList);
		this.container = view.findViewById(IdResources.viewsContainer);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		SearchInterface searchInterface = (SearchInterface) getArguments().getSerializable ("search_box_interface");
		MapSearchResultsAdapter.SearchResultClickListener mapSearchResultClickListener = (MapSearchResultsAdapter.SearchResultClickListener) getArguments ().getSerializable("search_result_click_listener");
		mapState = (MapSearchState)getArguments().getSerializable ("search_state");

		// If any argument is missing, nothing below is wired: no button handlers, no adapter and
		// no text watcher.
		if(mapSearchResultClickListener == null || searchInterface == null || mapState == null)
			return;

		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				searchInput.setText(null);
			}
		});

		// The adapter must be set before the SearchTextWatcher is built, because its constructor
		// may call showResults, which casts and uses this adapter.
		resultsList.setLayoutManager(new LinearLayoutManager(getContext()));
        MapSearchResultsAdapter mapSearchResultsAdapter = new MapSearchResultsAdapter(mapSearchResultClickListener);
        resultsList.setAdapter(mapSearchResultsAdapter);

		View topView = searchInterface.getTopView();
		if(topView != null){
			// The fixed id lets showResults and SearchTextWatcher find this view later; the top
			// view starts visible and the bottom one hidden.
			topView.setId (IdResources.searchTopView);
			topView.setVisibility(View.VISIBLE);
			container.addView(topView);
			FrameLayout.LayoutParams layoutParamsTop = (FrameLayout.LayoutParams) topView.getLayoutParams();
			layoutParamsTop.gravity = Gravity.CENTER;
		}

		View bottomView = searchInterface.getBottomView();
		if(bottomView != null){
			bottomView.setId (IdResources.searchBottomView);
			bottomView.setVisibility(View.INVISIBLE);
			container.addView(bottomView);
			FrameLayout.LayoutParams layoutParamsBottom = (FrameLayout.LayoutParams) bottomView.getLayoutParams();
			layoutParamsBottom.gravity = Gravity.CENTER;
		}

		// The watcher is built only after both views are added, because its constructor looks them
		// up by id.
		searchInput.addTextChangedListener(new SearchTextWatcher(this, searchInterface, mapState));
		searchInterface.onQueryChanged(mapState.getQuery());

		// After clearing, a later call here reads null values and stops at the guard above.
		getArguments().clear();
	}

	@Override
	public void onDestroyView()
	{
		// Detaches the views supplied by the interface so they can join a new container when the
		// view is recreated, since a view may have only one parent.
		container.removeAllViews();
		super.onDestroyView();
	}

	/**
	 * Saves the results into the state and shows the list, and hides the bottom view; the top view
	 * shows only when the list is empty.
	 */
	public void showResults(List<SearchResultMapPoint> results)
	{
		mapState.setSearchResults (results);

		setViewVisibility(resultsList, View.VISIBLE);
		((MapSearchResultsAdapter) resultsList.getAdapter()).setResults(results);

		View vieww = getView();
		if (vieww != null) {
			View topView = vieww.findViewById (IdResources.searchTopView);
			View bottomView = vieww.findViewById (IdResources.searchBottomView);

			setViewVisibility(topView, results.isEmpty () ? View.VISIBLE : View.INVISIBLE);
			setViewVisibility(bottomView, View.INVISIBLE);
		}
	}

	private void setViewVisibility(View view, int visibility)
	{
		if(view != null)
			view.setVisibility (visibility);
	}

	/**
	 * Debounces edits: each change cancels the pending query and schedules a new one 600 ms later,
	 * so typing a then b quickly delivers only ab.
	 */
	private static final class SearchTextWatcher implements TextWatcher
	{
		private EditText searchInput;
		private View clearButton;
		private View bottomView;
		private View topView;
		private Timer debounceTimer;
		private View resultsView;
		SearchInterface listener;
		MapSearchState state;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// The timer is null only before the first change, so every later change reports typing
			// started, even if the previous query was already sent.
			if (debounceTimer != null)
			{
				listener.onTypingStarted ();
				debounceTimer.cancel();
				debounceTimer = null;
			}
		}

		@Override
		public void afterTextChanged(final Editable s)
		{
			final String query = s.toString();
			setViewVisibility(clearButton, query.length() > 0 ? View.VISIBLE : View.GONE);

			// A non-empty query shows the bottom view and hides the top view and results; an empty
			// query leaves them as they are but still schedules a query.
			if(!TextUtils.isEmpty(query))
			{
				setViewVisibility(bottomView, View.VISIBLE);
				setViewVisibility(topView, View.INVISIBLE);
				setViewVisibility(resultsView, View.INVISIBLE);
			}

			if (debounceTimer == null)
			{
				debounceTimer = new Timer();
			}

			// The task runs on the Timer's background thread rather than the UI thread, so the
			// listener and the state are updated there.
			debounceTimer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					if (listener != null)
					{
						listener.onQueryChanged(query);
						state.setQuery (query);
					}
				}
			}, 600);
		}

		private void setViewVisibility(View view, int visibility)
		{
			if(view != null)
				view.setVisibility (visibility);
		}

		private SearchTextWatcher(FullTextSearchDialog dialog, SearchInterface listener, MapSearchState state)
		{
			// With no dialog view, every field stays null, including the listener, so scheduled
			// tasks send nothing.
			View view = dialog.getView();
			if(view == null)
				return;

			resultsView = view.findViewById(IdResources.resultsList);
			searchInput = view.findViewById(IdResources.searchInput);
			clearButton = view.findViewById(IdResources.clearButton);
			bottomView = view.findViewById(IdResources.searchBottomView);
			topView = view.findViewById(IdResources.searchTopView);

			this.state = state;

			String query = state.getQuery();

			// Restores the saved query with the cursor at its end; the watcher is not attached
			// yet, so this schedules no query.
			if(!TextUtils.isEmpty(query))
			{
				searchInput.setText(query);
				searchInput.setSelection(query.length());
			}

			List<SearchResultMapPoint> results = state.getSearchResults ();

			// Saved results are shown again, including an empty list, in which case showResults
			// makes the top view visible.
			if(results != null){
				setViewVisibility(topView, View.INVISIBLE);
				setViewVisibility(bottomView, View.INVISIBLE);

				dialog.showResults(results);
			}

			setViewVisibility(clearButton, searchInput.getText().length() > 0  ? View.VISIBLE : View.GONE);

			this.listener = listener;
		}
	}
}
