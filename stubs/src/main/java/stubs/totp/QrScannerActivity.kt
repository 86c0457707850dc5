/*
 * Stand-in for the app's QR scanner (exampleapp://instore/scan_qr) and the device camera behind it,
 * which can't be had here: it reads the text of the setting valdatec.camera.qr as the scanned code
 * and opens it as a link of the app, as a scanned code's link is opened; with no such setting it
 * scans nothing and closes.
 */
package stubs.totp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class QrScannerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        System.getProperty("valdatec.camera.qr")?.let {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)).setPackage(packageName))
        }
        finish()
    }
}
