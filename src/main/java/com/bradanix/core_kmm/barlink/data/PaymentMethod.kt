/*
 * Models a payment method and derives a display name, a payment type and an icon from its name and
 * brand. The type is found by substring match against PaymentType entries, and the icon then picks
 * a card-network image for credit cards. Equality uses only name, description and nonce. Matching
 * compares name, plus description for cards, so that updateMatching can merge a partially filled
 * method with a stored one.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.CoreRes
import dev.icerock.moko.resources.ImageResource

data class PaymentMethod(
    val name: String,
    val description: String?,
    val nonce: String,
    val deviceData: String,
    val source: Source,
    val id: String = "",
    val postalCode: String = "",
    val serverType: String = "",
    val brand: String = ""
) {
    enum class Source {
        Recent,
        Default,
        User,
    }
    /**
     * Strips "Google Pay" from names such as "Visa Google Pay" to give "Visa", but keeps the bare
     * name "Google Pay" unchanged.
     */
    val displayName = if (!name.equals("Google Pay", true) && name.contains("Google Pay", true)) name.replace("Google Pay", "", true).trim() else name
    val type: PaymentType
        get() = PaymentType.entries.firstOrNull {
            name.contains(it.toString(), true) ||
                brand.contains(it.toString().replace(" ", ""), true)
        } ?: PaymentType.CREDIT_CARD

    val icon: ImageResource
        get() = when (type) {
            PaymentType.CREDIT_CARD -> when (true) {
                name.equals("visa", true) -> CoreRes.images.visa
                name.equals("mastercard", true) -> CoreRes.images.mastercard
                name.equals("discover", true) -> CoreRes.images.discover
                (name.equals("amex", true) || name.equals("american express", true)) -> CoreRes.images.amex
                name.equals("diners", true) -> CoreRes.images.diners
                name.equals("maestro", true) -> CoreRes.images.maestro
                name.equals("jcb", true) -> CoreRes.images.jcb
                name.equals("unionpay", true) -> CoreRes.images.unionpay
                else -> CoreRes.images.generic_card
            }
            PaymentType.GOOGLE_PAY -> CoreRes.images.google_pay
            PaymentType.APPLE_PAY -> CoreRes.images.apple_pay
            PaymentType.PAYPAL -> CoreRes.images.paypal
            PaymentType.VENMO -> CoreRes.images.venmo
            PaymentType.CASHAPP -> CoreRes.images.cashapp
            PaymentType.REWARD, PaymentType.GPT -> CoreRes.images.generic_card
        }
    /**
     * Ignores id, source, postalCode, serverType, brand and deviceData, and hashCode below hashes
     * the same three fields to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is PaymentMethod &&
            name == other.name &&
            description == other.description &&
            nonce == other.nonce
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + nonce.hashCode()
        return result
    }

    fun matching(method: PaymentMethod?): Boolean {
        return method?.let {
            // Non-card types match on name alone, while credit cards must also share their
            // description.
            name == it.name && (type != PaymentType.CREDIT_CARD || description == it.description)
        } ?: false
    }

    // Fills empty fields from the matching method; serverType and brand fall back to defaults
    fun updateMatching(other: PaymentMethod?): PaymentMethod {
        // Returns this unchanged when other is null or doesn't match; the merged copy takes
        // other's source.
        return other?.takeIf { matching(other) }?.let {
            PaymentMethod(
                name = name,
                description = description.orEmpty().ifEmpty { other.description } ?: "",
                nonce = nonce.ifEmpty { other.nonce },
                deviceData = deviceData.ifEmpty { other.deviceData },
                id = id.ifEmpty { other.id },
                postalCode = postalCode.ifEmpty { other.postalCode },
                source = other.source
            )
        } ?: this
    }
}
