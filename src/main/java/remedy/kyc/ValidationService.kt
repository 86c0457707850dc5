/*
 * Declares a suspending call that sends a Validation and returns an ApiResult of the response.
 */
package remedy.kyc

import app.result2.ApiResult
import com.quanerex.android.remedy.dtos.Validation
import com.quanerex.android.remedy.dtos.responses.ValidationResponse

interface ValidationService {
    suspend fun validate(validation: Validation): ApiResult<ValidationResponse>
}
