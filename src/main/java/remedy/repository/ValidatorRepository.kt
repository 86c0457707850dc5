/*
 * Sends a Validation to the wrapped ValidationService and returns its ApiResult unchanged. One
 * shared repository lives in the companion, built by the first getOrCreate and kept until
 * clearInstance.
 */
package remedy.repository

import app.result2.ApiResult
import com.quanerex.android.remedy.dtos.Validation
import com.quanerex.android.remedy.dtos.responses.ValidationResponse
import remedy.kyc.ValidationService

class ValidatorRepository(
    private val mValidatorDataSource: ValidationService
) : ValidationService {

    override suspend fun validate(validation: Validation): ApiResult<ValidationResponse> {
        return mValidatorDataSource.validate(validation)
    }

    companion object {

        @Volatile
        private var instance: ValidatorRepository? = null

        private fun setInstance(repository: ValidatorRepository) {
            instance = repository
        }

        fun getInstance() = instance

        fun getOrCreate(validatorDataSource: ValidationService) =
            getInstance() ?: synchronized(this) {
                // If two threads race here, the loser finds the winner's repository on the recheck
                // and returns it.
                getInstance() ?: ValidatorRepository(validatorDataSource).also { setInstance(it) }
            }
    }

    /**
     * Clears the shared reference only; holders of the old repository keep using it.
     */
    fun clearInstance() {
        instance = null
    }
}
