package com.quanerex.android.mivitra.core.js.handler;

import kotlin.Unit;

import com.quanerex.android.mivitra.core.js.message.JsMessage;

import kotlin.coroutines.Continuation;

/**
 * Contract for handling inbound JavaScript messages. Concrete handlers declare which
 * {@link JsMessage} payloads they support.
 */
public interface JsMessageHandler {

    /**
     * Executes the handler logic for the provided message.
     *
     * @param message raw payload received from the WebView.
     */
    Object handle(JsMessage message, Continuation<? super Unit> continuation);

    /**
     * Declares whether this handler can process the supplied message type.
     *
     * @param message payload to evaluate.
     * @return {@code true} when the handler recognizes the message and should process it.
     */
    boolean canHandle(JsMessage message);
}
