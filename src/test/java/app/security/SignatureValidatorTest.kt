/*
 * Installs a fake package with one signature through Robolectric's shadow package manager. It
 * hashes that package with SignatureHasher and gives the hash to SignatureValidator to see when
 * isValid accepts it. The second argument of isValid decides whether a hash made with the older
 * SHA type is accepted by a validator set for SHA_256.
 */
package app.security

import android.content.pm.PackageInfo
import android.content.pm.Signature
import com.quanerex.android.authentication.signature.HashType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignatureValidatorTest {

    private val packageManager = RuntimeEnvironment.getApplication().packageManager
    /**
     * A new instance is built for each test, so each test installs the package again before
     * isValid looks it up by name.
     */
    private val installed = PackageInfo().apply {
        packageName = "com.mercadopago.wallet"
        signatures = arrayOf(Signature("0a0b0c0d"))
    }.also { shadowOf(packageManager).installPackage(it) }

    @Test
    fun aLegacyShaHashPassesOnlyWhenLegacySignaturesAreChecked() {
        // The hash is made with SHA, while the validator expects SHA_256, so it passes only when
        // isValid's second argument is true.
        val shaHash = SignatureHasher.getSignatureHash(installed, HashType.SHA)!!
        val validator = SignatureValidator(installed.packageName, HashType.SHA_256, listOf(shaHash))

        assertFalse(validator.isValid(packageManager, false))
        assertTrue(validator.isValid(packageManager, true))
    }

    @Test
    fun aPackageThatIsNotInstalledIsNeverValid() {
        val hash = SignatureHasher.getSignatureHash(installed, HashType.SHA_256)!!

        // A matching SHA_256 hash for the installed name passes even with false, but a name that
        // is not installed fails even with true.
        assertTrue(SignatureValidator(installed.packageName, HashType.SHA_256, listOf(hash)).isValid(packageManager, false))
        assertFalse(SignatureValidator("com.example.absent", HashType.SHA_256, listOf(hash)).isValid(packageManager, true))
    }
}
