package app.remedy.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanerex.android.remedy.dtos.InputStreamRequestBody;
import com.quanerex.android.remedy.models.KycData;

import text.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * Utility class to handle multi-part files.
 */
public final class UriFileUtils {

    /**
     * It will build a {@link Uri} to be redirected according to the configuration present in the URL,
     * and according to the redirect url that is inside its queryParams.
     *
     * @param url     Url including the redirection url and query params
     * @param kycData Object of KycData, used as handshake response data for initiative.
     * @return Full {@link Uri} to be opened to continue the KYC process
     */
    @NonNull
    @SuppressWarnings("PMD")
    public static Uri buildRedirectUri(
        @NonNull String url,
        @NonNull final KycData kycData,
        @Nullable final String kycFlowId,
        @Nullable final String environment
    ) {
        Uri baseUri = Uri.parse(url);
        // Keeps the scheme, authority and path of the URL but drops every query parameter. The
        // allowed parameters are re-added below.
        Uri.Builder uriBuilder = Uri.parse(baseUri.toString())
            .buildUpon()
            .clearQuery();

        // These four keys are dropped, ignoring case. A key repeated in the URL is copied once,
        // with only its first value.
        for (String key : baseUri.getQueryParameterNames()) {
            if (!key.equalsIgnoreCase("redirect_deeplink")
                && !key.equalsIgnoreCase("process_id")
                && !key.equalsIgnoreCase("initiative")
                && !key.equalsIgnoreCase("callback")) {
                uriBuilder.appendQueryParameter(key, baseUri.getQueryParameter(key));
            }
        }

        // The environment match ignores case. A null environment adds neither flag.
        if ("mock".equalsIgnoreCase(environment)) {
            uriBuilder.appendQueryParameter("mocked_flow", String.valueOf(true));
        }
        if ("iv_compliant_sandbox".equalsIgnoreCase(environment)
            || "iv_compliant_production".equalsIgnoreCase(environment)) {
            uriBuilder.appendQueryParameter("mocked_challenge", String.valueOf(true));
        }

        String redirectUri = baseUri.getQueryParameter("redirect_deeplink");
        Uri.Builder redirectUrlBuilder = Uri.parse(redirectUri).buildUpon();
        if (kycData.getCallback() != null) {
            redirectUrlBuilder.appendQueryParameter("callback", kycData.getCallback());
        }
        // A null or empty flow id adds no parameter.
        if (!StringUtils.isEmpty(kycFlowId)) {
            redirectUrlBuilder.appendQueryParameter("kyc_flow_id", kycFlowId);
        }
        // Appended last, so redirect_deeplink always ends the query string.
        uriBuilder.appendQueryParameter("redirect_deeplink", redirectUrlBuilder.build().toString());
        return uriBuilder.build();
    }

    /**
     * Gets the file name from its Uri.
     *
     * @param contentResolver The application's {@link ContentResolver} instance.
     * @param uri             The Uri of the file.
     * @return Returns the name of the file. It can return null.
     */
    @NonNull
    public static String getFileName(final @NonNull ContentResolver contentResolver, final @NonNull Uri uri) {
        String result = "";
        // For content URIs the provider's display name is tried first.
        if ("content".equals(uri.getScheme())) {
            // try-with-resources closes the cursor even if reading it throws.
            try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
        }

        // Falls back to the last path segment when the query gave no name or the scheme is not
        // content. For example, "/docs/id.pdf" gives "id.pdf", and a path with no slash is
        // returned whole.
        if (StringUtils.isEmpty(result)) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Gets the file size from its Uri.
     *
     * @param contentResolver The application's {@link ContentResolver} instance.
     * @param uri             The Uri of the file.
     * @return Returns the size of the file in MB.
     */
    public static long getFileSizeMb(final @NonNull ContentResolver contentResolver, final @NonNull Uri uri) {
        // Decimal megabytes with integer division, so anything under 1,000,000 bytes counts as
        // 0, and 2,500,000 bytes gives 2.
        return getFileSizeBytes(contentResolver, uri) / 1000000L;
    }

    private static long getFileSizeBytes(final ContentResolver contentResolver, final Uri uri) {
        try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
            if (cursor == null) {
                return new File(uri.getPath()).length();
            }
            final int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            cursor.moveToFirst();
            return cursor.getLong(sizeIndex);
        }
    }

