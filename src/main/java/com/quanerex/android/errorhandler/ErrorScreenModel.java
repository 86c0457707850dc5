/*
 * Holds the title, message, button text and image resource for an error screen. A builder with
 * chaining setters fills these values, and build copies its current fields into a new model that
 * cannot change.
 */
package com.quanerex.android.errorhandler;

public final class ErrorScreenModel {

    private final String title;
    private final String message;
    private final String buttonText;
    private final int imageRes;

    /**
     * Package-private, so instances come only from the builder inside this package.
     */
    ErrorScreenModel(ErrorScreenModelBuilder builder) {
        this.imageRes = builder.imageRes;
        this.title = builder.title;
        this.message = builder.message;
        this.buttonText = builder.buttonText;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Fields left unset stay null for strings and 0 for the image; build can be called again after
     * more setter calls, and each call makes a separate model.
     */
    final static class ErrorScreenModelBuilder {

        String title;
        String message;
        int imageRes;
        String buttonText;

        public ErrorScreenModel build() {
            return new ErrorScreenModel(this);
        }

        public ErrorScreenModelBuilder setImageRes(int res) {
            imageRes = res;
            return this;
        }

        public ErrorScreenModelBuilder setButtonText(String text) {
            buttonText = text;
            return this;
        }

        public ErrorScreenModelBuilder setMessage(String text) {
            message = text;
            return this;
        }

        public ErrorScreenModelBuilder setTitle(String text) {
            title = text;
            return this;
        }
    }
}
