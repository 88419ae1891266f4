/*
 * Shows a launch image centred over a cover view that starts fully transparent. Calling
 * startPulseAnimation scales the image up and back over 1000 ms. When that ends, the exit sequence
 * pulls the image back and fires it forward over 800 ms while the cover fades in. When the last
 * animator ends, the hosting ChooseVenueActivity is asked to dismiss the splash. All four
 * animators are loaded from resources and aimed at the launch image by updateAnimator.
 */
package garrorix.features.choose_venue.fragments

import garrorix.features.choose_venue.R
import garrorix.features.choose_venue.activities.ChooseVenueActivity
import garrorix.features.choose_venue.databinding.FragmentSplashBinding

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

class SplashFragment : Fragment() {
    /**
     * Set in onCreateView, and read by the animation methods through updateAnimator, so those
     * methods need the view to have been created first.
     */
    private lateinit var binding: FragmentSplashBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without the container, so the image is given explicit layout params below.
        binding = FragmentSplashBinding.inflate(inflater)
        with(binding) {
            // Starts invisible so the fade to alpha 1 in startExitAnimation has something to
            // reveal.
            coverView.alpha = 0f
            launchImage.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER }
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Detaches the root from any parent still holding it; the safe cast makes this a no-op
        // when there is no ViewGroup parent.
        super.onDestroyView()
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
    }

    fun startPulseAnimation() {
        val interpolator = LinearInterpolator()
        val scaleUpAnim =
                AnimatorInflater.loadAnimator(context, R.animator.splash_scale_up).updateAnimator(interpolator, 500)
        val scaleDownAnim =
                AnimatorInflater.loadAnimator(context, R.animator.splash_scale_original).updateAnimator(interpolator, 500)

        scaleDownAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            // Android also calls onAnimationEnd after a cancel, so a cancelled pulse still moves
            // on to the exit sequence.
            override fun onAnimationEnd(animation: Animator) = startExitAnimation()

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })

        AnimatorSet().apply {
            playSequentially(scaleUpAnim, scaleDownAnim)
            start()
        }
    }

    private fun startExitAnimation() {
        // A null context means the fragment is detached, so the animation is skipped and the
        // splash is dismissed at once.
        context?.also {
            val interpolator = LinearInterpolator()
            val pullBackAnim = AnimatorInflater.loadAnimator(
                    context,
                    R.animator.splash_pull_back
            ).updateAnimator(interpolator, 400)
            val fireForwardAnim =
                    AnimatorInflater
                            .loadAnimator(context, R.animator.splash_fire_forward)
                            .updateAnimator(interpolator, 400)

            fireForwardAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                // Only the end of the second animator triggers dismissal, after both 400 ms steps
                // (800 ms in total).
                override fun onAnimationEnd(animation: Animator) = finishSplash()

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })

            AnimatorSet().apply {
                playSequentially(pullBackAnim, fireForwardAnim)
                start()
            }
            // The fade starts 300 ms into the 800 ms exit and lasts 300 ms, so the cover is opaque
            // at 600 ms, 200 ms before finishSplash runs.
            binding.coverView
                    .animate()
                    .setDuration(300)
                    .setStartDelay(300)
                    .alpha(1f)
        } ?: finishSplash()
    }

    /**
     * Mutates the receiver and returns it, so it can be chained straight after loadAnimator.
     */
    private fun Animator.updateAnimator(interpolator: LinearInterpolator, duration: Long): Animator {
        this.interpolator = interpolator
        this.duration = duration
        setTarget(binding.launchImage)
        return this
    }

    /**
     * Does nothing when the host is not a ChooseVenueActivity or the fragment has no activity.
     */
    private fun finishSplash() {
        (activity as? ChooseVenueActivity)?.dismissSplash()
    }
}
