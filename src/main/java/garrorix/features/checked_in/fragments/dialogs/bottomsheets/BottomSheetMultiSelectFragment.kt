/*
 * Lets the user play a multi-song selection at normal or priority price. onCreateView fills in the
 * song count, location and credit totals from the constructor values. It hides priority play when
 * that option is disabled or over maxCredits, and greys the priority text when the balance is too
 * low. Tapping an option tells the OnPlayListener which one was chosen and closes the sheet; an
 * unaffordable priority tap shows an error dialog instead. onCreate passes dismissSafely to the
 * shared PurchaseViewModel's refreshPricing as its callback.
 */
package garrorix.features.checked_in.fragments.dialogs.bottomsheets

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.FragmentBottomSheetMultiselectBinding
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.PlayAllParams
import garrorix.libraries.ui_components.components.BaseBottomSheetDialogFragment
import garrorix.libraries.ui_components.components.PurchaseViewModel
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogBuilder
import garrorix.libraries.ui_components.util.fetchColorFromAttribute

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels

class BottomSheetMultiSelectFragment(
  private val locationName : String,
  private val priorityEnabled : Boolean,
  private val availableBalance : Int,
  maxCredits: Int,
  private val dynamicPricingOn : Boolean,
  private val normalPlayAll : PlayAllParams,
  private val priorityPlayAll : PlayAllParams,
  private val listener: OnPlayListener
) : BaseBottomSheetDialogFragment() {

  interface OnPlayListener {
    fun playSelected(priority : Boolean)
  }

  private val purchaseVM: PurchaseViewModel by activityViewModels()

  /**
   * Only totalCredits is compared here, without bonus credits, and the value is computed once at
   * construction. For example, 12 credits against a max of 10 gives true, which hides priority
   * play and switches to the over-max message.
   */
  private val priorityOverMax : Boolean = priorityPlayAll.totalCredits > maxCredits

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    purchaseVM.refreshPricing { dismissSafely() }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val binding = FragmentBottomSheetMultiselectBinding.inflate(inflater)

    binding.tvSongCount.text = resources.getQuantityString(
      R.plurals.xSongs,
      normalPlayAll.size,
      normalPlayAll.size
    )
    binding.tvLocation.text = locationName

    binding.clickPriorityPlay.isVisible = priorityEnabled && !priorityOverMax

    binding.clickPriorityPlay.setOnClickListener {
      // The button stays visible when the balance is short, so affordability is checked again on
      // tap. With 8 credits plus 2 bonus and a balance of 9, the error dialog shows and the sheet
      // closes without calling the listener.
      if (canPlayPriority(priorityPlayAll, availableBalance)) {
        onClick(true)
      } else {
        showPriorityUnavailableDialog()
        dismissSafely()
      }
    }

    binding.clickPlay.setOnClickListener {
      onClick(false)
    }

    // The same check greys both priority labels with the theme's inactive colour, but the button
    // stays clickable.
    if (!canPlayPriority(priorityPlayAll, availableBalance)) {
      val color = fetchColorFromAttribute(requireContext(), R.attr.themeColorInactiveVenue)
      binding.tvPriorityCreds.setTextColor(color)
      binding.tvPriorityText.setTextColor(color)
    }

    // The shown amounts include bonus credits, the same sum canPlayPriority tests.
    binding.tvPriorityCreds.text = getCreditText(requireContext(), priorityPlayAll)
    binding.tvCreds.text = getCreditText(requireContext(), normalPlayAll)

    binding.tvExtraDetails.isVisible = dynamicPricingOn || priorityOverMax
    // When both conditions hold, the over-max message wins over the dynamic pricing one.
    binding.tvExtraDetails.text = getString(
      if (priorityOverMax) {
        R.string.bottomSheetPriorityOverMaxBalance
      } else {
        R.string.bottomSheetDynamicPricing
      }
    )

    return binding.root
  }

  private fun getCreditText(context: Context, playAllParams: PlayAllParams): String {
    return context.getString(
      R.string.creditsSmall,
      playAllParams.totalCredits + playAllParams.totalBonusCredits
    )
  }

  private fun onClick(priority: Boolean) {
    // The listener is called before the sheet dismisses itself.
    listener.playSelected(priority)
    dismissSafely()
  }

  private fun canPlayPriority(priorityPlayAll : PlayAllParams, userBalance: Int) : Boolean {
    // An exact match passes: 7 credits plus 3 bonus against a balance of 10 returns true.
    return priorityPlayAll.totalCredits + priorityPlayAll.totalBonusCredits <= userBalance
  }

  private fun showPriorityUnavailableDialog() {
    val dialog = AlertDialogBuilder.createDialog(
      getString(R.string.multiSelectPriorityUnavailableDialogTitle),
      getString(R.string.multiSelectPriorityUnavailableDialogMsg),
      getString(R.string.receiptButtonOk), null, DialogConfig.DIALOG_ERROR.ordinal, null
    )
    // The dialog is shown through the parent's fragment manager, not this sheet's, because the
    // sheet dismisses right after.
    dialog.show(parentFragmentManager)
  }

}
