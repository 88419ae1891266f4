/*
 * Receives Braintree device data, stores it in the shared payments data holder, and then starts
 * Venmo account authorization on the fragment it was built with.
 */
package garrorix.features.checked_in.fragments

import garrorix.libraries.payment.service.RewritePaymentsService

import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.Venmo
import com.braintreepayments.api.interfaces.BraintreeResponseListener

internal class BraintreeDeviceDataListener<T>(private val bFragment: BraintreeFragment) : BraintreeResponseListener<String> {
    override fun onResponse(braintreeDeviceData: String) {
        // The data is stored before authorization begins, so it is already in the holder when
        // Venmo starts.
        RewritePaymentsService.dataHolder.braintreeDeviceData = braintreeDeviceData
        Venmo.authorizeAccount(bFragment)
    }
}
