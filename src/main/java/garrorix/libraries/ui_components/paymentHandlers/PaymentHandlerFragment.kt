/*
 * Base for headless fragments that each run one Braintree payment step and report a single
 * Completed result. A caller sets btClient and then calls initialize, which installs a one-shot
 * onResult wrapper and adds the fragment. After that, onCreate calls prepareForVendor and onStart
 * calls authorizeVendor, and the subclass reports through success or failPayment. The first report
 * forwards the result and removes the fragment; any later report is dropped because onResult is
 * null by then.
 */
package garrorix.libraries.ui_components.paymentHandlers

import garrorix.libraries.repositories.network.request.WebResult

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.toResource
import com.braintreepayments.api.AppSwitchNotAvailableException
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.UserCanceledException

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class PaymentHandlerFragment: Fragment() {
    protected lateinit var btClient: BraintreeClient

    /**
     * Non-null only from initialize until the first reported result.
     */
    protected var onResult: ((Completed<*>) -> Unit)? = null

    protected var action: Action = Action.AUTHORIZE

    /**
     * Set on the first pause, so a later onStart does not restart authorization after the user
     * returns from the provider's screen.
     */
    private var hasReturned = false

    enum class Action {
        CHECK_ENABLED,
        AUTHORIZE
    }

    abstract fun prepareForVendor()
    abstract fun authorizeVendor()

    protected fun <T : Any> success(data: T) {
        onResult?.invoke(data.toResource())
    }

    /**
     * An explicit user cancel maps to PAYMENT_CANCELLED and any other user cancel to
     * USER_PAYMENT_UNFINISHED. A failed app switch maps to PAYMENT_PROVIDER_APP_ERROR, and every
     * other exception maps to PAYMENT_PROVIDER_EXCEPTION.
     */
    protected fun failPayment(error: Exception) {
        failPayment(if (error is UserCanceledException) {
            if (error.isExplicitCancelation) {
                WebResult.PAYMENT_CANCELLED
            }
            else {
                WebResult.USER_PAYMENT_UNFINISHED
            }
        }
        else if (error is AppSwitchNotAvailableException) {
            WebResult.PAYMENT_PROVIDER_APP_ERROR
        }
        else {
            WebResult.PAYMENT_PROVIDER_EXCEPTION
        })
    }

    protected fun failPayment(result: WebResult = WebResult.PAYMENT_CANCELLED) {
        onResult?.invoke(BaseFailure(result))
    }

    fun <T> initialize(fragmentManager: FragmentManager, callback: (Completed<T>) -> Unit) {
        val tag = this::class.simpleName

        // Clearing onResult first makes this wrapper one-shot. The cast checks only Completed at
        // run time, because T is erased.
        onResult = {
            onResult = null

            callback(it as? Completed<T> ?: BaseFailure(WebResult.PAYMENT_PROVIDER_EXCEPTION))

            try {
                // Removes whatever fragment holds the class-name tag. Any exception is swallowed
                // because the caller already has its result.
                fragmentManager.beginTransaction().apply {
                    fragmentManager.findFragmentByTag(tag)?.let { fragment ->
                        remove(fragment)
                    }
                }.commit()
            }
            catch (e: Throwable) { }
        }

        try {
            fragmentManager.beginTransaction().apply {
                add(this@PaymentHandlerFragment, tag)
            }.commit()
        }
        catch (e: Throwable) {
            // If adding the fragment fails, the caller gets a failure directly and the lifecycle
            // steps never run.
            callback(BaseFailure(WebResult.PAYMENT_PROVIDER_EXCEPTION))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This branch runs when the fragment was created without initialize, for example when the
        // system recreates it, since onResult is not saved in the Bundle.
        if (onResult == null) {
            failPayment()
        }
        else {
            prepareForVendor()
        }
    }

    override fun onStart() {
        super.onStart()

        if (hasReturned) {
            return
        }

        authorizeVendor()
    }

    override fun onResume() {
        super.onResume()

        if (hasReturned) {
            lifecycleScope.launch {
                // Once the user is back, a missing result after 10000 ms is reported as
                // unfinished. If a result already came, onResult is null and this call does
                // nothing.
                delay(10000)
                failPayment(WebResult.USER_PAYMENT_UNFINISHED)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        hasReturned = true
    }
}
