/*
 * Hosts the payment-provider screens in one fragment container. On first creation it reads two
 * flags from the launching intent's navigation data and shows either the add-card screen or the
 * payment list. Later screens are swapped in through goToFragment, which may record a back-stack
 * entry. The toolbar home button walks that back stack and closes the activity once it is empty,
 * and the activity also closes when authentication is lost.
 */
package garrorix.features.payment_provider.activities

import garrorix.features.payment_provider.R
import garrorix.features.payment_provider.fragments.AddCardFragment
import garrorix.features.payment_provider.fragments.PaymentListFragment
import garrorix.features.payment_provider.viewmodels.PaymentOptionsViewModel
import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.data.LogOutReason
import garrorix.libraries.repositories.util.getNavData
import garrorix.libraries.ui_components.interfaces.IBaseFragmentListener

import android.os.Bundle
import android.view.MenuItem

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PaymentProviderActivity : Hilt_PaymentProviderActivity(), IBaseFragmentListener {

    private val vm: PaymentOptionsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_provider)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.hide()

        // Both flags stay false when the intent carries no navigation data.
        var autoReload = false
        var paymentOptionsEditMode = false
        val navData = intent.getNavData()
        if (navData != null) {
            autoReload = navData.data.getBoolean("autoReloadEnabled")
            paymentOptionsEditMode = navData.data.getBoolean("paymentOptionsEditMode")
        }
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // already shown, and adding one here would replace it.
        if (savedInstanceState == null) {
            // Validated users without any saved payment option go straight to adding a card
            goToFragment(
                if (!paymentOptionsEditMode && DataStore.user.accountValidated && vm.paymentOptions.value.isEmpty()) {
                    AddCardFragment.newInstance(autoReload)
                } else
                    PaymentListFragment.newInstance(paymentOptionsEditMode, autoReload), null
            )
        }
    }

    override fun onAuthStatusChanged(authStatus: Boolean, logOutReason: LogOutReason?) {
        if (authStatus.not()) finish()
    }

    fun goToFragment(fragment: Fragment, backstack: String?) {
        val transaction = supportFragmentManager.beginTransaction()
        // The initial screen is passed a null name, so it adds no entry; Home on that screen then
        // finishes the activity instead of leaving an empty container.
        backstack?.let { transaction.addToBackStack(it) }
        transaction.replace(R.id.ll_payment_provider_fragment_container, fragment).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (supportFragmentManager.backStackEntryCount >= 1)
                supportFragmentManager.popBackStack()
            else
                finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
