/*
 * Shows a dialog confirming that a song or video was added to a queue. It describes the credits
 * spent and, when the checked-in device has a bonus structure, either the bonus credits earned or
 * progress toward the next reward. newInstance hands the tracker and purchase type straight to the
 * fields. onCreateView then fills the texts and the bonus section, and onStart sizes the card and
 * plays the checkmark animation. When the fragment pauses it reports success to the
 * activity-scoped PurchaseViewModel and closes itself.
 */
package garrorix.libraries.ui_components.fragments.dialogs

import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.data.BonusProgressTracker
import garrorix.libraries.repositories.data.media.PlayPurchaseType
import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.components.BonusProgressBarFragment
import garrorix.libraries.ui_components.components.PurchaseViewModel
import garrorix.libraries.ui_components.databinding.DialogPurchaseSuccessBinding
import garrorix.libraries.ui_components.util.dpToPx
import garrorix.libraries.ui_components.util.fetchColorFromAttribute
import garrorix.libraries.ui_components.util.fetchResourceIdFromAttribute

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels

class PurchaseSuccessDialogFragment : DialogFragment() {

    /**
     * Assigned in onCreateView, then read by onStart and animateCheckmark for sizing, background
     * and animation.
     */
    private lateinit var binding: DialogPurchaseSuccessBinding

    /**
     * Both fields are set only by newInstance and are not stored in the fragment arguments. A
     * fragment the framework recreates through its no-argument constructor therefore has neither
     * set.
     */
    private lateinit var bonusProgressTracker: BonusProgressTracker
    private lateinit var purchaseType: PlayPurchaseType

    /**
     * Scoped to the host activity, so the success event reaches the same PurchaseViewModel
     * instance that the activity and its other fragments use.
     */
    private val purchaseVM: PurchaseViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which happens before onCreateView.
        setStyle(
            STYLE_NO_TITLE,
            fetchResourceIdFromAttribute(requireContext(), R.attr.themeDialogStyle)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without the tracker or purchase type nothing can be shown, as happens after the fragment
        // is recreated. The dialog closes and no view is created.
        if (!this::bonusProgressTracker.isInitialized || !this::purchaseType.isInitialized) {
            dismiss()
            return null
        }

        // Window features have to be requested before the dialog's content is set. Content is set
        // only from the view returned here.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogPurchaseSuccessBinding.inflate(inflater)

        // Set texts
        binding.tvSuccessDialogTitle.text = getString(
            if (purchaseType.isVideo()) R.string.videoAdded else R.string.songAdded
        )
        // The wording depends on which kinds of credits were spent. See generatePurchaseMessage
        // for the four cases.
        binding.tvSuccessDialogMessage.text = generatePurchaseMessage(
            bonusProgressTracker,
            purchaseType.isPriority()
        )
        binding.button1.setOnClickListener { dismiss() }

        // checkedInLocation and device are separate reads of DataStore, so device is null whenever
        // there is no checked-in location.
        val checkedInLocation = DataStore.checkedInLocation
        val device = DataStore.checkedInLocation?.device
        val bonusCreditsEarned = bonusProgressTracker.bonusCreditsEarned
        // With no credits spent, neither regular nor bonus, the bonus section is hidden and nothing
        // below runs.
        if (bonusProgressTracker.bonusCreditsSpent == 0 && bonusProgressTracker.creditsSpent == 0) {
            // No credits were spent
            binding.llBonusContainer.visibility = View.GONE
            return binding.root
        }

        // Populate the data
        if (device == null || !device.hasBonusStructure()) {
            // With no device or no bonus structure, the section stays hidden even though credits
            // were spent.
            binding.llBonusContainer.visibility = View.GONE
        } else if (bonusCreditsEarned > 0) {
            // Bonus credits were earned on this purchase, so the count is shown in the highlight
            // colour and coin icons replace the progress bar. The reward-progress text is hidden.
            binding.tvCreditsUsed.text = getString(
                R.string.purchaseSuccessCreditsEarned,
                resources.getQuantityString(R.plurals.numFreeBonusCredits, bonusCreditsEarned, bonusCreditsEarned)
            )
            binding.tvCreditsUsed.setTextColor(resources.getColor(R.color.highlightAlternate))
            binding.llBonusProgressContainer.addView(generateBonusCreditsImage(bonusCreditsEarned))
            binding.tvBonusProgressInfo.visibility = View.GONE
        } else {
            // Reached only when device is non-null. Here the view shows the credits counted toward
            // session progress and the amount still needed for the next reward.
            val creditsForSessionProgress = checkedInLocation!!.getCreditsForSessionProgress(device)
            binding.tvCreditsUsed.text = getString(
                R.string.purchaseSuccessCreditsUsed,
                resources.getQuantityString(R.plurals.numCredits, creditsForSessionProgress, creditsForSessionProgress)
            )
            binding.tvBonusProgressInfo.text = checkedInLocation.getCreditsToSpendForNextReward(device)
            // The progress bar lives in a child fragment that replaces anything in the container.
            // The commit runs asynchronously, after this method returns.
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.ll_bonus_progress_container,
                    BonusProgressBarFragment.newInstance(bonusProgressTracker)
                )
                .commit()
        }

