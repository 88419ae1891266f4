/*
 * Binds rows of a paged transaction list. TransactionAdapter inflates one
 * ListItemTransactionBinding per holder, then sends each TransactionJson to a purchase binder or a
 * payment binder based on its runtime subtype. Each binder fills the header, footer, time and
 * payment-icon views of that one row layout. Holders are recycled, so each binder sets the
 * visibility and click listeners it relies on rather than trusting earlier values. Taps on the
 * more icon or on the terms footer go back to the caller through TransactionAdapterListener.
 */
package garrorix.features.account.adapters

import garrorix.features.account.R
import garrorix.features.account.databinding.ListItemTransactionBinding
import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.DateFormatType
import garrorix.libraries.repositories.data.PaymentType
import garrorix.libraries.repositories.data.json.PaymentJson
import garrorix.libraries.repositories.data.json.PurchaseJson
import garrorix.libraries.repositories.data.json.TransactionJson
import garrorix.libraries.repositories.util.Applic
import garrorix.libraries.repositories.util.LocaleHandler
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.data.getIconId
import garrorix.libraries.ui_components.util.dpToPx
import garrorix.libraries.ui_components.util.fetchColorFromAttribute
import garrorix.libraries.ui_components.util.getAmountDisplay
import garrorix.libraries.ui_components.util.getColor
import garrorix.libraries.ui_components.util.getDrawable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The page size defaults to Constant.RESULTSPERPAGE and is passed with the listener to
 * ItemAdapter. The listener is also kept here as a property so the row click handlers below can
 * call onShowOptions and onShowTerms.
 */
