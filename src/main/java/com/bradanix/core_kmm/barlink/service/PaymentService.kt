/*
 * Declares the suspend operations the payment layer runs against the server: stored payment
 * methods, auto-reload settings, funding levels, providers, starting and executing payments, and
 * setting balances. Every operation wraps its outcome in Completed, and most take the Currency
 * they apply to.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.AutoReloadData
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.barlink.data.PaymentProviderType
import com.bradanix.core_kmm.barlink.data.PaymentProviders
import com.bradanix.core_kmm.barlink.data.PaymentResponse
import com.bradanix.core_kmm.barlink.data.PaymentType
import com.bradanix.core_kmm.barlink.data.ServerPaymentMethod
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.Currency

internal interface PaymentService {
	suspend fun deletePaymentMethod(
		currency: Currency,
		id: String?
	): Completed<Unit>

	/**
	 * transactionId and nonce may be null, but postalCode must always be supplied.
	 */
	suspend fun executePayment(
		currency: Currency,
		transactionId: String?,
		postalCode: String,
		nonce: String?
	): Completed<PaymentResponse>

	suspend fun getAutoReload(currency: Currency): Completed<AutoReloadData>

	suspend fun getDefaultPaymentMethod(currency: Currency): Completed<ServerPaymentMethod>

	suspend fun getFundingLevels(): Completed<List<FundingLevel>>

	suspend fun getPaymentProviderType(): Completed<PaymentProviderType>

	suspend fun getProviders(currency: Currency): Completed<PaymentProviders>

	/**
	 * Builds the payment from a provider id, a chosen FundingLevel and a PaymentType, and returns
	 * a String.
	 */
	suspend fun initPayment(
		providerId: Int,
		funding: FundingLevel,
		paymentType: PaymentType
	): Completed<String>

	/**
	 * Accepts a null AutoReloadData and still returns an AutoReloadData.
	 */
	suspend fun setAutoReload(autoReloadData: AutoReloadData?): Completed<AutoReloadData>

	suspend fun setDefaultPaymentMethod(
		currency: Currency,
		nonce: String?,
		postalCode: String
	): Completed<Unit>

	/**
	 * The regular balance and the vCoin balance travel as separate integers for a single currency.
	 */
	suspend fun setFunds(
		balance: Int,
		vCoinBalance: Int,
		currency: Currency
	): Completed<Unit>
}
