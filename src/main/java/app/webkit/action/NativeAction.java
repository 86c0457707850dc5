package app.webkit.action;

import com.quanerex.android.mivitra.core.action.JsAction;

/**
 * Interface for native javascript actions.
 */

public interface NativeAction extends JsAction<ActionContext> {
}
