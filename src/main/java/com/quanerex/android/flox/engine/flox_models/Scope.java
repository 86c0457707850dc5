/*
 * Serializable scope pairing a Type, PATH or PARAM, with a string value; without setters, only
 * deserialization fills them.
 */
package com.quanerex.android.flox.engine.flox_models;

import java.io.Serializable;

public class Scope implements Serializable {
    private static final long serialVersionUID = 4649643002340233046L;

    private Type type;

    private String value;

    public Type getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public enum Type {
        PATH,
        PARAM
    }
}
