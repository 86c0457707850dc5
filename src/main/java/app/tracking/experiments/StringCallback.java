/*
 * Callback that receives a single String result through onResult.
 */
package app.tracking.experiments;

public interface StringCallback
{
	void onResult(final String string);

}
