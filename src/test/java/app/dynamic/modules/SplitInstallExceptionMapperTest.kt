/*
 * Checks how SplitInstallExceptionMapper turns Play Core split install failures into the app's own
 * exceptions, chosen by SplitInstallErrorCode, and that any other throwable becomes
 * PlayCoreInternalError.
 */
package app.dynamic.modules

import com.google.android.play.core.splitinstall.SplitInstallException
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.quanerex.android.dynamic.exceptions.AccessDeniedException
import com.quanerex.android.dynamic.exceptions.ActiveSessionLimitExceeded
import com.quanerex.android.dynamic.exceptions.NetworkException
import com.quanerex.android.dynamic.exceptions.PlayCoreInternalError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The install failures that the dynamic module screen shows, each with its error code. */
class SplitInstallExceptionMapperTest {

    private val mapper = SplitInstallExceptionMapper()

    @Test
    fun eachSplitInstallErrorGetsItsExceptionAndCodeAndOthersAreInternal() {
        val denied = mapper.toPlayCoreException(SplitInstallException(SplitInstallErrorCode.ACCESS_DENIED))
        assertTrue(denied is AccessDeniedException)
        // An access denial carries a type with scope DFE and code 07.
        assertEquals("DFE", (denied as AccessDeniedException).getType().scope)
        assertEquals("07", denied.getType().code)

        val network = mapper.toPlayCoreException(SplitInstallException(SplitInstallErrorCode.NETWORK_ERROR))
        // A network error maps to NetworkException whose type is null, so callers reading its type
        // must handle null.
        assertNull((network as NetworkException).getType())
        assertTrue(mapper.toPlayCoreException(SplitInstallException(SplitInstallErrorCode.ACTIVE_SESSIONS_LIMIT_EXCEEDED)) is ActiveSessionLimitExceeded)
        // An exception that is not a SplitInstallException, here an IllegalStateException, falls
        // through to PlayCoreInternalError.
        assertTrue(mapper.toPlayCoreException(IllegalStateException()) is PlayCoreInternalError)
    }
}
