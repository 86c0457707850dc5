/*
 * Contract for computing an integer width and height from an Android Context.
 */
package sizing;

import android.content.Context;

public interface SizeProvider {

	int getWidth(Context context);

	int getHeight(Context context);
}
