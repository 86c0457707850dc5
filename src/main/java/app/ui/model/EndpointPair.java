/*
 * Immutable holder of two color tokens, read back by position: component1 gives the first and
 * component2 the second.
 */
package app.ui.model;

import app.color.ColorToken;

public final class EndpointPair {

    private final ColorToken first;

    private final ColorToken second;

    public EndpointPair(ColorToken first, ColorToken second) {
        this.first = first;
        this.second = second;
    }

    public final ColorToken component2() {
        return second;
    }

    public final ColorToken component1() {
        return first;
    }

}
