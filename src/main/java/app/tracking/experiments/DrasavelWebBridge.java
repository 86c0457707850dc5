/*
 * Receives tracking data from page JavaScript as a JSON string and turns it into a Drasavel track.
 * sendTrackFromWebView parses the string into a raw Map, and buildTrack picks a view or event
 * builder from the type field. buildTrack then adds optional event data, experiments, the platform
 * fragment metric and the stream-name category before the track is sent. The built track is kept
 * in the track field, and every failure is logged instead of reaching the page.
 */
package app.tracking.experiments;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.quanerex.android.drasavel.Drasavel;
import com.quanerex.android.drasavel.Track;
import com.quanerex.android.drasavel.TrackBuilder;
import com.quanerex.android.drasavel.TrackType;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DrasavelWebBridge
{

	Context context;
	final String pathKey = "path";
	final String typeKey = "type";
	final String eventDataKey = "event_data";
	final String experimentsKey = "experiments";
	final String platformKey = "platform";
	final String streamNameKey = "stream_name";
	final String fragmentKey = "fragment";

	private static Gson gson = new Gson();

	/**
	 * Holds the track from the latest sendTrackFromWebView call; it is reset to null at the start
	 * of each call and stays null after a failure.
	 */
	Track track = null;

	public DrasavelWebBridge(final Context context)
	{
		this.context = context;
	}

	/**
	 * Any Throwable is caught here, including malformed JSON, a missing path or type key, or a bad
	 * cast in buildTrack, so the page never sees an exception.
	 */
	@JavascriptInterface
	public void sendTrackFromWebView(final String jsonTrack)
	{

		track = null;

		try
		{
			Map json = new Gson().fromJson(jsonTrack, Map.class);
			TrackBuilder newTrackBuilder = buildTrack(json);

			track = newTrackBuilder.getTrack();
			newTrackBuilder.send();
		}
		catch (Throwable ex)
		{
			Log.e(DrasavelWebBridge.class.getSimpleName(), "Error sending Drasavel track", ex);
			track = null;
		}

	}

	private final TrackBuilder buildTrack(final Map json)
	{
		TrackBuilder newTrackBuilder;

		// path and type are required: if either is absent, get returns null and toString throws,
		// which sendTrackFromWebView catches.
		final String trackedPath = json.get(pathKey).toString();
		final String trackedType = json.get(typeKey).toString();

		// Lowercasing with Locale.ROOT keeps the match independent of the device locale; any other
		// type value, including unknown ones, falls back to an event builder.
		if (trackedType.toLowerCase(Locale.ROOT).equals(TrackType.VIEW.toString()))
		{
			newTrackBuilder = Drasavel.viewBuilder(trackedPath);
		}
		else
		{
			newTrackBuilder = Drasavel.eventBuilder(trackedPath);
		}

		if (json.get(eventDataKey) != null)
		{
			final String eventData = json.get(eventDataKey).toString();
			// The event_data value's string form is parsed again as a separate JSON document, and
			// its entries are added to the builder.
			Map<String, String> eventDataJson = gson.fromJson(eventData, Map.class);
			newTrackBuilder.putAll(eventDataJson);
		}

		if (json.get(experimentsKey) != null)
		{
			addExperiments((Map) json.get(experimentsKey), newTrackBuilder);
		}

		if (json.get(platformKey) != null)
		{
			// platform is cast to a Map, so a non-object value throws ClassCastException, which is
			// caught by sendTrackFromWebView.
			final Map platform = (Map) json.get(platformKey);
			if (platform.get(fragmentKey) != null)
			{
				newTrackBuilder.addMetric(fragmentKey, platform.get(fragmentKey));
			}
		}

		if (json.get(streamNameKey) != null)
		{
			final String streamName = json.get(streamNameKey).toString();
			newTrackBuilder.setCategory(streamName);
		}

		return newTrackBuilder;
	}

	/**
	 * Each entry becomes an experiment named by its key, with the value's string form. A failure
	 * on one entry, such as a null value, is logged and the loop continues with the rest.
	 */
	private void addExperiments(final Map experimentsMap, final TrackBuilder trackBuilder)
	{
		final Set<String> keys = experimentsMap.keySet();
		for (String key : keys)
		{
			try
			{
				String experimentName = key;
				String experimentValue = experimentsMap.get(key).toString();
				trackBuilder.addExperiment(experimentName, experimentValue);
			}
			catch (Exception e)
			{
				Log.e("DRASAVEL", "Exception getting webview experiments", e);
			}
		}
	}
}
