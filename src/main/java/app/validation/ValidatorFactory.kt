/*
 * Chooses which Validator implementation handles a named validation case, creating a new instance
 * on every call.
 */
package app.validation

import app.validation2.BirthdateValidator
import app.validation2.CnpjValidator
import app.validation2.CpfValidator
import app.validation2.CuitValidator
import app.validation2.NitValidator
import app.validation2.NotEmptyValidator
import app.validation2.RutValidator
import java.util.Locale

object ValidatorFactory {
    fun createValidator(validationCase: String): Validator {
        // The case is lowercased with the default locale before matching, so "CPF" picks
        // CpfValidator; any unknown or empty case falls back to NotEmptyValidator.
        return when (validationCase.lowercase(Locale.getDefault())) {
            "cuil-cuit" -> CuitValidator()
            "cpf" -> CpfValidator()
            "cnpj" -> CnpjValidator()
            "rut" -> RutValidator()
            "nit" -> NitValidator()
            "date" -> BirthdateValidator()
            else -> NotEmptyValidator()
        }
    }
}
