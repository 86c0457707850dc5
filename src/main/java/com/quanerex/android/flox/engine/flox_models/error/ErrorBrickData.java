/*
 * Immutable content for an error view: image name, title, subtitle and an action. Values are
 * gathered on the mutable Builder and copied once into final fields when build runs. The
 * package-private constructor means code outside this package creates instances only through the
 * Builder.
 */
package com.quanerex.android.flox.engine.flox_models.error;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.flox_models.Action;

import java.io.Serializable;

@Model
public class ErrorBrickData implements Serializable {

    private static final long serialVersionUID = -124495318742689153L;

    private final String imageName, title, subtitle;
    private final Action action;


    /**
     * Copies the builder's values at this moment, so later builder changes do not affect this
     * object; unset values stay null.
     */
    ErrorBrickData(Builder erroBrickDataBuilder) {
        this.imageName = erroBrickDataBuilder.imageName;
        this.title = erroBrickDataBuilder.title;
        this.subtitle = erroBrickDataBuilder.subtitle;
        this.action = erroBrickDataBuilder.action;
    }

    public Action getAction() {
        return action;
    }

    public String getImageName() {
        return imageName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Fields are package-private so the ErrorBrickData constructor can read them directly.
     */
    public static class Builder {

        String imageName, title, subtitle;
        Action action;

        /**
         * Each call makes a new object, so one builder can produce several with the same values.
         */
        public ErrorBrickData build() {
            return new ErrorBrickData(this);
        }

        /**
         * Setters return this so calls chain, e.g. new Builder().setTitle(t).setAction(a).build().
         */
        public Builder setAction(Action action) {
            this.action = action;
            return this;
        }

        public Builder setImageName(String imageName) {
            this.imageName = imageName;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
