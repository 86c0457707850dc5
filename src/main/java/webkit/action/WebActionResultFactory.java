package webkit.action;

import android.content.Context;
import android.graphics.Bitmap;

import com.quanerex.android.mivitra.core.js.message.JsResult;
import com.quanerex.android.mivitra.pagenativeactions.model.RequestActionData;

/**
 * Provides a build for the result of an web action
 */
public interface WebActionResultFactory {

    /**
     *  Builds the default result
     *
     * @param context the context
     * @return the result of the action
     */
    JsResult buildDefaultResult(Context context);

    /**
     *  Builds the result for the given image and request data
     *
     * @param bitmap input image
     * @param context the context
     * @param requestData data of the requested action
     * @return the result of the action
     */
    JsResult buildActionResult(Bitmap bitmap, Context context, RequestActionData requestData);
}