    private static long getListSizeBytes(final ContentResolver contentResolver, final List<Uri> uriList) {
        long sizeBytes = 0L;
        for (Uri uri : uriList) {
            sizeBytes += getFileSizeBytes(contentResolver, uri);
        }
        return sizeBytes;
    }

    /**
     * Gets the file size in a list.
     *
     * @param contentResolver The application's {@link ContentResolver} instance.
     * @param uriList         The list to go through.
     * @return Returns the size of the list in MB.
     */
    public static long getListSizeMb(final @NonNull ContentResolver contentResolver,
                                     final @NonNull List<Uri> uriList) {
        // Bytes are summed before converting, so ten files of 900,000 bytes total 9. An empty
        // list gives 0.
        return getListSizeBytes(contentResolver, uriList) / 1000000L;
    }

    /**
     * Gets the file size in a map of files.
     *
     * @param contentResolver The application's {@link ContentResolver} instance.
     * @param uriMap          Map containing each list of uris for each field. Each list represents
     *                        the uris saved for that field.
     * @return Returns the size of the map in MB.
     */
    public static long getMapSizeMb(final @NonNull ContentResolver contentResolver,
                                    final @NonNull Map<String, List<Uri>> uriMap) {
        long sizeBytes = 0L;
        // Sums each field's list. An empty map gives 0.
        for (String key : uriMap.keySet()) {
            sizeBytes += getListSizeBytes(contentResolver, uriMap.get(key));
        }
        return sizeBytes / 1000000L;
    }

    /**
     * Gets the file extenssion from its Uri.
     *
     * @param contentResolver The application's {@link ContentResolver} instance.
     * @param uri             The Uri of the file.
     * @return Returns the extension of the file.
     */
    @Nullable
    public static String getExtension(final @NonNull ContentResolver contentResolver, final @NonNull Uri uri) {
        String extension;
        // Content URIs take the extension from the provider's MIME type, which yields null when
        // there is no mapping. Other URIs take it from the path suffix.
        if ("content".equals(uri.getScheme())) {
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(contentResolver.getType(uri));
        } else {
            File file = new File(uri.getPath());
            // Turning the path into a file URL lets getFileExtensionFromUrl read it. For example,
            // "/a/b.jpg" gives "jpg".
            String url = Uri.fromFile(file).toString();
            extension = MimeTypeMap.getFileExtensionFromUrl(url);
        }
        return extension;
    }

    /**
     * Parses a string url as a {@link Uri}.
     *
     * @param sourceUri The Url to be parsed.
     * @return The Uri from the passed in String.
     */
    @Nullable
    public static Uri parseUriOrNull(@Nullable String sourceUri) {
        // An empty string is treated like null.
        return sourceUri == null || sourceUri.isEmpty() ? null : Uri.parse(sourceUri);
    }

    /**
     * Method to create multi-part files based on the Uri
     *
     * @param contentResolver The application's {@link ContentResolver} instance.
     * @param name            The name of field that is the owner of the files.
     * @param imageUriList    The list of Uris to create the multiparts.
     * @return Returns the list of multi-part files.
     */
    public static List<MultipartBody.Part> createMultipartParts(final @NonNull ContentResolver contentResolver,
                                                                final @NonNull String name,
                                                                final @NonNull List<Uri> imageUriList) {
        // One part per URI, in input order, all under the same field name.
        List<MultipartBody.Part> parts = new ArrayList<>(imageUriList.size());
        for (Uri uri : imageUriList) {
            final MultipartBody.Part part = createMultipartPart(contentResolver, name, uri);
            parts.add(part);
        }
        return parts;
    }

      /**
     * Utility method that creates the multi-part file from the {@link Uri} and the field name
     * to which the multi-part file owner belongs.
     *
     * @param contentResolver The application's {@link ContentResolver} instance.
     * @param name            The name of field that is the owner of the files.
     * @param imageUri        The Uri to create the multi-part.
     * @return The multi-part file.
     */
    @NonNull
    private static MultipartBody.Part createMultipartPart(final ContentResolver contentResolver,
                                                          final String name,
                                                          final Uri imageUri) {
        // The part's content type is the provider's MIME type for the URI, and its filename comes
        // from getFileName.
        final InputStreamRequestBody body = new InputStreamRequestBody(MediaType.parse(contentResolver.getType(imageUri)), contentResolver, imageUri);
        return MultipartBody.Part.createFormData(name, getFileName(contentResolver, imageUri), body);
    }
}
