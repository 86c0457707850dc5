/*
 * Map point with an added subtitle and icon id, used for search result rows.
 */
package com.quanerex.android.maps;

public class SearchResultMapPoint extends MapPoint
{
	private String mapPointId;
	private CharSequence subtitle;
	private int icon;

	public int getIcon()
	{
		return icon;
	}

	public CharSequence getSubtitle()
	{
		return subtitle;
	}
}
