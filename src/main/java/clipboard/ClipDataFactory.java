/*
 * Builds a ClipData from a label and a payload string.
 */
package clipboard;

import android.content.ClipData;

public interface ClipDataFactory {

    ClipData createClipData(String labelTag, String payload);

}
