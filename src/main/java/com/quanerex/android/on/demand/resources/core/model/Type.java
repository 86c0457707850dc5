package com.quanerex.android.on.demand.resources.core.model;

/**
 * The kinds of on-demand resource; a resource's url starts with its kind's name.
 */
public enum Type {
    IMAGE, FONT, JSON
}
