/*
 * Reads Android system properties through reflection on android.os.SystemProperties.get. For each
 * listed property with a non-empty value, it returns a ValidationCheckResult of name and value.
 * checkProperties scans four groups in a fixed order, so results come back in that order: security
 * flags, boot state, Magisk-related keys, then emulator-related keys. If the class cannot be
 * found, systemPropertiesGet is null, readProperty yields null for every name, and the result list
 * is empty.
 */
package root.detection

import android.annotation.SuppressLint
import com.quanerex.android.security.attestation.attestationPlus.model.ValidationCheckResult
import java.lang.reflect.Method

class BuildPropertyChecker {
    private val secureProps = listOf(
        "ro.secure",
        "ro.debuggable",
        "ro.build.type",
        "ro.build.tags",
        "ro.kernel.qemu",
    )
    private val bootProps = listOf(
        "ro.boot.flash.locked",
        "ro.boot.vbmeta.device_state",
        "ro.boot.verifiedbootstate",
    )
    private val magiskProps = listOf(
        "init.svc.magisk_service",
        "persist.magisk.hide",
        "init.svc.magisk_pfs",
        "init.svc.magisk_pfsd",
        "magisk.version",
        "ro.magisk.disable",
    )
    private val emulatorProps = listOf(
        "init.svc.droid4x",
        "init.svc.noxd",
        "init.svc.qemud",
        "init.svc.goldfish-setup",
        "init.svc.goldfish-logcat",
        "vmos.browser.home",
        "init.svc.ttVM_x86-setup",
        "ro.trd_yehuo_searchbox",
        "qemu.sf.fake_camera",
        "vmos.camera.enable",
        "init.svc.microvirtd",
        "init.svc.vbox86-setup",
        "ro.rf.vmname",
    )

    @SuppressLint("PrivateApi")
    private val systemPropertiesGet: Method? = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
    } catch (_: ClassNotFoundException) {
        null
    }

    private fun collectProperties(names: List<String>): MutableList<ValidationCheckResult> {
        val results = mutableListOf<ValidationCheckResult>()
        for (property in names) {
            // A property that reads as empty is skipped the same as one that could not be read.
            val readProperty = readProperty(property)?.takeIf { it.isNotEmpty() }
            if (readProperty != null) {
                results.add(ValidationCheckResult(property, readProperty))
            }
        }
        return results
    }

    /**
     * Returns a new list on each call; nothing is cached between calls.
     */
    fun checkProperties(): MutableList<ValidationCheckResult> {
        val results = mutableListOf<ValidationCheckResult>()
        results.addAll(collectProperties(secureProps))
        results.addAll(collectProperties(bootProps))
        results.addAll(collectProperties(magiskProps))
        results.addAll(collectProperties(emulatorProps))
        return results
    }

    fun readProperty(property: String): String? {
        return try {
            // The receiver is null because get is static; any exception from the reflective call
            // is caught below and turned into null.
            val instance = systemPropertiesGet?.invoke(
                null,
                property,
            )
            // A result that is not a String also maps to null.
            if (instance is String) {
                instance
            } else {
                null
            }
        } catch (_: Exception) {
            null
        }
    }
}