class TransactionAdapter(
    resultsPerPage: Int = Constant.RESULTSPERPAGE,
    private val listener: TransactionAdapterListener
) : ItemAdapter<TransactionJson, TransactionAdapter.TransactionHolder>(listener, resultsPerPage) {

    class TransactionHolder(override val binding: ListItemTransactionBinding) : Holder<ListItemTransactionBinding>(binding)

    override fun createHolder(parent: ViewGroup, viewType: Int): TransactionHolder {
        return TransactionHolder(ListItemTransactionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Dispatch is by subtype only. A TransactionJson that is neither a PurchaseJson nor a
     * PaymentJson matches no branch, so none of the row's views are set for it.
     */
    override fun bindHolder(holder: TransactionHolder, item: TransactionJson, position: Int) {
        when (item) {
            is PurchaseJson -> {
                getPurchaseView(holder, item)
            }
            is PaymentJson -> {
                getPaymentView(holder, item)
            }
        }
    }

    /**
     * Fills the header from the purchase kind, then the footer, the more icon, the time and the
     * footer click handler, in that order.
     */
    private fun getPurchaseView(holder: TransactionHolder, item: PurchaseJson) {
        holder.binding.tvHeaderTitle.setTextColor(fetchColorFromAttribute(holder.binding.root.context, R.attr.themeColorPrimaryText))
        holder.binding.ivThirdPartyPayment.visibility = View.GONE

        // A negative amount marks a refund. For example, an amount of -1.5 shows the refunded
        // status text instead of the item's own status.
        val isRefund = item.amount < 0f
        when {
            PurchaseJson.PurchaseType.isPurchase(item.itemType) -> {
                // Credits take priority over money. The first positive value among credits,
                // promoCredits and bonusCredits is shown. For example, credits 0, promoCredits 5
                // and bonusCredits 3 show 5 credits. If all three are zero, the currency amount
                // stays.
                var creditsDisplay = 0
                var txt = getAmountDisplay(item.currency, item.amount)
                if (item.credits > 0) {
                    creditsDisplay = item.credits
                } else if (item.promoCredits > 0) {
                    creditsDisplay = item.promoCredits
                } else if (item.bonusCredits > 0) {
                    creditsDisplay = item.bonusCredits
                }
                if (creditsDisplay > 0) {
                    txt = holder.binding.root.context.getString(R.string.creditsSmall, creditsDisplay)
                }
                holder.binding.tvHeaderTitle.text = "$txt @${item.locationName}"
                // When the purchase is not a refund, the status text comes from the item status
                // id, rendered for this purchase type.
                val status = if (isRefund) Applic.context.getString(R.string.transactionListItemRefunded) else PurchaseJson.PurchaseItemStatus.getFromId(item.itemStatus.id).getPrettyText(PurchaseJson.PurchaseType.getFromId(item.itemType))
                holder.binding.tvHeaderSubTitle.text  = holder.binding.root.context.getString(R.string.transactionListItemStatus, status)
            }
            // An inactivity fee always shows the balance-updated status, even when the amount is
            // negative.
            item.itemType == PurchaseJson.PurchaseType.INACTIVITY_FEE.id -> {
                holder.binding.tvHeaderTitle.text  = String.format("%s %s", getAmountDisplay(item.currency, item.amount), holder.binding.root.context.getString(R.string.accountInactivityFee))
                holder.binding.tvHeaderSubTitle.text  = holder.binding.root.context.getString(R.string.transactionListItemStatus, holder.binding.root.context.getString(R.string.accountBalanceUpdated))
            }
            item.itemType == PurchaseJson.PurchaseType.AC_GAME.id -> {
                holder.binding.tvHeaderTitle.text  = String.format("%s @%s", getAmountDisplay(item.currency, item.amount), item.locationName)
                val status = if (isRefund) Applic.context.getString(R.string.transactionListItemRefunded) else PurchaseJson.PurchaseItemStatus.getFromId(item.itemStatus.id).getPrettyText(PurchaseJson.PurchaseType.getFromId(item.itemType))
                holder.binding.tvHeaderSubTitle.text  = holder.binding.root.context.getString(R.string.transactionListItemStatus, status)
            }
        }

        // Both footer views are made visible first because getPaymentView hides them on a holder
        // that may be reused here.
        holder.binding.tvFooterTitle.visibility = View.VISIBLE
        holder.binding.tvFooterSubTitle.visibility = View.VISIBLE
        // AC_GAME sets only the footer title. Types with no branch here leave both footer texts
        // unchanged.
        when {
            item.itemType == PurchaseJson.PurchaseType.SONG.id -> {
                holder.binding.tvFooterTitle.text = item.song.title
                holder.binding.tvFooterTitle.setTextColor(fetchColorFromAttribute(holder.binding.root.context, R.attr.themeColorPrimaryText))
                holder.binding.tvFooterSubTitle.text = item.song.artistName
            }
            item.itemType == PurchaseJson.PurchaseType.VIDEO.id -> {
                // An empty video shows the not-available text and clears the footer subtitle.
                if (item.song.video.isNotEmpty()) {
                    holder.binding.tvFooterTitle.text = item.song.video.title
                    holder.binding.tvFooterTitle.setTextColor(fetchColorFromAttribute(holder.binding.root.context, R.attr.themeColorPrimaryText))
                    holder.binding.tvFooterSubTitle.text = item.song.video.artistName
                }
                else {
                    holder.binding.tvFooterTitle.text = Applic.context.getString(R.string.videoNotAvailable)
                    holder.binding.tvFooterSubTitle.text = ""
                }
            }
            item.itemType == PurchaseJson.PurchaseType.INACTIVITY_FEE.id -> {
                holder.binding.tvFooterTitle.text = Applic.context.getString(R.string.accountTermsOfService)
                holder.binding.tvFooterTitle.setTextColor(fetchColorFromAttribute(holder.binding.root.context, R.attr.themeColorAccent))
                holder.binding.tvFooterTitle.setOnClickListener { listener.onShowTerms() }
                holder.binding.tvFooterSubTitle.text = ""
            }
            item.itemType == PurchaseJson.PurchaseType.AC_GAME.id -> {
                holder.binding.tvFooterTitle.text = item.itemDetails
            }
        }

        // The more icon shows only for types that isPurchase accepts. The click handler below is
        // attached in every case, but a GONE view receives no taps.
        holder.binding.ivMore.visibility = if (PurchaseJson.PurchaseType.isPurchase(item.itemType)) View.VISIBLE else View.GONE

        holder.binding.ivMore.setOnClickListener {
            // Passes the purchase's song to the listener so it can show the options for that song.
            listener.onShowOptions(item.song)
        }

        // If parsing or formatting the server start time throws, runCatching turns the failure
        // into null and the time shows as empty text instead of crashing the bind.
        holder.binding.tvTime.text = runCatching {
            LocaleHandler.displayDateTime(DateFormatType.FromServer.format.parse(item.startTime), DateFormatType.DisplayFull)
        }.getOrNull().orEmpty()

        // This final step decides the footer click for every purchase. Only an inactivity fee
        // keeps the terms handler; all other types clear it, so a recycled row does not keep the
        // handler.
        if (item.itemType == PurchaseJson.PurchaseType.INACTIVITY_FEE.id) {
            holder.binding.tvFooterTitle.setOnClickListener { listener.onShowTerms() }
        }
        else {
            holder.binding.tvFooterTitle.setOnClickListener(null)
        }
    }

    /**
     * Fills a payment row. The footer is chosen by payment type and the header by transaction
     * status. The subtitle shows the status or the refund text.
     */
    private fun getPaymentView(holder: TransactionHolder, item: PaymentJson) {
        val isRefund = item.amount < 0f
        holder.binding.tvFooterTitle.visibility = View.VISIBLE
        // No payment type uses the footer subtitle, and none shows the more icon.
        holder.binding.tvFooterSubTitle.visibility = View.GONE
        holder.binding.ivMore.visibility = View.GONE
        holder.binding.ivThirdPartyPayment.visibility = View.GONE
        val paymentType = PaymentType.getFromId(item.paymentType)

        when (paymentType) {
            PaymentType.CREDIT_CARD -> {
                // Shows the card type, then bullets, then the last four characters of the account
                // number. An empty account number gives an empty footer.
                holder.binding.tvFooterTitle.text = if (item.accNumber.isEmpty()) "" else item.cardType + "••••" + item.accNumber.substring((item.accNumber.length - 4))
            }
            PaymentType.REWARD -> {
                //Rewards
                holder.binding.tvFooterTitle.setText(R.string.paymentTypeReward)
            }
            else -> {
                //third-party processors
                holder.binding.tvFooterTitle.visibility = View.GONE
                holder.binding.tvFooterSubTitle.visibility = View.GONE
                // Third-party processors show only their icon, chosen through
                // PaymentType.getIconId, in place of the footer text.
                holder.binding.ivThirdPartyPayment.visibility = View.VISIBLE
                holder.binding.ivThirdPartyPayment.setImageDrawable(getDrawable(holder.binding.root.context, paymentType.getIconId()))

                when (paymentType) {
                    PaymentType.APPLE_PAY -> {
                        // APPLE_PAY gets a 30dp height with 16dp top and bottom margins. The cast
                        // requires the parent to supply MarginLayoutParams.
                        val layoutParams = holder.binding.ivThirdPartyPayment.layoutParams
                        layoutParams.height = dpToPx(30)
                        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = dpToPx(16)
                        layoutParams.bottomMargin = dpToPx(16)
                        // Assigning the params back makes the view apply the changed size and
                        // margins.
                        holder.binding.ivThirdPartyPayment.layoutParams = layoutParams
                    }
                    else -> {}
                }

            }
        }

        holder.binding.tvTime.text = runCatching {
            LocaleHandler.displayDateTime(DateFormatType.FromServer.format.parse(item.startTime), DateFormatType.DisplayFull)
        }.getOrNull().orEmpty()

        // COMPLETE_SUCCESS shows the cost in green. INCOMPLETE_WAITING and INCOMPLETE_INITIALIZED
        // show pending text. Any other status shows a failed amount in red.
        val status = TransactionJson.TransactionStatus.getFromId(item.status)
        when (status) {
            TransactionJson.TransactionStatus.COMPLETE_SUCCESS -> {
                holder.binding.tvHeaderTitle.text = holder.binding.root.context.getString(R.string.transactionListItemCost, getAmountDisplay(item.currency, item.amount))
                holder.binding.tvHeaderTitle.setTextColor(getColor(holder.binding.root.context, R.color.transactionGreen))
            }
            TransactionJson.TransactionStatus.INCOMPLETE_WAITING,
            TransactionJson.TransactionStatus.INCOMPLETE_INITIALIZED -> {
                holder.binding.tvHeaderTitle.setText(R.string.purchaseListItemPending)
            }
            else -> {
                holder.binding.tvHeaderTitle.text = holder.binding.root.context.getString(R.string.transactionFailed, getAmountDisplay(item.currency, item.amount))
                holder.binding.tvHeaderTitle.setTextColor(getColor(holder.binding.root.context, R.color.transactionRed))
            }
        }

        // The refund check only changes the subtitle. The header still follows the status, so a
        // successful refund shows its negative cost in green with the refunded text below it.
        val statusText = if (isRefund) holder.binding.root.context.getString(R.string.transactionListItemRefunded) else status.prettyText
        holder.binding.tvHeaderSubTitle.text = holder.binding.root.context.getString(R.string.transactionListItemStatus, statusText)
    }
}
