/*
 * Serializable callback that receives a map point; its nested implementation ignores the call and
 * prints only its class name.
 */
package com.quanerex.android.maps;

import java.io.Serializable;

public interface MapCardItemActionListener extends Serializable
{
	public static class NoActionListener implements MapCardItemActionListener
	{
		@Override
		public void onMapPointAction(MapPoint mapPoint)
		{
		}

		@Override
		public String toString()
		{
			return this.getClass().getSimpleName();
		}
	}

	void onMapPointAction(MapPoint mapPoint);
}
