/*
 * Short names for the UI kit's string resource ids, each copying one R.string field. Read them
 * with getString or getText, and pass format arguments when the resource text has placeholders.
 */
package app.resources5;

/**
 * Strings of the UI kit.
 */
public final class StringIds {
    public static final int accessibility_accessible_link = R.string.andes_accessibility_accessible_link;
    public static final int amountFieldErrorText = R.string.andes_amount_field_error_text;
    public static final int amountFieldExceededText = R.string.andes_amount_field_exceeded_text;
    public static final int amountFieldIsFullAnnouncement = R.string.andes_amount_field_is_full_announcement;
    /**
     * counterMaxLength and counterProgress are plain string resources, while the pluralised count
     * text is PluralIds.charactersLeft.
     */
    public static final int counterMaxLength = R.string.andes_counter_max_length;
    public static final int counterProgress = R.string.andes_counter_progress;
    public static final int decimalsConnectorAccessibility = R.string.andes_decimals_connector_accessibility;
    public static final int dumpWaitMessage = R.string.andes_dump_wait_message;
    public static final int errorState = R.string.andes_error_state;
    public static final int loadingStatusMessage = R.string.andes_loading_status_message;
    public static final int negativeAccessibility = R.string.andes_negative_accessibility;
    public static final int noMoreObjectsMessage = R.string.andes_no_more_objects_message;
    public static final int oneWordAccessibility = R.string.andes_one_word_accessibility;
    public static final int previousAccessibility = R.string.andes_previous_accessibility;
    public static final int retainedCountMessage = R.string.andes_retained_count_message;
    public static final int segmentActionLabel = R.string.andes_segment_action_label;
}
