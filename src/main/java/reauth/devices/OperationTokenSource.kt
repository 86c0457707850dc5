/*
 * Contract for a suspending fetch of a token tied to an operation id.
 */
package reauth.devices

import android.content.Context

interface OperationTokenSource {
    suspend fun fetchToken(context: Context, operationId: String): String
}
