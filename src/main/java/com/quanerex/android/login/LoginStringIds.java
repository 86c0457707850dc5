/*
 * Names the string resources of the login screens as fixed ids from this package's R class. Each
 * value is an int id, so the text must be fetched through a Context or Resources in the current
 * locale. Names follow three styles: upper case, camel case, and names copied from the resource
 * itself. A renamed or deleted resource breaks the build at the constant that points to it, since
 * R would no longer have that field.
 */
package com.quanerex.android.login;

/**
 * The texts of the login screens.
 */
public final class LoginStringIds {
    /**
     * EMPTY_INPUT and RETRY_BUTTON are upper case yet are ordinary string ids like the rest.
     */
    public static final int EMPTY_INPUT = R.string.login_empty_input;
    /**
     * RETRY_BUTTON and retry point to two separate resources, so a screen may show different texts
     * for them.
     */
    public static final int RETRY_BUTTON = R.string.login_retry_button;
    /**
     * From here the constant names drop the resource's login_ prefix.
     */
    public static final int appName = R.string.login_app_name;
    public static final int complaintAccountTakeOver = R.string.login_complaint_account_take_over;
    public static final int complaintDeviceTakeOver = R.string.login_complaint_device_take_over;
    public static final int emailTitle = R.string.login_email_title;
    public static final int networkError = R.string.login_network_error;
    public static final int networkErrorTitle = R.string.login_network_error_title;
    /**
     * The password button has one text for each state: hide while the password is shown, show
     * while it is hidden.
     */
    public static final int passwordButtonHide = R.string.login_password_button_hide;
    public static final int passwordButtonShow = R.string.login_password_button_show;
    public static final int retry = R.string.login_retry;
    /**
     * serverError and serverErrorSnackbar are separate texts, one for the full error and one for
     * the short snackbar message.
     */
    public static final int serverError = R.string.login_server_error;
    public static final int serverErrorSnackbar = R.string.login_server_error_snackbar;
    /**
     * The phone validation texts keep their resource names unchanged, thirteen constants in all,
     * covering the screen and its title, the waiting messages, code detection, an invalid code and
     * the error and fallback buttons.
     */
    public static final int login_phone_validation_close_description = R.string.login_phone_validation_close_description;
    public static final int login_phone_validation_code_detected = R.string.login_phone_validation_code_detected;
    public static final int login_phone_validation_detection_failed = R.string.login_phone_validation_detection_failed;
    public static final int login_phone_validation_error_button = R.string.login_phone_validation_error_button;
    public static final int login_phone_validation_error_subtitle = R.string.login_phone_validation_error_subtitle;
    public static final int login_phone_validation_error_title = R.string.login_phone_validation_error_title;
    public static final int login_phone_validation_fallback_button = R.string.login_phone_validation_fallback_button;
    public static final int login_phone_validation_invalid_code = R.string.login_phone_validation_invalid_code;
    public static final int login_phone_validation_screen_title = R.string.login_phone_validation_screen_title;
    public static final int login_phone_validation_subtitle = R.string.login_phone_validation_subtitle;
    public static final int login_phone_validation_title = R.string.login_phone_validation_title;
    /**
     * waiting and waiting_long are two texts, one for each wait length.
     */
    public static final int login_phone_validation_waiting = R.string.login_phone_validation_waiting;
    public static final int login_phone_validation_waiting_long = R.string.login_phone_validation_waiting_long;
    /**
     * The privacy texts come in two families of eighteen constants each, sharing one set of
     * three-letter suffixes: each suffix, such as MBO, appears once in each family, pointing to
     * login_privacy_libre_ plus the suffix in lower case, or to login_privacy_pago_ plus it.
     */
    public static final int MERCADO_LIBRE_MBO = R.string.login_privacy_libre_mbo;
    public static final int MERCADO_LIBRE_MCO = R.string.login_privacy_libre_mco;
    public static final int MERCADO_LIBRE_MCR = R.string.login_privacy_libre_mcr;
    public static final int MERCADO_LIBRE_MEC = R.string.login_privacy_libre_mec;
    public static final int MERCADO_LIBRE_MGT = R.string.login_privacy_libre_mgt;
    public static final int MERCADO_LIBRE_MHN = R.string.login_privacy_libre_mhn;
    public static final int MERCADO_LIBRE_MLA = R.string.login_privacy_libre_mla;
    public static final int MERCADO_LIBRE_MLB = R.string.login_privacy_libre_mlb;
    public static final int MERCADO_LIBRE_MLC = R.string.login_privacy_libre_mlc;
    public static final int MERCADO_LIBRE_MLM = R.string.login_privacy_libre_mlm;
    public static final int MERCADO_LIBRE_MLU = R.string.login_privacy_libre_mlu;
    public static final int MERCADO_LIBRE_MLV = R.string.login_privacy_libre_mlv;
    public static final int MERCADO_LIBRE_MNI = R.string.login_privacy_libre_mni;
    public static final int MERCADO_LIBRE_MPA = R.string.login_privacy_libre_mpa;
    public static final int MERCADO_LIBRE_MPE = R.string.login_privacy_libre_mpe;
    public static final int MERCADO_LIBRE_MPY = R.string.login_privacy_libre_mpy;
    public static final int MERCADO_LIBRE_MRD = R.string.login_privacy_libre_mrd;
    public static final int MERCADO_LIBRE_MSV = R.string.login_privacy_libre_msv;
    /**
     * This family mirrors the one above suffix by suffix; a new suffix needs a constant and a
     * resource in both families to stay symmetric.
     */
    public static final int MERCADO_PAGO_MBO = R.string.login_privacy_pago_mbo;
    public static final int MERCADO_PAGO_MCO = R.string.login_privacy_pago_mco;
    public static final int MERCADO_PAGO_MCR = R.string.login_privacy_pago_mcr;
    public static final int MERCADO_PAGO_MEC = R.string.login_privacy_pago_mec;
    public static final int MERCADO_PAGO_MGT = R.string.login_privacy_pago_mgt;
    public static final int MERCADO_PAGO_MHN = R.string.login_privacy_pago_mhn;
    public static final int MERCADO_PAGO_MLA = R.string.login_privacy_pago_mla;
    public static final int MERCADO_PAGO_MLB = R.string.login_privacy_pago_mlb;
    public static final int MERCADO_PAGO_MLC = R.string.login_privacy_pago_mlc;
    public static final int MERCADO_PAGO_MLM = R.string.login_privacy_pago_mlm;
    public static final int MERCADO_PAGO_MLU = R.string.login_privacy_pago_mlu;
    public static final int MERCADO_PAGO_MLV = R.string.login_privacy_pago_mlv;
    public static final int MERCADO_PAGO_MNI = R.string.login_privacy_pago_mni;
    public static final int MERCADO_PAGO_MPA = R.string.login_privacy_pago_mpa;
    public static final int MERCADO_PAGO_MPE = R.string.login_privacy_pago_mpe;
    public static final int MERCADO_PAGO_MPY = R.string.login_privacy_pago_mpy;
    public static final int MERCADO_PAGO_MRD = R.string.login_privacy_pago_mrd;
    public static final int MERCADO_PAGO_MSV = R.string.login_privacy_pago_msv;

    /**
     * The private constructor keeps the class from being instantiated; it holds only constants.
     */
    private LoginStringIds() {
    }
}
