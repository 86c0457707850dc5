package zendara;

import com.quanerex.android.mivitra.core.action.JsAction;

/**
 * Fixes the component type to ZendaRaComponent and declares nothing of its own.
 */
public interface PageAction extends JsAction<ZendaRaComponent> {
}
