/*
 * Serializable map marker model holding coordinates, a title, an enabled flag and four icon
 * resource ids, one for each combination of selected and enabled. Constructors chain down to the
 * full one, which fills unset icons with 0 and collapsible with false. The no-argument form places
 * the point at 0,0, enabled, with no title. loadBitmap picks the bitmap for the current state and
 * falls back to decoding the matching icon resource.
 */
package com.quanerex.android.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import app.maps3.DrawableBitmaps;

public class MapPoint implements Serializable
{
	private String mapPointId;
	private double latitude;
	private double longitude;
	private CharSequence title;
	private boolean enabled;
	private Drawable image;
	private int defaultIcon;
	private int selectedIcon;
	private int disabledIcon;
	private int disabledSelectedIcon;
	private boolean collapsible;

	/**
	 * These fields are transient, so Java serialization skips them; after deserializing they are
	 * null and loadBitmap falls back to the icon ids.
	 */
	private transient Bitmap defaultBitmap;
	private transient Bitmap selectedBitmap;
	private transient Bitmap disabledBitmap;
	private transient Bitmap disabledSelectedBitmap;

	public MapPoint()
	{
		this (0.0D, 0.0D);
	}

	public MapPoint(double latitude, double longitude)
	{
		this (latitude, longitude, (CharSequence)null);
	}

	public MapPoint(double latitude, double longitude, CharSequence title)
	{
		this (latitude, longitude, title, true);
	}

	public MapPoint(double latitude, double longitude, CharSequence title, boolean enabled)
	{
		this (latitude, longitude, title, enabled, 0);
	}

	public MapPoint(double latitude, double longitude, CharSequence title, boolean enabled, int mapPointIcon)
	{
		this (latitude, longitude, title, enabled, mapPointIcon, 0, 0, 0);
	}

	public MapPoint(double latitude, double longitude, CharSequence title, boolean enabled, int defaultIcon, int selectedIcon, int disabledIcon, int disabledSelectedIcon)
	{
		this (latitude, longitude, title, enabled, defaultIcon, selectedIcon, disabledIcon, disabledSelectedIcon, false);
	}

	public MapPoint(double latitude, double longitude, CharSequence title, boolean enabled, int defaultIcon, int selectedIcon, int disabledIcon, int disabledSelectedIcon, boolean collapsible)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.title = title;
		this.enabled = enabled;
		this.defaultIcon = defaultIcon;
		this.selectedIcon = selectedIcon;
		this.disabledIcon = disabledIcon;
		this.disabledSelectedIcon = disabledSelectedIcon;
		this.collapsible = collapsible;
	}

	/**
	 * Uses the same state mapping as selectIconRes, applied to the bitmap fields, and selected is
	 * checked first: selected and disabled gives disabledSelectedBitmap.
	 */
	private Bitmap selectBitmap(boolean selected)
	{
		return selected && enabled ? selectedBitmap
								   : selected ? disabledSelectedBitmap : enabled ? defaultBitmap : disabledBitmap;
	}

	private int selectIconRes(boolean selected)
	{
		int iconRes;
		if (selected && enabled)
		{
			iconRes = selectedIcon;
		}
		else if (selected)
		{
			iconRes = disabledSelectedIcon;
		}
		else if (enabled)
		{
			iconRes = defaultIcon;
		}
		else
		{
			iconRes = disabledIcon;
		}
		// Non-positive ids collapse to 0, which loadBitmap treats as no icon, so it returns null
		// instead of decoding anything.
		return iconRes <= 0 ? 0 : iconRes;
	}

	// Returns the cached bitmap for the current state, or loads the matching icon resource.
	public Bitmap loadBitmap(Context contextWrapper, boolean selected)
	{
		Bitmap bitmap = selectBitmap(selected);
		if (bitmap == null)
		{
			int resId = selectIconRes(selected);
			if (resId != 0)
			{
				// The decoded bitmap goes back to the caller and the field is left unchanged, so a
				// later call with the same state decodes it again.
				bitmap = DrawableBitmaps.fromResource(contextWrapper, resId);
			}
		}
		return bitmap;
	}

	public LatLng getLatLng()
	{
		return new LatLng(latitude, longitude);
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public CharSequence getTitle()
	{
		return title;
	}
}
