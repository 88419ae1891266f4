/*
 * Provides a hidden testing dialog that fills its fields from shared preferences and the current
 * environment. On OK it writes the payment test values and the logging and preview flags back, and
 * switches the server URL when one is typed. The other buttons act at once: open a test URL
 * through the activity, dispatch typed notification JSON, or open the scanner. Scan results arrive
 * through a callback on the host GuestAccountActivity, and currScanET records which field they
 * fill.
 */
package garrorix.features.guest_account.fragments

import garrorix.features.guest_account.R
import garrorix.features.guest_account.activities.GuestAccountActivity
import garrorix.features.guest_account.databinding.DialogSecretBinding
import garrorix.libraries.analytics.EventManager
import garrorix.libraries.base.data.NavData
import garrorix.libraries.base.util.Applic
import garrorix.libraries.base.util.BarLinkEnvironment
import garrorix.libraries.base.util.LogConfig
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.base.util.stripWhiteSpace
import garrorix.libraries.notifications.TestNotificationDispatcher
import garrorix.libraries.ui_components.util.BaseNavigator
import garrorix.libraries.ui_components.util.addEventHandlers
import garrorix.libraries.ui_components.util.fetchResourceIdFromAttribute

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment

import com.android.volley.VolleyLog

import java.util.Objects

import org.json.JSONException
import org.json.JSONObject

class SecretDialogFragment : DialogFragment(), DialogInterface.OnClickListener {
    private lateinit var binding: DialogSecretBinding

    /**
     * Set by onQRScanClicked before the scanner opens and cleared after every scan callback, so a
     * result only ever fills the field chosen for that one scan.
     */
    private var currScanET: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // set up callback for QR scans from activity
        val act = Objects.requireNonNull(activity, "null cannot be cast to non-null type garrorix.features.guest_account.activities.GuestAccountActivity") as GuestAccountActivity
        // Example: tapping the web-view QR button targets webViewUrl; a RESULT_OK intent carrying
        // a "scanResult" string replaces its text, while a cancelled scan or missing extra leaves
        // the text unchanged.
        act.setOnScanReceived { resultCode, data ->
            if (resultCode == Activity.RESULT_OK && data != null) {
                val res = data.getStringExtra("scanResult")
                if (res != null && currScanET != null) {
                    currScanET!!.setText(res)
                }
            }
            currScanET = null
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        val themeRes = fetchResourceIdFromAttribute(ctx, R.attr.themeDialogStyle)
        val builder = AlertDialog.Builder(ctx, themeRes)
            .setTitle(R.string.secretDialogTitle)
            .setPositiveButton(android.R.string.ok, this)
            .setNegativeButton(android.R.string.cancel, this)
            .setView(createView())
        return builder.create()
    }

    private fun createView(): View {
        binding = DialogSecretBinding.inflate(layoutInflater)

        binding.btnQr.setOnClickListener { onQRScanClicked(it) }
        binding.btnQrWv.setOnClickListener {onQRScanClicked(it)}
        binding.btnQrNotif.setOnClickListener {onQRScanClicked(it)}
        binding.btnTestUrl.setOnClickListener { onTestUrlClicked() }
        binding.btnSendNotif.setOnClickListener { onSendNotificationClicked() }

        // These two fields are saved by their own buttons, not by OK.
        binding.webViewUrl.setText(SharedPrefManager.getString("webViewTestUrl"))
        binding.notifData.setText(SharedPrefManager.getString("notificationTestData"))

        // The box starts from LogConfig.LOGGING, while the check on OK compares against the stored
        // "logging" preference.
        binding.logging.isChecked = LogConfig.LOGGING
        binding.previewUrls.isChecked =
            SharedPrefManager.getBoolean("previewURLs", false)
        binding.showTutorial.isChecked =
            SharedPrefManager.getBoolean("showTutorialAlways", false)
        binding.btNonce.setText(SharedPrefManager.getString("paymentNonce"))
        binding.btAmount.setText(SharedPrefManager.getString("paymentAmount"))

        binding.currEnv.text = BarLinkEnvironment.getEnvironment().name
        return binding.root
    }

    private fun isCheckboxChecked(cb: CheckBox?): Boolean {
        return cb != null && cb.isChecked
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Both buttons dismiss the dialog; only OK saves, so Cancel drops edits to the nonce,
        // amount, checkboxes and server URL.
        if (which == DialogInterface.BUTTON_POSITIVE) onPositiveButtonClicked()
        dialog?.dismiss()
    }

    private fun onPositiveButtonClicked() {
        SharedPrefManager.setString(
            "paymentNonce",
            binding.btNonce.text.toString()
        )
        SharedPrefManager.setString(
            "paymentAmount",
            binding.btAmount.text.toString()
        )
        val logging = isCheckboxChecked(binding.logging)
        // Permissions are asked for only when logging goes from off to on: stored false with the
        // box checked asks, stored true with the box checked does not. The request also needs
        // write access to external storage to be missing, and asks for three permissions under
        // request code 3.
        if (SharedPrefManager.getBoolean("logging", false) != logging && logging) {
            // turned on logging, so ask to allow log read
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    requireActivity(), arrayOf(
                        Manifest.permission.READ_LOGS,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                    ), 3
                )
            }
        }
        SharedPrefManager.setBoolean("logging", logging)
        LogConfig.LOGGING = logging
        // The flag is persisted and also set in memory on LogConfig and VolleyLog.
        VolleyLog.DEBUG = logging

        SharedPrefManager.setBoolean("previewURLs", isCheckboxChecked(binding.previewUrls))
        SharedPrefManager.setBoolean("showTutorialAlways", isCheckboxChecked(binding.showTutorial))
        val updateUrl = binding.serverUrl.text.toString()
        // An empty field leaves the environment unchanged; otherwise a name that urlFromEnvName
        // maps to a URL uses that URL, and any other text is used as the URL itself.
        if (updateUrl.isNotEmpty()){
            BarLinkEnvironment.setUrl(BarLinkEnvironment.urlFromEnvName(updateUrl) ?: updateUrl)

            // ensure the event manager is reset
            EventManager.resetEventManager(Applic.getContext())
            addEventHandlers(requireContext())
        }
    }

    private fun onTestUrlClicked() {
        val url = binding.webViewUrl.text.toString()
        SharedPrefManager.setString("webViewTestUrl", url)
        // The activity delivers the navigation: it returns RESULT_OK with a NavData extra asking
        // for the web view with this URL, then finishes.
        requireActivity().setResult(
            Activity.RESULT_OK,
            Intent().putExtra("NavData", NavData(NavData.Action.GoToWebView, mapOf("url" to url)))
        )
        requireActivity().finish()
    }

    private fun onSendNotificationClicked() {
        val data = binding.notifData.text.toString()
        SharedPrefManager.setString("notificationTestData", data)

        try {
            // Whitespace is stripped before parsing; invalid JSON shows a "Bad JSON" toast and
            // dispatches nothing, though the text was already saved.
            TestNotificationDispatcher.handleNotificationData(requireContext(), JSONObject(data.stripWhiteSpace()))
        } catch (e: JSONException) {
            Toast.makeText(context, "Bad JSON", Toast.LENGTH_LONG).show()
        }
    }

    private fun onQRScanClicked(v: View) {
        val currScanET = when (v.id) {
            R.id.btn_qr -> binding.serverUrl
            R.id.btn_qr_wv -> binding.webViewUrl
            R.id.btn_qr_notif -> binding.notifData
            else -> null
        }
        this.currScanET = currScanET
        BaseNavigator.navigate(
            requireActivity(),
            NavData(NavData.Action.GoToScanner)
        )
    }

}
