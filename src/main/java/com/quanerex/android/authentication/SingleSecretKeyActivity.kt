/*
 * Borrows a shared secret key from a sibling trusted app without showing any UI. On creation it
 * picks the other trusted package, checks that package's signature, and starts that app's
 * SingleSignOnActivity for a result. When the result comes back, any returned key bytes are
 * published through DispatcherRegistry, and the activity closes.
 */
package com.quanerex.android.authentication

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import app.security.SignatureValidatorFactory
import app.security.TrustedPackages
import androidx.appcompat.app.AppCompatActivity
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry

class SingleSecretKeyActivity : AppCompatActivity() {

    private fun saveSecret(secretKey: ByteArray){
        val bundle = Bundle().apply {
            putByteArray("auth_secret_bundle_key",secretKey)
        }

        // The key bytes are published on the "auth_secret_key" channel inside a Bundle under
        // "auth_secret_bundle_key", so receivers must read that inner key.
        DispatcherRegistry.publish("auth_secret_key", bundle)
    }

    /**
     * The first entry in TrustedPackages.trustedPackages that is not this app's own package is
     * chosen, so list order decides which app is asked.
     */
    private fun getOtherPackageName() = TrustedPackages.trustedPackages.first {
        it != packageName
    }

    @SuppressLint("PackageManagerGetSignatures")
    private fun startSingleSignOn(): Boolean {
        try {
            val otherPackageName = getOtherPackageName()
            // A package that is not installed, or whose installed signature is not one
            // SignatureValidatorFactory knows for it, is not asked for the key.
            val signatureValidator = SignatureValidatorFactory().createValidator(
                packageManager.getPackageInfo(otherPackageName, PackageManager.GET_SIGNATURES)
            )
            // A null validator also counts as a failure, because only an explicit true passes.
            if (signatureValidator?.isValid(packageManager, false) != true) {
                return false
            }
            // The other package is addressed by this app's own class name, so both apps must
            // declare SingleSignOnActivity under the same canonical name.
            val componentName =
                ComponentName(otherPackageName, SingleSignOnActivity::class.java.canonicalName)
            val intent = Intent().setComponent(componentName)

            startActivityForResult(intent, 0)
            overridePendingTransition(0, 0)

            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        } catch (e: ActivityNotFoundException) {
            return false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked because only one request is ever started. A non-OK
        // result or a missing "secret_key" extra publishes nothing, and the activity finishes
        // either way.
        if (resultCode == Activity.RESULT_OK) {
            val secretKey: ByteArray? = getSecretKeyExtra(data)

            secretKey?.let { secret ->
               saveSecret(secret)
            }
        }
        finish()
    }

    private fun getSecretKeyExtra(data: Intent?): ByteArray? {
        return data?.getByteArrayExtra("secret_key")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val androidContentView = findViewById<View>(android.R.id.content)
        androidContentView?.apply {
            visibility = View.INVISIBLE
        }

        // When the other app or its activity is missing, or its signature is unknown, the
        // activity closes at once.
        if (!startSingleSignOn()) {
            finish()
        }
    }

}
