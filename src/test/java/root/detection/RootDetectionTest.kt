/*
 * Robolectric tests that plant empty files in a temporary directory and answer environment lookups
 * from a fixed map, then run ValidationRepositoryImpl with the real checkers and check which
 * binaries and variables it reports. JUnit makes a new test instance for each method, so each test
 * gets its own empty directory. The first test also writes the result through one
 * ValidationsHolder and reads it back through another.
 */
package root.detection

import com.quanerex.android.security.attestation.attestationPlus.dataSource.FileContentValidationDataSource
import com.quanerex.android.security.attestation.attestationPlus.model.ValidationCheckResult
import com.quanerex.android.security.attestation.attestationPlus.repository.ValidationRepositoryImpl
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The device checks of the attestation plus token find the root binaries and the environment of
 * a tampered device, and the result is kept in the app's secure storage.
 */
@RunWith(RobolectricTestRunner::class)
class RootDetectionTest {

    private val device = Files.createTempDirectory("device").toFile()
    /**
     * Maps a device path into the temporary directory: java.io.File makes an absolute child
     * relative, so "/sbin/su" becomes device/sbin/su.
     */
    private val files = object : FileFactory {
        override fun getFile(path: String) = File(device, path)
    }
    private val environment = object : EnvironmentProvider {
        // The empty value is still expected among the findings below.
        val values = mapOf("TANGBOX" to "1", "REDIRECT_SRC1" to "")
        override fun getEnv(name: String) = values[name]
    }

    /**
     * Parent folders are made first, since createNewFile throws when its folder is missing.
     */
    private fun plant(path: String) = File(device, path).apply { parentFile!!.mkdirs(); createNewFile() }

    @Test
    fun aRootedDevicesBinariesAndEnvironmentAreFoundAndKept() {
        plant("system/xbin/magisk")
        plant("sbin/su")
        val repository = ValidationRepositoryImpl(BuildPropertyChecker(), EnvironmentChecker(environment),
            FileContentValidationDataSource(), RootBinaryChecker(files))

        val validations = runBlocking { repository.validateAttestation(RuntimeEnvironment.getApplication(), Dispatchers.IO) }

        // Magisk is planted first, yet su is expected first, so the list follows the checker's
        // order and not the order of planting.
        assertEquals(listOf("/sbin/su", "/system/xbin/magisk"), validations.fileExistValidation!!.files)
        assertEquals(listOf(ValidationCheckResult("TANGBOX", "1"), ValidationCheckResult("REDIRECT_SRC1", "")),
            validations.environmentVariables!!.variables)
        assertTrue(validations.exp > System.currentTimeMillis())

        // Two separate holders are used, so the value must outlive the instance that wrote it.
        ValidationsHolder().validations = validations
        assertEquals(validations, ValidationsHolder().validations)
    }

    @Test
    fun aCleanDeviceHasNoFindings() {
        // Nothing is planted in this test's directory and every lookup gives null, so neither
        // check finds anything.
        assertTrue(RootBinaryChecker(files).checkBinaries().isEmpty())
        assertTrue(EnvironmentChecker(object : EnvironmentProvider {
            override fun getEnv(name: String): String? = null
        }).checkEnvironment().isEmpty())
    }
}
