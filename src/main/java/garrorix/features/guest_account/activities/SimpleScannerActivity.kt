/*
 * Scans QR codes with the device camera and returns the first decoded text to the calling screen
 * as an activity result. The scanner view is built in onCreate and limited to QR codes. onResume
 * checks the camera permission and either starts the camera or asks for permission once. The
 * permission callback either starts the camera or shows an error dialog. onPause stops the camera,
 * and the first successful decode finishes the activity.
 */
package garrorix.features.guest_account.activities

import garrorix.features.guest_account.R
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogBuilder
import garrorix.libraries.ui_components.util.fetchResourceIdFromAttribute

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result

import me.dm7.barcodescanner.zxing.ZXingScannerView

class SimpleScannerActivity : AppCompatActivity(), ZXingScannerView.ResultHandler {
    companion object {
        private const val REQUEST_CODE_CAMERA = 4
    }

    private lateinit var mScannerView: ZXingScannerView
    /**
     * Set before the first permission prompt so that later onResume calls, which follow the system
     * dialog closing, do not prompt again in a loop after a denial.
     */
    private var mCameraPermissionRequested = false

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        mScannerView = ZXingScannerView(this)
        setContentView(mScannerView)
        mScannerView.setFormats(listOf(BarcodeFormat.QR_CODE))
    }

    override fun onResume() {
        super.onResume()
        // The handler is set again on every resume, before the camera may start, so decodes always
        // reach handleResult.
        mScannerView.setResultHandler(this)
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!mCameraPermissionRequested) {
                mCameraPermissionRequested = true
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA)
            }
        } else {
            mScannerView.startCamera()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            // An empty grantResults array, as when the request is interrupted, gives null here and
            // is handled as a denial.
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                mScannerView.startCamera()
            } else {
                onCameraPermissionDenied()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun onCameraPermissionDenied() {
        AlertDialogBuilder()
            .setTheme(fetchResourceIdFromAttribute(this, R.attr.themeDialogStyle))
            .setTitle(getString(R.string.dialogErrorTitle))
            .setMessage(getString(R.string.locationSearchNoCameraMessage))
            .setPositiveButtonText(getString(android.R.string.ok))
            .setTag("buttonDialog")
            .create(null)
            .show(supportFragmentManager)
    }

    override fun onPause() {
        super.onPause()
        mScannerView.stopCamera()
    }

    /**
     * The decoded text is returned under the "scanResult" extra with RESULT_OK, and finish() stops
     * further scans after the first hit.
     */
    override fun handleResult(result: Result) {
        val data = Intent()
        data.putExtra("scanResult", result.text)
        setResult(RESULT_OK, data)
        finish()
    }
}
