/*
 * Defines a fixed catalogue of currencies as enum constants. Each constant carries a string id, a
 * display text, four int description constants, a symbol, a decimal-place count, an icon int and a
 * crypto flag. The constructor stores these once when the enum class loads, and nothing writes
 * them again, so every constant's state is immutable and shared by all callers. Callers turn a
 * stored id back into a constant with get, then read values through the plain getters, with no
 * required call order. Only the last four constants set the crypto flag, and they differ from the
 * rest in decimals, icon and description wiring.
 */
package com.quanerex.android.commons.core.i18n.model;

import com.quanerex.android.commons.serialization.annotations.Model;

import lj.CryptoIcons;
import lj.EditableInputFields;

/**
 * Declaration order matters. values() returns the constants in this order, get scans in this
 * order, and ordinal() follows it. Inserting, removing or moving a constant shifts the ordinal of
 * every later one, so anything that depends on ordinals sees different numbers after a reorder.
 */
@Model
public enum Currency {

    /**
     * Arguments are positional and follow the constructor: id, description, singular, plural,
     * decimal singular, decimal plural, symbol, decimal places, icon, crypto flag. For REAL that
     * means id BRL, symbol R$, 2 decimal places, icon 0 and isCrypto false. Every constant up to
     * DOLLAR_FIJI passes 0 as icon and false as the flag.
     */
    REAL("BRL", "Real", EditableInputFields.REAL_SINGULAR, EditableInputFields.REAL_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "R$", 2, 0, false),
    /**
     * PESO_URUGUAYO's decimal constants are also passed by SOLES, COLONES, GUARANI,
     * GUILDER_CURACAO and KWANZA_ANGOLA. Changing the value behind PESO_URUGUAYO_DECIMAL_SINGULAR
     * or its plural changes what getDecimalSingularDescription and getDecimalPluralDescription
     * return for all six.
     */
    PESO_URUGUAYO("UYU", "Peso Uruguayo", EditableInputFields.PESO_URUGUAYO_SINGULAR, EditableInputFields.PESO_URUGUAYO_PLURAL, EditableInputFields.PESO_URUGUAYO_DECIMAL_SINGULAR, EditableInputFields.PESO_URUGUAYO_DECIMAL_PLURAL, "$", 2, 0, false),
    /**
     * PESO_CHILENO declares 0 decimal places but shares the DEFAULT_DECIMAL constants with
     * two-place currencies such as REAL. The decimal description ints therefore do not reveal
     * whether a currency has a fractional part. Only getDecimalPlaces carries that, here 0 against
     * REAL's 2.
     */
    PESO_CHILENO("CLP", "Peso Chileno", EditableInputFields.PESO_CHILENO_SINGULAR, EditableInputFields.PESO_CHILENO_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 0, 0, false),
    PESO_MEXICANO("MXN", "Peso Mexicano", EditableInputFields.PESO_MEXICANO_SINGULAR, EditableInputFields.PESO_MEXICANO_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    PESO_DOMINICANO("DOP", "Peso Dominicano", EditableInputFields.PESO_DOMINICANO_SINGULAR, EditableInputFields.PESO_DOMINICANO_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    BALBOA("PAB", "Balboa", EditableInputFields.BALBOA_SINGULAR, EditableInputFields.BALBOA_PLURAL, EditableInputFields.BALBOA_DECIMAL_SINGULAR, EditableInputFields.BALBOA_DECIMAL_PLURAL, "B/.", 2, 0, false),
    PESO_COLOMBIANO("COP", "Peso Colombiano", EditableInputFields.PESO_COLOMBIANO_SINGULAR, EditableInputFields.PESO_COLOMBIANO_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 0, 0, false),
    /**
     * BOLIVAR_SOBERANO and BOLIVAR_FUERTE pass identical int constants, the same symbol and the
     * same count of 2. Only the enum name, the id (VES or VEF) and the description differ, so
     * telling them apart needs getId, getDescription or the constant itself.
     */
    BOLIVAR_SOBERANO("VES", "Bolivar soberano", EditableInputFields.BOLIVAR_SINGULAR, EditableInputFields.BOLIVAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "Bs.", 2, 0, false),
    BOLIVAR_FUERTE("VEF", "Bolivar fuerte", EditableInputFields.BOLIVAR_SINGULAR, EditableInputFields.BOLIVAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "Bs.", 2, 0, false),
    /**
     * SOLES borrows the PESO_URUGUAYO decimal constants rather than a set of its own. Decimal
     * constants are shared the same way elsewhere: the EURO set is also passed by RUPIA_MAURICIO,
     * SHILLING_UGANDA and RAND_AFRICA_SUL, and the YEN set by RIEL, RUPIAH and RINGGIT.
     */
    SOLES("PEN", "Soles", EditableInputFields.SOL_SINGULAR, EditableInputFields.SOL_PLURAL, EditableInputFields.PESO_URUGUAYO_DECIMAL_SINGULAR, EditableInputFields.PESO_URUGUAYO_DECIMAL_PLURAL, "S/", 2, 0, false),
    COLONES("CRC", "Colones", EditableInputFields.COLON_SINGULAR, EditableInputFields.COLON_PLURAL, EditableInputFields.PESO_URUGUAYO_DECIMAL_SINGULAR, EditableInputFields.PESO_URUGUAYO_DECIMAL_PLURAL, "\u00a2", 2, 0, false),
    PESO_ARGENTINO("ARS", "Peso Argentino", EditableInputFields.PESO_ARGENTINO_SINGULAR, EditableInputFields.PESO_ARGENTINO_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    UNIDAD_DE_FOMENTO("CLF", "Unidad de Fomento", EditableInputFields.UNIDAD_DE_FOMENTO_SINGULAR, EditableInputFields.UNIDAD_DE_FOMENTO_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "UF", 2, 0, false),
    BOLIVIANO("BOB", "Boliviano", EditableInputFields.BOLIVIANO_SINGULAR, EditableInputFields.BOLIVIANO_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "Bs", 2, 0, false),
    GUARANI("PYG", "Guaran\u00ed", EditableInputFields.GUARANI_SINGULAR, EditableInputFields.GUARANI_PLURAL, EditableInputFields.PESO_URUGUAYO_DECIMAL_SINGULAR, EditableInputFields.PESO_URUGUAYO_DECIMAL_PLURAL, "\u20b2", 0, 0, false),
    QUETZAL("GTQ", "Quetzal Guatemalteco", EditableInputFields.QUETZAL_SINGULAR, EditableInputFields.QUETZAL_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "Q", 2, 0, false),
    LEMPIRA("HNL", "Lempira", EditableInputFields.LEMPIRA_SINGULAR, EditableInputFields.LEMPIRA_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "L", 0, 0, false),
    CORDOBA("NIO", "C\u00f3rdoba", EditableInputFields.CORDOBA_SINGULAR, EditableInputFields.CORDOBA_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "C$", 0, 0, false),
    EURO("EUR", "Euros", EditableInputFields.EURO_SINGULAR, EditableInputFields.EURO_PLURAL, EditableInputFields.EURO_DECIMAL_SINGULAR, EditableInputFields.EURO_DECIMAL_PLURAL, "", 2, 0, false),
    CUBAN("CUC", "", EditableInputFields.CUBAN_SINGULAR, EditableInputFields.CUBAN_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "", 0, 0, false),
    RIYAL_CATARI("QAR", "Riyal", EditableInputFields.RIYAL_SINGULAR, EditableInputFields.RIYAL_PLURAL, EditableInputFields.RIYAL_CATARI_DECIMAL_SINGULAR, EditableInputFields.RIYAL_CATARI_DECIMAL_PLURAL, "\ufdfc", 2, 0, false),
    /**
     * POUND_SINGULAR and POUND_PLURAL are also passed by LIBRA_EGIPCIA, POUND_FALKLANDS,
     * POUND_ILHA_DE_MAN, POUND_JERSEY and LIRA_LIBANO. getSingularDescription and
     * getPluralDescription therefore return the same values for all six, and these ints cannot
     * identify one currency.
     */
    LIBRA("GBP", "Libra", EditableInputFields.POUND_SINGULAR, EditableInputFields.POUND_PLURAL, EditableInputFields.POUND_DECIMAL_SINGULAR, EditableInputFields.POUND_DECIMAL_PLURAL, "\u00a3", 2, 0, false),
    ZLOTY("PLN", "Zloty", EditableInputFields.ZLOTY_SINGULAR, EditableInputFields.ZLOTY_PLURAL, EditableInputFields.ZLOTY_DECIMAL_SINGULAR, EditableInputFields.ZLOTY_DECIMAL_PLURAL, "z\u0142", 2, 0, false),
    BAHT_TAILANDES("THB", "Baht", EditableInputFields.BAHT_SINGULAR, EditableInputFields.BAHT_PLURAL, EditableInputFields.BAHT_DECIMAL_SINGULAR, EditableInputFields.BAHT_DECIMAL_PLURAL, "\u0e3f", 2, 0, false),
    /**
     * CROWN_SINGULAR and CROWN_PLURAL are shared by COROA_TCHECA, COROA_SUECA, COROA_DINAMARQUESA,
     * COROA_NORUEGUESA and KORUNA_ICELAND. COROA_TCHECA keeps its own decimal constants and
     * symbol, so only its singular and plural descriptions coincide with the others.
     */
    COROA_TCHECA("CZK", "Coroa Tcheca", EditableInputFields.CROWN_SINGULAR, EditableInputFields.CROWN_PLURAL, EditableInputFields.CZECH_CROWN_DECIMAL_SINGULAR, EditableInputFields.CZECH_CROWN_DECIMAL_PLURAL, "K\u010d", 2, 0, false),
    IENE("JPY", "Iene", EditableInputFields.YEN_SINGULAR, EditableInputFields.YEN_PLURAL, EditableInputFields.YEN_DECIMAL_SINGULAR, EditableInputFields.YEN_DECIMAL_PLURAL, "\u00a5", 0, 0, false),
    DIRHAM("AED", "Dirham", EditableInputFields.DIRHAM_SINGULAR, EditableInputFields.DIRHAM_PLURAL, EditableInputFields.DIRHAM_DECIMAL_SINGULAR, EditableInputFields.DIRHAM_DECIMAL_PLURAL, "\u062f.\u0625", 2, 0, false),
    /**
     * COROA_SUECA, COROA_DINAMARQUESA and COROA_NORUEGUESA pass the same four description
     * constants, the symbol kr and 2 decimal places. Apart from the enum name, id and description
     * they are interchangeable. KORUNA_ICELAND also uses kr but has 0 places and its own decimal
     * constants.
     */
    COROA_SUECA("SEK", "Coroa Sueca", EditableInputFields.CROWN_SINGULAR, EditableInputFields.CROWN_PLURAL, EditableInputFields.SWEDISH_CROWN_DECIMAL_SINGULAR, EditableInputFields.SWEDISH_CROWN_DECIMAL_PLURAL, "kr", 2, 0, false),
    /**
     * DINAR_JORDANO is one of six constants with 3 decimal places, with DINAR_KUWAIT,
     * DINAR_TUNISIA, RIYAL_OMANI, DINAR_IRAQUE and DINAR_BAHREIN. Across all non-crypto constants
     * getDecimalPlaces returns only 0, 2 or 3, so code that assumes two places misreads these six
     * by a factor of ten.
     */
    DINAR_JORDANO("JOD", "Dinar", EditableInputFields.DINAR_SINGULAR, EditableInputFields.DINAR_PLURAL, EditableInputFields.JORDANIAN_DINAR_DECIMAL_SINGULAR, EditableInputFields.JORDANIAN_DINAR_DECIMAL_PLURAL, "\u062f.\u0627", 3, 0, false),
    LIBRA_EGIPCIA("EGP", "Libra Eg\u00edpcia", EditableInputFields.POUND_SINGULAR, EditableInputFields.POUND_PLURAL, EditableInputFields.JORDANIAN_DINAR_DECIMAL_SINGULAR, EditableInputFields.JORDANIAN_DINAR_DECIMAL_PLURAL, "\u00a3", 2, 0, false),
    COROA_DINAMARQUESA("DKK", "Coroa Dinamarquesa", EditableInputFields.CROWN_SINGULAR, EditableInputFields.CROWN_PLURAL, EditableInputFields.SWEDISH_CROWN_DECIMAL_SINGULAR, EditableInputFields.SWEDISH_CROWN_DECIMAL_PLURAL, "kr", 2, 0, false),
    FRANCO_SUICO("CHF", "Franco Su\u00ed\u00e7o", EditableInputFields.FRANC_SINGULAR, EditableInputFields.FRANC_PLURAL, EditableInputFields.SWISS_FRANC_DECIMAL_SINGULAR, EditableInputFields.SWISS_FRANC_DECIMAL_PLURAL, "CHF", 2, 0, false),
    FORINT_HUNGARO("HUF", "Florim", EditableInputFields.FLORIN_SINGULAR, EditableInputFields.FLORIN_PLURAL, EditableInputFields.FORINT_DECIMAL_SINGULAR, EditableInputFields.FORINT_DECIMAL_PLURAL, "Ft", 2, 0, false),
    HRYVNIA("UAH", "Hryvnia", EditableInputFields.HRYVNIA_SINGULAR, EditableInputFields.HRYVNIA_PLURAL, EditableInputFields.HRYVNIA_DECIMAL_SINGULAR, EditableInputFields.HRYVNIA_DECIMAL_PLURAL, "\u20b4", 2, 0, false),
    YUAN("CNY", "Yuan", EditableInputFields.YUAN_SINGULAR, EditableInputFields.YUAN_PLURAL, EditableInputFields.YUAN_DECIMAL_SINGULAR, EditableInputFields.YUAN_DECIMAL_PLURAL, "\u00a5", 2, 0, false),
    LIRA_TURCA("TRY", "Lira Turca", EditableInputFields.LIRA_SINGULAR, EditableInputFields.LIRA_PLURAL, EditableInputFields.LIRA_DECIMAL_SINGULAR, EditableInputFields.LIRA_DECIMAL_PLURAL, "\u20ba", 2, 0, false),
    DIRHAM_MARROQUINO("MAD", "Dirham", EditableInputFields.DIRHAM_SINGULAR, EditableInputFields.DIRHAM_PLURAL, EditableInputFields.MOROCCAN_DIRHAM_DECIMAL_SINGULAR, EditableInputFields.MOROCCAN_DIRHAM_DECIMAL_PLURAL, "\u062f.\u0645.", 2, 0, false),
    FLORIM_ARUBA("AWG", "Florim", EditableInputFields.FLORIN_SINGULAR, EditableInputFields.FLORIN_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "\u0192", 2, 0, false),
    LEV_BULGARO("BGN", "Lev", EditableInputFields.LEV_SINGULAR, EditableInputFields.LEV_PLURAL, EditableInputFields.LEV_DECIMAL_SINGULAR, EditableInputFields.LEV_DECIMAL_PLURAL, "\u043b\u0432", 2, 0, false),
    FRANCO_POLINESIA("XPF", "Franco", EditableInputFields.FRANC_SINGULAR, EditableInputFields.FRANC_PLURAL, EditableInputFields.MOROCCAN_DIRHAM_DECIMAL_SINGULAR, EditableInputFields.MOROCCAN_DIRHAM_DECIMAL_PLURAL, "\u20a3", 0, 0, false),
    DONG("VND", "Dong", EditableInputFields.DONG_SINGULAR, EditableInputFields.DONG_PLURAL, EditableInputFields.DONG_DECIMAL_SINGULAR, EditableInputFields.DONG_DECIMAL_PLURAL, "\u20ab", 0, 0, false),
    WON_COREANO("KRW", "Won", EditableInputFields.WON_SINGULAR, EditableInputFields.WON_PLURAL, EditableInputFields.WON_DECIMAL_SINGULAR, EditableInputFields.WON_DECIMAL_PLURAL, "\u20a9", 0, 0, false),
    RIEL("KHR", "Riel", EditableInputFields.RIEL_SINGULAR, EditableInputFields.RIEL_PLURAL, EditableInputFields.YEN_DECIMAL_SINGULAR, EditableInputFields.YEN_DECIMAL_PLURAL, "\u17db", 2, 0, false),
    RUPIAH("IDR", "Rupia", EditableInputFields.RUPIAH_SINGULAR, EditableInputFields.RUPIAH_PLURAL, EditableInputFields.YEN_DECIMAL_SINGULAR, EditableInputFields.YEN_DECIMAL_PLURAL, "Rp", 2, 0, false),
    COROA_NORUEGUESA("NOK", "Coroa Norueguesa", EditableInputFields.CROWN_SINGULAR, EditableInputFields.CROWN_PLURAL, EditableInputFields.SWEDISH_CROWN_DECIMAL_SINGULAR, EditableInputFields.SWEDISH_CROWN_DECIMAL_PLURAL, "kr", 2, 0, false),
    LEK_ALBANO("ALL", "Lek", EditableInputFields.LEK_SINGULAR, EditableInputFields.LEK_PLURAL, EditableInputFields.LEK_DECIMAL_SINGULAR, EditableInputFields.LEK_DECIMAL_PLURAL, "L", 2, 0, false),
    RINGGIT("MYR", "Ringgit", EditableInputFields.RINGGIT_SINGULAR, EditableInputFields.RINGGIT_PLURAL, EditableInputFields.YEN_DECIMAL_SINGULAR, EditableInputFields.YEN_DECIMAL_PLURAL, "RM", 2, 0, false),
    SHEKEL("ILS", "Shekel", EditableInputFields.SHEKEL_SINGULAR, EditableInputFields.SHEKEL_PLURAL, EditableInputFields.SHEKEL_DECIMAL_SINGULAR, EditableInputFields.SHEKEL_DECIMAL_PLURAL, "\u20aa", 2, 0, false),
    LEU_ROMENO("RON", "Leu", EditableInputFields.LEU_SINGULAR, EditableInputFields.LEU_PLURAL, EditableInputFields.LEU_DECIMAL_SINGULAR, EditableInputFields.LEU_DECIMAL_PLURAL, "lei", 2, 0, false),
    SHILLING_TANZANIA("TZS", "Shilling", EditableInputFields.SHILLING_SINGULAR, EditableInputFields.SHILLING_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "Sh", 2, 0, false),
    ARIARY_MALAGASY("MGA", "Ariary", EditableInputFields.ARIARY_SINGULAR, EditableInputFields.ARIARY_PLURAL, EditableInputFields.ARIARY_DECIMAL_SINGULAR, EditableInputFields.ARIARY_DECIMAL_PLURAL, "Ar", 0, 0, false),
    RUPEE_NEPAL("NPR", "R\u00fapia Nepalesa", EditableInputFields.RUPEE_SINGULAR, EditableInputFields.RUPEE_PLURAL, EditableInputFields.NEPALESE_RUPEE_DECIMAL_SINGULAR, EditableInputFields.NEPALESE_RUPEE_DECIMAL_PLURAL, "\u20a8", 2, 0, false),
    FRANC_GUINE_BISSAU("XOF", "Franco CFA", EditableInputFields.AFRICAN_FRANC_SINGULAR, EditableInputFields.AFRICAN_FRANC_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "Fr", 0, 0, false),
    LEONE_SIERRA_LEONE("SLE", "Leone", EditableInputFields.LEONE_SINGULAR, EditableInputFields.LEONE_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "Le", 2, 0, false),
    SOM_UZBEQUISTAO("UZS", "Som Uzbeque", EditableInputFields.SOM_SINGULAR, EditableInputFields.SOM_PLURAL, EditableInputFields.UZBEK_SOM_DECIMAL_SINGULAR, EditableInputFields.UZBEK_SOM_DECIMAL_PLURAL, "\u043b\u0432", 2, 0, false),
    KWACHA_ZAMBIA("ZMW", "Kwacha", EditableInputFields.KWACHA_SINGULAR, EditableInputFields.KWACHA_PLURAL, EditableInputFields.KWACHA_DECIMAL_SINGULAR, EditableInputFields.KWACHA_DECIMAL_PLURAL, "ZK", 2, 0, false),
    FRANC_GABAO("XAF", "Franco CFA", EditableInputFields.AFRICAN_FRANC_SINGULAR, EditableInputFields.AFRICAN_FRANC_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "FCFA", 0, 0, false),
    DALASI_GAMBIA("GMD", "Dalasi", EditableInputFields.DALASI_SINGULAR, EditableInputFields.DALASI_PLURAL, EditableInputFields.DALASI_DECIMAL_SINGULAR, EditableInputFields.DALASI_DECIMAL_PLURAL, "D", 2, 0, false),
    POUND_FALKLANDS("FKP", "Libra das Ilhas Malvinas", EditableInputFields.POUND_SINGULAR, EditableInputFields.POUND_PLURAL, EditableInputFields.POUND_DECIMAL_SINGULAR, EditableInputFields.POUND_DECIMAL_PLURAL, "\u00a3", 2, 0, false),
    PATACA_MACAU("MOP", "Pataca", EditableInputFields.PATACA_SINGULAR, EditableInputFields.PATACA_PLURAL, EditableInputFields.PATACA_DECIMAL_SINGULAR, EditableInputFields.PATACA_DECIMAL_PLURAL, "MOP$", 2, 0, false),
    TAKA_BANGLADESH("BDT", "Taka", EditableInputFields.TAKA_SINGULAR, EditableInputFields.TAKA_PLURAL, EditableInputFields.TAKA_DECIMAL_SINGULAR, EditableInputFields.TAKA_DECIMAL_PLURAL, "\u09f3", 2, 0, false),
    DINAR_KUWAIT("KWD", "Dinar do Kuwait", EditableInputFields.DINAR_SINGULAR, EditableInputFields.DINAR_PLURAL, EditableInputFields.DIRHAM_DECIMAL_SINGULAR, EditableInputFields.DIRHAM_DECIMAL_PLURAL, "\u062f.\u0643", 3, 0, false),
    TALA_SAMOA("WST", "Tala", EditableInputFields.TALA_SINGULAR, EditableInputFields.TALA_PLURAL, EditableInputFields.TALA_DECIMAL_SINGULAR, EditableInputFields.TALA_DECIMAL_PLURAL, "T", 2, 0, false),
    CEDI_GHANA("GHS", "Cedi", EditableInputFields.CEDI_SINGULAR, EditableInputFields.CEDI_PLURAL, EditableInputFields.CEDI_DECIMAL_SINGULAR, EditableInputFields.CEDI_DECIMAL_PLURAL, "\u20b5", 2, 0, false),
    LEU_MOLDAVIA("MDL", "Leu", EditableInputFields.LEU_SINGULAR, EditableInputFields.LEU_PLURAL, EditableInputFields.LEU_DECIMAL_SINGULAR, EditableInputFields.LEU_DECIMAL_PLURAL, "L", 2, 0, false),
    DINAR_TUNISIA("TND", "Dinar Tunisiano", EditableInputFields.DINAR_SINGULAR, EditableInputFields.DINAR_PLURAL, EditableInputFields.TUNISIAN_DINAR_DECIMAL_SINGULAR, EditableInputFields.TUNISIAN_DINAR_DECIMAL_PLURAL, "\u062f.\u062a", 3, 0, false),
    DINAR_SERBIA("RSD", "Dinar S\u00e9rvio", EditableInputFields.DINAR_SINGULAR, EditableInputFields.DINAR_PLURAL, EditableInputFields.SERBIAN_DINAR_DECIMAL_SINGULAR, EditableInputFields.SERBIAN_DINAR_DECIMAL_PLURAL, "\u0414\u0438\u043d.", 2, 0, false),
    KINA_PAPUA_NOVA_GUINE("PGK", "Kina", EditableInputFields.KINA_SINGULAR, EditableInputFields.KINA_PLURAL, EditableInputFields.KINA_DECIMAL_SINGULAR, EditableInputFields.KINA_DECIMAL_PLURAL, "K", 2, 0, false),
    PULA_BOTSANA("BWP", "Pula", EditableInputFields.PULA_SINGULAR, EditableInputFields.PULA_PLURAL, EditableInputFields.PULA_DECIMAL_SINGULAR, EditableInputFields.PULA_DECIMAL_PLURAL, "P", 2, 0, false),
    GUILDER_CURACAO("ANG", "Florim Antilhano", EditableInputFields.FLORIN_SINGULAR, EditableInputFields.FLORIN_PLURAL, EditableInputFields.PESO_URUGUAYO_DECIMAL_SINGULAR, EditableInputFields.PESO_URUGUAYO_DECIMAL_PLURAL, "\u0192", 2, 0, false),
    KWANZA_ANGOLA("AOA", "Kwanza", EditableInputFields.KWANZA_SINGULAR, EditableInputFields.KWANZA_PLURAL, EditableInputFields.PESO_URUGUAYO_DECIMAL_SINGULAR, EditableInputFields.PESO_URUGUAYO_DECIMAL_PLURAL, "Kz", 2, 0, false),
    RUPEE_SEYCHELLES("SCR", "R\u00fapia Seychelles", EditableInputFields.RUPEE_SINGULAR, EditableInputFields.RUPEE_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "\u20a8", 2, 0, false),
    /**
     * name() and Enum.valueOf use the name exactly as declared, mixed case included. A lookup by
     * name must spell Rufiyaa_MALDIVAS character for character. get with the id MVR does not
     * depend on the name at all.
     */
    Rufiyaa_MALDIVAS("MVR", "Rufiyaa", EditableInputFields.RUFIYAA_SINGULAR, EditableInputFields.RUFIYAA_PLURAL, EditableInputFields.RUFIYAA_DECIMAL_SINGULAR, EditableInputFields.RUFIYAA_DECIMAL_PLURAL, "Rf", 2, 0, false),
    KORUNA_ICELAND("ISK", "Coroa Islandesa", EditableInputFields.CROWN_SINGULAR, EditableInputFields.CROWN_PLURAL, EditableInputFields.ICELANDIC_CROWN_DECIMAL_SINGULAR, EditableInputFields.ICELANDIC_CROWN_DECIMAL_PLURAL, "kr", 0, 0, false),
    FRANC_BURUNDI("BIF", "Franco Burund\u00eas", EditableInputFields.AFRICAN_FRANC_SINGULAR, EditableInputFields.AFRICAN_FRANC_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "Fbu", 0, 0, false),
    RUBLE_BELARUS("BYN", "R\u00fablia", EditableInputFields.RUBLE_SINGULAR, EditableInputFields.RUBLE_PLURAL, EditableInputFields.RUBLE_DECIMAL_SINGULAR, EditableInputFields.RUBLE_DECIMAL_PLURAL, "Br", 2, 0, false),
    FRANC_RUANDA("RWF", "Franco Ruandense", EditableInputFields.AFRICAN_FRANC_SINGULAR, EditableInputFields.AFRICAN_FRANC_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "R\u20a3", 0, 0, false),
    /**
     * The identifier contains a Unicode escape, which Java translates before parsing, so name()
     * for this constant returns a string with a non-ASCII character. Anything that stores or
     * matches this constant by name has to carry that exact character. get with the id AZN avoids
     * the issue.
     */
    MANAT_AZERBAIJ\u00C3O("AZN", "Manat", EditableInputFields.MANAT_SINGULAR, EditableInputFields.MANAT_PLURAL, EditableInputFields.MANAT_DECIMAL_SINGULAR, EditableInputFields.MANAT_DECIMAL_PLURAL, "\u20bc", 2, 0, false),
    POUND_ILHA_DE_MAN("IMP", "Libra da Ilha de Man", EditableInputFields.POUND_SINGULAR, EditableInputFields.POUND_PLURAL, EditableInputFields.ISLE_OF_MAN_POUND_DECIMAL_SINGULAR, EditableInputFields.ISLE_OF_MAN_POUND_DECIMAL_PLURAL, "\u00a3", 2, 0, false),
    RIYAL_OMANI("OMR", "Rial Omani", EditableInputFields.RIAL_SINGULAR, EditableInputFields.RIAL_PLURAL, EditableInputFields.OMANI_RIAL_DECIMAL_SINGULAR, EditableInputFields.OMANI_RIAL_DECIMAL_PLURAL, "\u0631.\u0639.", 3, 0, false),
    POUND_JERSEY("JEP", "Libra de Jersey", EditableInputFields.POUND_SINGULAR, EditableInputFields.POUND_PLURAL, EditableInputFields.ISLE_OF_MAN_POUND_DECIMAL_SINGULAR, EditableInputFields.ISLE_OF_MAN_POUND_DECIMAL_PLURAL, "\u00a3", 2, 0, false),
    RUPEE_SRI_LANKA("LKR", "R\u00fapia do Sri Lanka", EditableInputFields.RUPEE_SINGULAR, EditableInputFields.RUPEE_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "\u20a8", 2, 0, false),
    LIRA_LIBANO("LBP", "Libra Libanesa", EditableInputFields.POUND_SINGULAR, EditableInputFields.POUND_PLURAL, EditableInputFields.LEBANESE_POUND_DECIMAL_SINGULAR, EditableInputFields.LEBANESE_POUND_DECIMAL_PLURAL, "\u0644.\u0644.", 0, 0, false),
    RUPEE_PAKISTAO("PKR", "R\u00fapia Paquistanesa", EditableInputFields.RUPEE_SINGULAR, EditableInputFields.RUPEE_PLURAL, EditableInputFields.NEPALESE_RUPEE_DECIMAL_SINGULAR, EditableInputFields.NEPALESE_RUPEE_DECIMAL_PLURAL, "\u20a8", 2, 0, false),
    RUPEE_INDIA("INR", "R\u00fapia Indiana", EditableInputFields.RUPEE_SINGULAR, EditableInputFields.RUPEE_PLURAL, EditableInputFields.NEPALESE_RUPEE_DECIMAL_SINGULAR, EditableInputFields.NEPALESE_RUPEE_DECIMAL_PLURAL, "\u20b9", 2, 0, false),
    BIRR_ETIOPIA("ETB", "Birr", EditableInputFields.BIRR_SINGULAR, EditableInputFields.BIRR_PLURAL, EditableInputFields.BIRR_DECIMAL_SINGULAR, EditableInputFields.BIRR_DECIMAL_PLURAL, "\u1265\u122d", 2, 0, false),
    SHILLING_QUENIA("KES", "Shilling Queniano", EditableInputFields.SHILLING_SINGULAR, EditableInputFields.SHILLING_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "Ksh", 2, 0, false),
    DINAR_IRAQUE("IQD", "Dinar Iraquiano", EditableInputFields.DINAR_SINGULAR, EditableInputFields.DINAR_PLURAL, EditableInputFields.DIRHAM_DECIMAL_SINGULAR, EditableInputFields.DIRHAM_DECIMAL_PLURAL, "\u0639.\u062f.", 3, 0, false),
    DENAR_MACEDONIA("MKD", "Dinar Maced\u00f4nio", EditableInputFields.DINAR_SINGULAR, EditableInputFields.DINAR_PLURAL, EditableInputFields.DENAR_DECIMAL_SINGULAR, EditableInputFields.DENAR_DECIMAL_PLURAL, "\u0434\u0435\u043d", 2, 0, false),
    FRANC_REPUBLICA_DEMOCRATICA_CONGO("CDF", "Franco Congol\u00eas", EditableInputFields.AFRICAN_FRANC_SINGULAR, EditableInputFields.AFRICAN_FRANC_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "Fc", 2, 0, false),
    LARI_GEORGIA("GEL", "Lari", EditableInputFields.LARI_SINGULAR, EditableInputFields.LARI_PLURAL, EditableInputFields.LARI_DECIMAL_SINGULAR, EditableInputFields.LARI_DECIMAL_PLURAL, "\u20be", 2, 0, false),
    DINAR_BAHREIN("BHD", "Dinar do Bahrein", EditableInputFields.DINAR_SINGULAR, EditableInputFields.DINAR_PLURAL, EditableInputFields.DIRHAM_DECIMAL_SINGULAR, EditableInputFields.DIRHAM_DECIMAL_PLURAL, "\u062f.\u0628", 3, 0, false),
    KIP_LAOS("LAK", "Kip", EditableInputFields.KIP_SINGULAR, EditableInputFields.KIP_PLURAL, EditableInputFields.KIP_DECIMAL_SINGULAR, EditableInputFields.KIP_DECIMAL_PLURAL, "\u20ad", 2, 0, false),
    NGULTRUM_BHUTAO("BTN", "Ngultrum", EditableInputFields.NGULTRUM_SINGULAR, EditableInputFields.NGULTRUM_PLURAL, EditableInputFields.NGULTRUM_DECIMAL_SINGULAR, EditableInputFields.NGULTRUM_DECIMAL_PLURAL, "Nu.", 2, 0, false),
    PESO_FILIPINAS("PHP", "Peso Filipinense", EditableInputFields.PESO_FILIPINO_SINGULAR, EditableInputFields.PESO_FILIPINO_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "\u20b1", 2, 0, false),
    KYAT_MIANMAR("MMK", "Kyat", EditableInputFields.KYAT_SINGULAR, EditableInputFields.KYAT_PLURAL, EditableInputFields.KYAT_DECIMAL_SINGULAR, EditableInputFields.KYAT_DECIMAL_PLURAL, "K", 2, 0, false),
    NAIRA_NIGERIA("NGN", "Naira", EditableInputFields.NAIRA_SINGULAR, EditableInputFields.NAIRA_PLURAL, EditableInputFields.NAIRA_DECIMAL_SINGULAR, EditableInputFields.NAIRA_DECIMAL_PLURAL, "\u20a6", 2, 0, false),
    FRANC_GUINE("GNF", "Franco Guineano", EditableInputFields.AFRICAN_FRANC_SINGULAR, EditableInputFields.AFRICAN_FRANC_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "Fg", 0, 0, false),
    DINAR_ARGELIA("DZD", "Dinar Argelino", EditableInputFields.DINAR_SINGULAR, EditableInputFields.DINAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "\u062f.\u062c.", 2, 0, false),
    METICAL_MOZAMBIQUE("MZN", "Metical", EditableInputFields.METICAL_SINGULAR, EditableInputFields.METICAL_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "MT", 2, 0, false),
    RIYAL_ARABIA_SAUDITA("SAR", "Rial Saudita", EditableInputFields.RIYAL_SINGULAR, EditableInputFields.RIYAL_PLURAL, EditableInputFields.SAUDI_RIYAL_DECIMAL_SINGULAR, EditableInputFields.SAUDI_RIYAL_DECIMAL_PLURAL, "\u0631.\u0633", 2, 0, false),
    /**
     * POUND_GUERNSEY and LIBRA_GIBRALTAR pass the TERRITORY_POUND pair instead of the POUND pair,
     * with the ISLE_OF_MAN decimal constants and the same symbol as LIBRA. All four of their
     * description getters return identical values, so only id, description and name separate them.
     */
    POUND_GUERNSEY("GGP", "Pound de Guernsey", EditableInputFields.TERRITORY_POUND_SINGULAR, EditableInputFields.TERRITORY_POUND_PLURAL, EditableInputFields.ISLE_OF_MAN_POUND_DECIMAL_SINGULAR, EditableInputFields.ISLE_OF_MAN_POUND_DECIMAL_PLURAL, "\u00a3", 2, 0, false),
    RUPIA_MAURICIO("MUR", "R\u00fapia Mauriciana", EditableInputFields.RUPEE_SINGULAR, EditableInputFields.RUPEE_PLURAL, EditableInputFields.EURO_DECIMAL_SINGULAR, EditableInputFields.EURO_DECIMAL_PLURAL, "\u20a8", 2, 0, false),
    TENGE_CAZAQUISTAO("KZT", "Tenge", EditableInputFields.TENGE_SINGULAR, EditableInputFields.TENGE_PLURAL, EditableInputFields.UZBEK_SOM_DECIMAL_SINGULAR, EditableInputFields.UZBEK_SOM_DECIMAL_PLURAL, "\u20b8", 2, 0, false),
    DRAM_ARMENIA("AMD", "Dram", EditableInputFields.DRAM_SINGULAR, EditableInputFields.DRAM_PLURAL, EditableInputFields.DRAM_DECIMAL_SINGULAR, EditableInputFields.DRAM_DECIMAL_PLURAL, "\u058f", 2, 0, false),
    LITAS_LITUANIA("LTL", "Litas", EditableInputFields.LITAS_SINGULAR, EditableInputFields.LITAS_PLURAL, EditableInputFields.LITAS_DECIMAL_SINGULAR, EditableInputFields.LITAS_DECIMAL_PLURAL, "Lt", 2, 0, false),
    SHILLING_UGANDA("UGX", "Shilling Ugandense", EditableInputFields.SHILLING_SINGULAR, EditableInputFields.SHILLING_PLURAL, EditableInputFields.EURO_DECIMAL_SINGULAR, EditableInputFields.EURO_DECIMAL_PLURAL, "USh", 0, 0, false),
    MARCA_BOSNIA("BAM", "Marco", EditableInputFields.MARK_SINGULAR, EditableInputFields.MARK_PLURAL, EditableInputFields.MARK_DECIMAL_SINGULAR, EditableInputFields.MARK_DECIMAL_PLURAL, "KM", 2, 0, false),
    DINAR_IRAN("IRR", "Rial Iraniano", EditableInputFields.RIAL_SINGULAR, EditableInputFields.RIAL_PLURAL, EditableInputFields.IRANIAN_RIAL_DECIMAL_SINGULAR, EditableInputFields.IRANIAN_RIAL_DECIMAL_PLURAL, "\ufdfc", 2, 0, false),
    SOM_QUIRGUIZISTAO("KGS", "Som", EditableInputFields.SOM_SINGULAR, EditableInputFields.SOM_PLURAL, EditableInputFields.KYRGYZ_SOM_DECIMAL_SINGULAR, EditableInputFields.KYRGYZ_SOM_DECIMAL_PLURAL, "\u0441", 2, 0, false),
    TUGRIK_MONGOLIA("MNT", "Tugrik", EditableInputFields.TUGRIK_SINGULAR, EditableInputFields.TUGRIK_PLURAL, EditableInputFields.TUGRIK_DECIMAL_SINGULAR, EditableInputFields.TUGRIK_DECIMAL_PLURAL, "\u20ae", 2, 0, false),
    LIBRA_GIBRALTAR("GIP", "Libra de Gibraltar", EditableInputFields.TERRITORY_POUND_SINGULAR, EditableInputFields.TERRITORY_POUND_PLURAL, EditableInputFields.ISLE_OF_MAN_POUND_DECIMAL_SINGULAR, EditableInputFields.ISLE_OF_MAN_POUND_DECIMAL_PLURAL, "\u00a3", 2, 0, false),
    GOURDE_HAITI("HTG", "Gourde", EditableInputFields.GOURDE_SINGULAR, EditableInputFields.GOURDE_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "G", 2, 0, false),
    ESCUDO_CABO_VERDE("CVE", "Escudo de Cabo Verde", EditableInputFields.ESCUDO_SINGULAR, EditableInputFields.ESCUDO_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    RAND_AFRICA_SUL("ZAR", "Rand", EditableInputFields.RAND_SINGULAR, EditableInputFields.RAND_PLURAL, EditableInputFields.EURO_DECIMAL_SINGULAR, EditableInputFields.EURO_DECIMAL_PLURAL, "R", 2, 0, false),
    /**
     * DOLLAR's symbol is US$. DOLLAR_TAIWAN and DOLLAR_HONG_KONG below carry NT$ and HK$, and
     * every other dollar constant down to DOLLAR_FIJI passes the bare "$", shared with several
     * pesos and ESCUDO_CABO_VERDE. Each dollar constant has its own singular and plural pair, but
     * all use the DEFAULT_DECIMAL constants.
     */
    DOLLAR("USD", "Dolar", EditableInputFields.DOLLAR_SINGULAR, EditableInputFields.DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "US$", 2, 0, false),
    DOLAR_AUSTRALIANO("AUD", "D\u00f3lar Australiano", EditableInputFields.AUSTRALIAN_DOLLAR_SINGULAR, EditableInputFields.AUSTRALIAN_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    DOLAR_CANADENSE("CAD", "D\u00f3lar Canadense", EditableInputFields.CANADIAN_DOLLAR_SINGULAR, EditableInputFields.CANADIAN_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    DOLAR_CARIBENHO_ORIENTAL("XCD", "D\u00f3lar do Caribe Oriental", EditableInputFields.EAST_CARIBBEAN_DOLLAR_SINGULAR, EditableInputFields.EAST_CARIBBEAN_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    DOLAR_NEOZELANDES("NZD", "D\u00f3lar Neozeland\u00eas", EditableInputFields.NEW_ZEALAND_DOLLAR_SINGULAR, EditableInputFields.NEW_ZEALAND_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    DOLAR_JAMAICANO("JMD", "D\u00f3lar Jamaicano", EditableInputFields.JAMAICAN_DOLLAR_SINGULAR, EditableInputFields.JAMAICAN_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    DOLAR_CINGAPURA("SGD", "D\u00f3lar de Cingapura", EditableInputFields.SINGAPORE_DOLLAR_SINGULAR, EditableInputFields.SINGAPORE_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    DOLAR_BELIZE("BZD", "D\u00f3lar de Belize", EditableInputFields.BELIZE_DOLLAR_SINGULAR, EditableInputFields.BELIZE_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    DOLLAR_BAHAMAS("BSD", "D\u00f3lar das Bahamas", EditableInputFields.BAHAMIAN_DOLLAR_SINGULAR, EditableInputFields.BAHAMIAN_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    DOLLAR_LIBERIA("LRD", "D\u00f3lar da Lib\u00e9ria", EditableInputFields.LIBERIAN_DOLLAR_SINGULAR, EditableInputFields.LIBERIAN_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    DOLLAR_GUYANA("GYD", "D\u00f3lar Guyanense", EditableInputFields.GUYANESE_DOLLAR_SINGULAR, EditableInputFields.GUYANESE_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    DOLLAR_TAIWAN("TWD", "D\u00f3lar Novo Taiwan\u00eas", EditableInputFields.TAIWAN_DOLLAR_SINGULAR, EditableInputFields.TAIWAN_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "NT$", 2, 0, false),
    DOLLAR_SURINAME("SRD", "D\u00f3lar Surinam\u00eas", EditableInputFields.SURINAME_DOLLAR_SINGULAR, EditableInputFields.SURINAME_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    DOLLAR_BRUNEI("BND", "D\u00f3lar Bruneano", EditableInputFields.BRUNEI_DOLLAR_SINGULAR, EditableInputFields.BRUNEI_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    DOLLAR_TRINIDAD("TTD", "D\u00f3lar de Trinidad e Tobago", EditableInputFields.TRINIDAD_DOLLAR_SINGULAR, EditableInputFields.TRINIDAD_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    DOLLAR_NAMIBIA("NAD", "D\u00f3lar Namibiano", EditableInputFields.NAMIBIAN_DOLLAR_SINGULAR, EditableInputFields.NAMIBIAN_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    DOLLAR_ILHAS_CAYMAN("KYD", "D\u00f3lar das Ilhas Cayman", EditableInputFields.CAYMAN_DOLLAR_SINGULAR, EditableInputFields.CAYMAN_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    DOLLAR_HONG_KONG("HKD", "D\u00f3lar de Hong Kong", EditableInputFields.HONG_KONG_DOLLAR_SINGULAR, EditableInputFields.HONG_KONG_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "HK$", 2, 0, false),
    DOLLAR_BARBADENSE("BBD", "D\u00f3lar Barbadense", EditableInputFields.BARBADIAN_DOLLAR_SINGULAR, EditableInputFields.BARBADIAN_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    DOLLAR_BERMUDAS("BMD", "D\u00f3lar Bermudense", EditableInputFields.BERMUDIAN_DOLLAR_SINGULAR, EditableInputFields.BERMUDIAN_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    DOLLAR_FIJI("FJD", "D\u00f3lar Fijiano", EditableInputFields.FIJIAN_DOLLAR_SINGULAR, EditableInputFields.FIJIAN_DOLLAR_PLURAL, EditableInputFields.DEFAULT_DECIMAL_SINGULAR, EditableInputFields.DEFAULT_DECIMAL_PLURAL, "$", 2, 0, false),
    /**
     * The crypto constants differ from every earlier one in three ways. They have 8 decimal
     * places, they take an icon from CryptoIcons instead of 0, and isCrypto is true.
     * CRYPTO_DESCRIPTION fills the singular, plural and decimal singular slots, so only the
     * decimal plural distinguishes them among the description ints. The symbol repeats the id,
     * here BTC.
     */
    BITCOIN("BTC", "", EditableInputFields.CRYPTO_DESCRIPTION, EditableInputFields.CRYPTO_DESCRIPTION, EditableInputFields.CRYPTO_DESCRIPTION, EditableInputFields.BITCOIN_DECIMAL_PLURAL, "BTC", 8, CryptoIcons.BITCOIN, true),
    ETHEREUM("ETH", "", EditableInputFields.CRYPTO_DESCRIPTION, EditableInputFields.CRYPTO_DESCRIPTION, EditableInputFields.CRYPTO_DESCRIPTION, EditableInputFields.ETHEREUM_DECIMAL_PLURAL, "ETH", 8, CryptoIcons.ETHEREUM, true),
    MERCADO_COIN("MCN", "", EditableInputFields.CRYPTO_DESCRIPTION, EditableInputFields.CRYPTO_DESCRIPTION, EditableInputFields.CRYPTO_DESCRIPTION, EditableInputFields.MERCADO_COIN_DECIMAL_PLURAL, "MCN", 8, CryptoIcons.MERCADO_COIN, true),
    /**
     * STABLE_COIN ends the constant list with the semicolon, so new constants go before it. Its id
     * USDP has four characters, so ids are not fixed at three and code must not assume a fixed
     * length when parsing or storing them.
     */
    STABLE_COIN("USDP", "", EditableInputFields.CRYPTO_DESCRIPTION, EditableInputFields.CRYPTO_DESCRIPTION, EditableInputFields.CRYPTO_DESCRIPTION, EditableInputFields.STABLE_COIN_DECIMAL_PLURAL, "USDP", 8, CryptoIcons.STABLE_COIN, true);

    /**
     * Set from EditableInputFields constants; the enum only stores and returns the int. The same
     * value is passed by many constants, as with CROWN_SINGULAR for five crowns, so the value is
     * not unique per currency.
     */
    private final int singularDescription;
    private final int pluralDescription;
    /**
     * For the four crypto constants this holds CRYPTO_DESCRIPTION, the same value they store in
     * singularDescription and pluralDescription.
     */
    private final int decimalSingularDescription;
    private final int decimalPluralDescription;
    /**
     * Not unique: "$" appears on many constants and "kr" on four. It cannot be used to map back to
     * a currency; get matches on id only.
     */
    private final String symbol;
    /**
     * Holds 0, 2 or 3 for the non-crypto constants and 8 for each crypto one. For example,
     * PESO_CHILENO has 0, REAL 2, DINAR_JORDANO 3 and BITCOIN 8.
     */
    private final int decimalPlaces;
    /**
     * True only for BITCOIN, ETHEREUM, MERCADO_COIN and STABLE_COIN, the last four declared.
     */
    private final boolean isCrypto;
    /**
     * Unlike the four description fields this is a literal String rather than an int constant. It
     * is empty for CUBAN and for each crypto constant.
     */
    private final String description;
    /**
     * The only key get matches on. Every id in the list is distinct, so get reaches each constant.
     * A duplicate id added later would leave the later constant unreachable through get, because
     * the scan returns the first match.
     */
    private final String id;
    /**
     * 0 for each non-crypto constant; the crypto constants pass their CryptoIcons value.
     */
    private final int icon;

    /**
     * The parameter order differs from the field declaration order, and constants bind arguments
     * by position. The four description ints sit next to each other, as do decimalPlaces and icon.
     * Swapping two of them compiles without error and silently stores one value in the other's
     * field.
     */
    Currency(String id,
             String description,
             int singularDescription,
             int pluralDescription,
             int decimalSingularDescription,
             int decimalPluralDescription,
             String symbol, int decimalPlaces,
             int icon,
             boolean isCrypto) {

        // No argument is checked. A null id would make get throw NullPointerException once its
        // scan reached that constant, because get calls equals on the stored id. Every constant
        // must therefore pass a non-null id.
        this.id = id;
        this.description = description;
        this.singularDescription = singularDescription;
        this.pluralDescription = pluralDescription;
        this.decimalSingularDescription = decimalSingularDescription;
        this.decimalPluralDescription = decimalPluralDescription;
        this.symbol = symbol;
        this.decimalPlaces = decimalPlaces;
        this.icon = icon;
        this.isCrypto = isCrypto;
    }

    /**
     * Maps an id such as "BRL" back to its constant by a linear scan in declaration order,
     * returning the first constant whose id matches exactly. When nothing matches it returns null
     * instead of throwing, unlike Enum.valueOf, so callers get no exception for an unknown id.
     */
    public static Currency get(String currencyId) {
        // values() returns a fresh copy of the constant array on each call, so every get call
        // allocates an array and walks it. The cost grows with the number of declared constants.
        for (Currency currency : Currency.values()) {
            // equals is called on the stored id, not on the argument, so a null currencyId
            // compares false for every constant and get returns null. The match is exact and
            // case-sensitive: "brl" or " BRL" finds nothing.
            if (currency.id.equals(currencyId)) {
                return currency;
            }
        }
        // Reached for null, empty or unknown ids alike, so callers cannot tell these cases apart
        // from the return value and must handle null.
        return null;
    }

    /**
     * Returns the count stored at construction: 0, 2 or 3 for non-crypto constants and 8 for
     * crypto ones. This is the only value that separates a currency with a fractional part from
     * one without, since decimal description constants are shared across counts.
     */
    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    /**
     * Returns the decimal plural constant. For the crypto constants this is the only description
     * int that differs between them; the other three all return CRYPTO_DESCRIPTION.
     */
    public int getDecimalPluralDescription() {
        return decimalPluralDescription;
    }

    /**
     * Returns the decimal singular constant. The same value can come back for unrelated
     * currencies, for example the PESO_URUGUAYO constant for SOLES and GUARANI.
     */
    public int getDecimalSingularDescription() {
        return decimalSingularDescription;
    }

    /**
     * Returns the literal description text, as stored, which is empty for CUBAN and the crypto
     * constants.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns 0 for every non-crypto constant and a CryptoIcons value for each crypto one, as
     * passed at construction.
     */
    public int getIcon() {
        return icon;
    }

    /**
     * Returns the same id that get matches against, so get(c.getId()) yields c for every constant
     * in the list.
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the plural constant. Several currencies return the same value, for example all five
     * crown constants, so it cannot identify a currency.
     */
    public int getPluralDescription() {
        return pluralDescription;
    }

    /**
     * Returns the singular constant. Sharing follows the same pattern as the plural, since every
     * constant passes matching singular and plural families.
     */
    public int getSingularDescription() {
        return singularDescription;
    }

    /**
     * Returns the stored symbol. Because symbols repeat across constants, there is no reverse
     * lookup by symbol; use getId with get instead.
     */
    public String getSymbol() {
        return symbol;
    }

    /**
     * Returns true only for the four crypto constants, which are also the only ones with 8 decimal
     * places and an icon taken from CryptoIcons.
     */
    public boolean isCrypto() {
        return isCrypto;
    }
}
