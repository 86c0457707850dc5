/*
 * Republishes the image and camera permission modals' R.string ids, a title and a message for
 * each, as public int constants.
 */
package resources;

/**
 * Holds the R.string values of the permission modals.
 */
public final class StringIds {

    public static final int permissions_modal_image_title = R.string.permissions_modal_image_title;

    public static final int permissions_modal_image_message = R.string.permissions_modal_image_message;

    public static final int permissions_modal_camera_title = R.string.permissions_modal_camera_title;

    public static final int permissions_modal_camera_message = R.string.permissions_modal_camera_message;
}
