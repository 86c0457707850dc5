package com.quanerex.android.mivitra.core.action;

import com.quanerex.android.mivitra.core.action.api.WebViewActionContext;
import com.quanerex.android.mivitra.core.js.message.JsResult;

import kotlin.coroutines.Continuation;

/**
 * Contract for native actions triggered by JavaScript {@code callNative} messages.
 *
 * <p>Implementations receive typed payloads and return a {@link JsResult}.</p>
 */
public interface JsAction<T extends WebViewActionContext> {

  /**
   * @return the action identifier exposed to JavaScript.
   */
  String getAction();

  /**
   * Executes the action for a single payload and returns the contextual result.
   *
   * @param payload parsed request.
   */
  Object run(NativeActionRequest payload, T context, Continuation<? super JsResult> continuation);

  /**
   * @return execution flags for this action.
   */
  ActionFlags getExecutionMode();
}
