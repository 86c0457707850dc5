/*
 * Builds error screen models from string and image resources, choosing network content when the
 * error code is null and server content otherwise.
 */
package com.quanerex.android.errorhandler;

import android.content.Context;

import errorres.ErrorImages;
import errorres.ErrorStrings;

final class ErrorScreenFactory {

    public static ErrorScreenModel createErrorScreen(Context context, Integer errorCode) {
        final int rawTitle;
        final int rawMessage;
        final int imageRes;

        // Only nullness matters: any non-null code, whatever its value, selects the server texts
        // and image.
        if (errorCode == null) {
            rawTitle = ErrorStrings.networkTitle;
            rawMessage = ErrorStrings.networkMessage;
            imageRes = ErrorImages.networkImage;
        } else {
            rawTitle = ErrorStrings.serverTitle;
            rawMessage = ErrorStrings.serverMessage;
            imageRes = ErrorImages.serverImage;
        }

        // All texts are resolved through the context here, so the model holds plain strings.
        return new ErrorScreenModel.ErrorScreenModelBuilder()
                .setImageRes(imageRes)
                .setTitle(context.getString(rawTitle))
                .setMessage(context.getString(rawMessage))
                .setButtonText(context.getString(ErrorStrings.retryButton))
                .build();
    }

    public static ErrorScreenModel createSimpleErrorScreen(Context context, Integer errorCode) {
        // The simple variant sets no message or image, so the model's message is null and its
        // image resource is 0.
        final int title = errorCode == null ? ErrorStrings.simpleNetworkTitle : ErrorStrings.simpleServerTitle;

        return new ErrorScreenModel.ErrorScreenModelBuilder()
                .setTitle(context.getString(title))
                .setButtonText(context.getString(ErrorStrings.retryButton))
                .build();
    }
}
