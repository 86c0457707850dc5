/*
 * RecyclerView adapter that shows search result map points as rows with an icon, title and
 * subtitle, and forwards row clicks to a listener given at construction. setResults swaps in a new
 * list and redraws every row. Each bind fills a holder, hides empty texts and attaches a click
 * handler for that row's result.
 */
package com.quanerex.android.maps.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanerex.android.maps.SearchResultMapPoint;

import app.maps.DrawableIds;
import app.maps.IdResources;
import app.maps.LayoutIds;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class MapSearchResultsAdapter extends RecyclerView.Adapter<MapSearchResultsAdapter.ResultViewHolder>
{
	/**
	 * Starts empty, so getItemCount is 0 before setResults; setResults keeps the caller's list
	 * object itself.
	 */
	private List<SearchResultMapPoint> results = new LinkedList<>();
	final SearchResultClickListener clickListener;

	public MapSearchResultsAdapter(SearchResultClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.searchResultItem, parent, false);
		return new ResultViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ResultViewHolder holder, int position)
	{
		final SearchResultMapPoint result = results.get(position);

		holder.titleView.setText(result.getTitle());
		holder.subtitleView.setText(result.getSubtitle());
		// A zero icon id falls back to the default result icon.
		holder.iconView.setImageResource(result.getIcon() == 0 ? DrawableIds.defaultResultIcon : result.getIcon());
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				clickListener.onResultClick(result);
			}
		});

		// These calls must follow the setText calls, because visibility is decided from the text
		// just bound; an empty title or subtitle gets GONE and takes no space.
		updateVisibility(holder.titleView);
		updateVisibility(holder.subtitleView);
	}

	public void setResults(List<SearchResultMapPoint> results)
	{
		this.results = results;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		return results.size();
	}

	private void updateVisibility(TextView textView)
	{
		final boolean visible = textView.getText().length() > 0;

		textView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public interface SearchResultClickListener extends Serializable
	{
		void onResultClick(SearchResultMapPoint mapPoint);
	}

	/**
	 * Looks up the three child views once per inflated row, so binding does not repeat
	 * findViewById.
	 */
	static class ResultViewHolder extends RecyclerView.ViewHolder
	{
		final ImageView iconView;
		final TextView titleView;
		final TextView subtitleView;

		ResultViewHolder(View itemView)
		{
			super(itemView);

			iconView = itemView.findViewById(IdResources.resultIcon);
			titleView = itemView.findViewById(IdResources.resultTitle);
			subtitleView = itemView.findViewById(IdResources.resultSubtitle);
		}
	}

}
