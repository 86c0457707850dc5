/*
 * Renders a brick the same way as RenderPerformer, but asks for the "present" transition instead
 * of "push".
 */
package com.quanerex.android.flox.engine.performers;

public class PresentPerformer extends RenderPerformer {

    @Override
    protected String getTransitionType() {
        return "present";
    }
}
