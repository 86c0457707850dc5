package stringutils

import java.text.Normalizer

object StringUtils {

    /** Drops the accents and other combining marks: "São Tomé" gives "Sao Tome". */
    fun stripAccents(text: String): String =
        Normalizer.normalize(text, Normalizer.Form.NFD).replace("\\p{M}+".toRegex(), "")
}

/** Without accents and surrounding spaces, so labels compare as they are read; null gives "". */
fun String?.normalized(): String = StringUtils.stripAccents(this.orEmpty()).trim()
