/*
 * Hidden settings dialog: createView fills a bound layout from DataStore, three buttons act at
 * once (open a test URL in a web view, send a test notification, set a funds balance), and OK
 * writes the checkboxes, payment nonce and server choice back. onCreateDialog must run first,
 * because it calls createView, which assigns binding, and every handler reads binding. Both dialog
 * buttons go through onClick, which saves only for OK and then dismisses.
 */
package garrorix.libraries.ui_components.fragments

import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.data.NavData
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.repositories.util.BarLinkEnvironment
import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.activities.BaseActivity
import garrorix.libraries.ui_components.activities.observe
import garrorix.libraries.ui_components.databinding.DialogSecretBinding
import garrorix.libraries.ui_components.util.fetchResourceIdFromAttribute
import garrorix.libraries.ui_components.util.configureKMM
import garrorix.libraries.ui_components.viewmodels.SecretViewModel

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels

import com.bradanix.core_kmm.barlink.viewmodel.PaymentHandler
import com.android.volley.VolleyLog

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SecretDialogFragment : Hilt_SecretDialogFragment(), DialogInterface.OnClickListener {
    /**
     * Assigned only in createView, so handlers that touch it must not run before onCreateDialog
     * has built the dialog.
     */
    private lateinit var binding: DialogSecretBinding

    private val vm: SecretViewModel by viewModels()
    private val handler = PaymentHandler

    /**
     * A missing checkbox counts as unchecked, so false is stored for it.
     */
    private fun isCheckboxChecked(cb: CheckBox?): Boolean {
        return cb?.isChecked ?: false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog theme comes from the themeDialogStyle attribute, and this fragment is the
        // listener for both buttons.
        return AlertDialog.Builder(
            requireContext(), fetchResourceIdFromAttribute(
                requireContext(),
                R.attr.themeDialogStyle
            )
        )
            .setTitle(R.string.secretDialogTitle)
            .setPositiveButton(android.R.string.ok, this)
            .setNegativeButton(android.R.string.cancel, this)
            .setView(createView())
            .create()
    }

    private fun createView(): View {
        binding = DialogSecretBinding.inflate(layoutInflater)

        binding.btnTestUrl.setOnClickListener { onTestUrlClicked() }
        binding.btnSendNotif.setOnClickListener { onSendNotificationClicked() }
        binding.btnClearFunds.setOnClickListener { onClearFundsClicked() }

        binding.webViewUrl.setText(DataStore.getString("webViewTestUrl"))
        binding.notifData.setText(DataStore.getString("notificationTestData"))
        binding.logging.isChecked = DataStore.getBoolean("logging", false)
        binding.previewUrls.isChecked = DataStore.getBoolean("previewURLs", false)
        binding.forceNewInstall.isChecked = DataStore.getBoolean("forceNewInstall", false)

        // Unlike the other flags this one defaults to true, so it shows checked when nothing has
        // been saved yet.
        binding.showGoogleAutoLogin.isChecked = DataStore.getBoolean("showGoogleAutoLogin", true)
        binding.hideInAppMessage.isChecked = DataStore.getBoolean("hideInAppMessage", false)

        binding.btNonce.setText(DataStore.getString("paymentNonce"))
        binding.currEnv.text = BarLinkEnvironment.getEnvironment().name

        // Show the in-app message token (part before ':') and the full FCM token
        observe {
            // Runs again on each new token, replacing the text shown; for a token "abc:def" the
            // first part shown is "abc".
            vm.fcmToken.collect {
                binding.tvToken.text =
                    "In App Message Token:\n${it.substringBefore(":")}\n\nFCM Token:\n${it}"
            }
        }

        return binding.root
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onPositiveButtonClicked()
        }
        // Dismisses after either button; Cancel saves nothing, so edits made in the fields are
        // dropped.
        dialog?.dismiss()
    }

    private fun onPositiveButtonClicked() {
        DataStore.setString("paymentNonce", binding.btNonce.text.toString())

        val checked = isCheckboxChecked(binding.logging)
        DataStore.setBoolean("logging", checked)
        // Volley debug logging changes right away, not only at the next start that reads the saved
        // flag.
        VolleyLog.DEBUG = checked
        DataStore.setBoolean("previewURLs", isCheckboxChecked(binding.previewUrls))
        DataStore.setBoolean("forceNewInstall", isCheckboxChecked(binding.forceNewInstall))

        DataStore.setBoolean("showGoogleAutoLogin", isCheckboxChecked(binding.showGoogleAutoLogin))
        DataStore.setBoolean("hideInAppMessage", isCheckboxChecked(binding.hideInAppMessage))


        // The text is read as an environment name; if urlFromEnvName finds no match, the
        // environment stays as it was and configureKMM is not called.
        BarLinkEnvironment.urlFromEnvName(binding.serverUrl.text.toString())?.let {
            BarLinkEnvironment.setUrl(it)
            configureKMM()
        }

        // Called last, after every setting above has been written.
        vm.secretSettingsChanged()
    }

    private fun onTestUrlClicked() {
        val url = binding.webViewUrl.text.toString()
        // Saved before navigating, so the next time the dialog opens it shows the last URL tested.
        DataStore.setString("webViewTestUrl", url)

        (requireActivity() as BaseActivity).navigator.navigate(
            requireActivity(), NavData(
                NavData.Action.GoToWebView,
                Bundle().apply { putString("url", url) }
            )
        )

    }

    private fun onSendNotificationClicked() {
        vm.sendTestNotification(requireContext(), binding.notifData.text.toString())
    }

    private fun onClearFundsClicked() {
        // Empty or non-numeric input becomes 0; the amount is scaled by 100, so typing 25 sends
        // 2500.
        val amount = binding.balanceAmount.text.toString().toIntOrNull() ?: 0
        handler.setFunds(
            DataStore.user.id,
            DataStore.user.authentication,
            amount * 100,
            0,
            AppConfig.defaultCurrency.name
        )
        // The toast shows the whole number entered, not the scaled value sent to setFunds.
        Toast.makeText(
            context,
            "Balance set to $amount dollars",
            Toast.LENGTH_SHORT
        ).show()

    }
}
