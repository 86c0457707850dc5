package com.quanerex.android.mivitra.core.action;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Defines the contract responsible for executing native actions emitted by the WebView runtime.
 */
public interface ActionExecutor {

  /**
   * Executes the supplied {@link NativeActionRequest}.
   *
   * @param actionRequest parsed action emitted by JavaScript.
   */
  Object execute(NativeActionRequest actionRequest, Continuation<? super Unit> continuation);
}
