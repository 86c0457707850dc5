package validators

/**
 * Creational pattern based on Factory Method to create any file validator that fits
 * based on [type] with dedicated logic to validate a file.
 */
object ValidatorFactory {

    /**
     * A null or unrecognized type falls back to accepting every file.
     */
    fun forType(type: String?): FileValidator = when (type) {
        FILE_MAX_SIZE -> MaxSizeValidator
        ALLOWED_FILE_FORMATS -> FormatsValidator
        else -> AcceptAllValidator
    }

    /**
     * These keys must match the validation type strings exactly.
     */
    private const val ALLOWED_FILE_FORMATS = "allowed_file_formats"

    private const val FILE_MAX_SIZE = "file_max_size"
}
