package com.quanerex.android.login.data

/**
 * The wordings of the identification screen when it takes a legal id: [title] is the challenge's
 * wording_type and the name of the title text, [hint] the name of the input label text.
 */
enum class LegalIdentificationWordingsCode(val title: String, val hint: String) {
    LEGAL_ID_EMAIL_PHONE("login_legal_id_email_phone", "login_legal_id_email_phone_hint"),
    LEGAL_ID_EMAIL_PHONE_NICKNAME_MP("login_legal_id_email_phone_nickname_mp", "login_legal_id_email_phone_nickname_hint"),
    LEGAL_ID_EMAIL_PHONE_NICKNAME_ML("login_legal_id_email_phone_nickname_ml", "login_legal_id_email_phone_nickname_hint"),
    DEFAULT_ML("login_legal_id_default_ml", "login_legal_id_hint"),
    DEFAULT_MP("login_legal_id_default_mp", "login_legal_id_hint"),
    DEFAULT("login_legal_id_default", "login_legal_id_hint")
}
