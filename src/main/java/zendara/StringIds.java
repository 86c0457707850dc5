package zendara;

/**
 * Holds the R.string values of the download permission modals and of the image album.
 */
public final class StringIds {

    public static final int permissionsModalTitle = R.string.permissions_modal_file_title;

    public static final int permissionsModalMessage = R.string.permissions_modal_file_message;

    public static final int permissionsModalImageTitle = R.string.permissions_modal_image_title;

    public static final int permissionsModalImageMessage = R.string.permissions_modal_image_message;

    public static final int albumNameRes = R.string.app_name;
}