        return binding.root
    }

    /**
     * For 1 to 3 credits it draws one coin per credit, each with an 8dp right margin, so 2 gives
     * two coins. Above 3 it draws a single coin followed by text, so 5 gives a coin and " x 5". A
     * count of 0 gives an empty row, but the caller passes only positive counts.
     */
    private fun generateBonusCreditsImage(bonusCreditsEarned: Int): LinearLayout {
        // Generate a container for the icons
        val container = LinearLayout(context)
        container.orientation = LinearLayout.HORIZONTAL
        container.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        container.setHorizontalGravity(Gravity.CENTER_HORIZONTAL)

        if (bonusCreditsEarned <= 3) {
            for (i in 0 until bonusCreditsEarned) {
                val icon = ImageView(container.context)
                icon.setImageResource(R.drawable.coin_small)
                val itemLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                itemLayoutParams.setMargins(0, 0, dpToPx(8), 0)
                icon.layoutParams = itemLayoutParams
                container.addView(icon)
            }
            // This repeats the caller's own hiding of the progress text; the larger-count branch
            // leaves it to the caller.
            binding.tvBonusProgressInfo.visibility = View.GONE
        } else {
            val icon = ImageView(container.context)
            icon.setImageResource(R.drawable.coin_small)
            icon.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val number = TextView(container.context)
            number.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            number.text = " x $bonusCreditsEarned"
            number.gravity = Gravity.CENTER_VERTICAL
            number.textSize = 17f

            container.addView(icon)
            container.addView(number)
        }

        return container
    }

    /**
     * Chooses one of four templates by which counts are positive, always inserting the priority or
     * normal queue name. For example, 1 bonus credit and 2 regular credits use the "Both" template
     * with the bonus string before the regular one. Zero of both uses the default template, which
     * has no counts.
     */
    private fun generatePurchaseMessage(bonusProgressTracker: BonusProgressTracker, isPriority: Boolean): String {
        val numCreditsSpent = bonusProgressTracker.creditsSpent
        val creditString = resources.getQuantityString(R.plurals.numCredits, numCreditsSpent, numCreditsSpent)
        val numBonusCreditsSpent = bonusProgressTracker.bonusCreditsSpent
        val bonusCreditString = resources.getQuantityString(R.plurals.numBonusCredits, numBonusCreditsSpent, numBonusCreditsSpent)
        val queueName = if (isPriority) getString(R.string.priorityQueue) else getString(R.string.queue)

        return when {
            numBonusCreditsSpent > 0 && numCreditsSpent > 0 -> {
                getString(R.string.purchaseSuccessMessageBoth, queueName, bonusCreditString, creditString)
            }
            numBonusCreditsSpent > 0 -> {
                getString(R.string.purchaseSuccessMessageBonus, queueName, bonusCreditString)
            }
            numCreditsSpent > 0 -> {
                getString(R.string.purchaseSuccessMessageRegular, queueName, creditString)
            }
            else -> {
                getString(R.string.purchaseSuccessMessageDefault, queueName)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Returns early if there is no dialog, so nothing is sized or animated.
        val dialog: Dialog = dialog ?: return

        // Update the dialog layout params
        binding.flSuccessContainer.layoutParams = FrameLayout.LayoutParams(
            dpToPx(300),
            dpToPx(500)
        )
        dialog.setCanceledOnTouchOutside(true)
        // The window background is made transparent so that only the themed colour on
        // llSuccessDialog shows as the dialog's surface.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.llSuccessDialog.background = ColorDrawable(
            fetchColorFromAttribute(requireActivity(), R.attr.themeColorBottomSheetBkgd))

        // Animate the checkmark
        animateCheckmark()
    }

    override fun onPause() {
        super.onPause()
        // Closing by the button or by an outside touch removes the fragment and so also passes
        // through here. A pause caused by leaving the screen closes the dialog too.
        purchaseVM.onPurchaseSuccess()
        dismiss()
    }

    private fun animateCheckmark() {
        // Jumps the checkmark to five times its size with zero duration. The shrink below gives
        // scaleX and scaleY only an end value, so it starts from whatever value they hold when it
        // starts, and it is started after this set.
        val pauseSet = AnimatorSet()
        pauseSet.play(
            ObjectAnimator.ofFloat(binding.ivSuccessCheck, "scaleX", 5f).setDuration(0)
        ).with(
            ObjectAnimator.ofFloat(binding.ivSuccessCheck, "scaleY", 5f).setDuration(0)
        )
        pauseSet.start()
        // The fade from 0.3 to 1 over 200 ms runs alongside the 300 ms shrink.
        val fadeInAnimator = ObjectAnimator.ofFloat(binding.ivSuccessCheck, "alpha", 0.3f, 1f)
            .setDuration(200)
        fadeInAnimator.start()

        val set = AnimatorSet()
        // The overshoot interpolator with tension 1.3 carries the scale past 1 before settling,
        // giving a small bounce at the end of the shrink from 5.
        set.play(
            ObjectAnimator
                .ofFloat(binding.ivSuccessCheck, "scaleX", 1f)
                .setDuration(300)
                .apply { interpolator = OvershootInterpolator(1.3f) }
        ).with(
            ObjectAnimator
                .ofFloat(binding.ivSuccessCheck, "scaleY", 1f)
                .setDuration(300)
                .apply { interpolator = OvershootInterpolator(1.3f) }
        )
        set.start()
    }

    companion object {
        /**
         * Sets the fields directly instead of putting them in arguments, so they survive only as
         * long as this instance does.
         */
        fun newInstance(
            tracker: BonusProgressTracker,
            purchaseType: PlayPurchaseType,
        ) = PurchaseSuccessDialogFragment().apply {
            this.bonusProgressTracker = tracker
            this.purchaseType = purchaseType
        }
    }

}
