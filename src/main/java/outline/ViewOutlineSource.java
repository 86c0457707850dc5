/*
 * Contract for objects that supply an Android ViewOutlineProvider on request.
 */
package outline;

import android.view.ViewOutlineProvider;

public interface ViewOutlineSource {
	ViewOutlineProvider getOutlineProvider();
}
