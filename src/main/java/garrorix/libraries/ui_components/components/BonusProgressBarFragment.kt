/*
 * Fragment that shows a bonus progress bar from a BonusProgressTracker and colours four marker
 * circles by how far the progress has reached. The tracker must be supplied through newInstance
 * before the view is created, because onCreateView reads it from a lateinit field.
 */
package garrorix.libraries.ui_components.components

import garrorix.libraries.repositories.data.BonusProgressTracker
import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.databinding.ViewBonusProgressBarBinding
import garrorix.libraries.ui_components.util.getColor
import garrorix.libraries.ui_components.util.getDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class BonusProgressBarFragment : Fragment() {
    private lateinit var tracker: BonusProgressTracker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ViewBonusProgressBarBinding.inflate(inflater)

        val progress = tracker.progressWithinPricingLevel
        binding.progressBar.apply {
            progressDrawable = getDrawable(requireContext(), R.drawable.bonus_progress_bar)
            // With max set to 100, progressWithinPricingLevel is read as a percentage.
            max = 100

            this.progress = tracker.progressWithinPricingLevel
        }

        arrayOf(
                binding.viewCircle1, binding.viewCircle2, binding.viewCircle3, binding.viewCircle4
        ).forEachIndexed { i, view ->
            val index = i + 1
            // Circle n turns green once progress reaches n * 20. For progress 45, circles 1 and 2
            // (thresholds 20 and 40) are green, while circles 3 and 4 (60 and 80) use the divider
            // colour.
            view.setColor(
                    getColor(
                            requireContext(), if (progress >= index * 20) {
                        R.color.purchase_success_green
                    } else {
                        R.color.divider
                    }
                    )
            )
        }

        return binding.root
    }

    companion object {
        fun newInstance(tracker: BonusProgressTracker): BonusProgressBarFragment {
            val instance = BonusProgressBarFragment()
            instance.tracker = tracker
            return instance
        }
    }
}
