/*
 * Shows a full-screen, non-cancelable result dialog with a title, a random intro animation, the
 * user's attempts, the average attempts and a dark-matter reward. newInstance packs the four
 * values into arguments, restoreState copies them (or a saved bundle) into the fields, and
 * createState writes them back out. onViewCreated fills the views from those fields and hides both
 * attempt rows when either value is -1. The first onResume then schedules staggered reveal
 * animations. Closing runs the optional dismiss listener before the dialog is dismissed.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import app.android.ext.hide
import app.android.ext.show
import app.binding.CongratsDialogBinding
import com.hitechrush.codegym.R
import kotlin.random.Random

class CongratulationsDialog : StatefulFragment() {
    /**
     * A value of -1 here or in averageAttempts marks the attempt statistics as absent, so both
     * rows are hidden and the entrance sequence skips them.
     */
    private var yourAttempts: Int = 0
    private var averageAttempts: Double = 0.0
    private var rewardDarkMatter: Int = 0

    private var title: String = ""

    private var binding: CongratsDialogBinding? = null
    private var dismissListener: (() -> Unit)? = null
    /**
     * Cleared on the first onResume so the entrance sequence runs once per instance, not on every
     * return to the foreground.
     */
    private var shouldAnimate: Boolean = true


    // --- Event handler -------------------------------------------------------

    private fun onCloseClick(view: View) {
        // The listener runs before dismiss. Because the dialog is not cancelable, this button is
        // the only dismissal this class wires up.
        dismissListener?.invoke()
        dismiss()
    }

    // --- Area as function ----------------------------------------------------

    /**
     * Places the arrow animation over the target animation inside the
     * attempts row, using the positions of the surrounding containers.
     */
    private fun alignBadge(bin: CongratsDialogBinding) = with(bin) {
        // The top is set so the arrow's bottom lands at rowTop plus the target's height. For
        // example, container y 100, row y 50, arrow height 80 and target height 60 give 100 + 50 -
        // 20 = 130.
        arrowLottie.y = statisticsContainer.y + numberAttemptsContainer.y - (arrowLottie.height - targetLottie.height)
        // Adding the target's x inside the row gives the arrow and the target the same left edge.
        arrowLottie.x = statisticsContainer.x + numberAttemptsContainer.x + targetLottie.x
    }

    private fun setupLottieAnimation() {
        binding?.imageLottie?.imageAssetsFolder = "images/"
        val lottie = resources.getStringArray(R.array.image_congratulations)
        // picks one of the first three congratulation animations
        val random = Random.nextInt(3)
        binding?.imageLottie?.setAnimation(lottie[random])
    }

    private fun startEntranceAnimations(showAllRows: Boolean) {
        binding?.run {
            // Here title is the binding's view, not the string field, because the binding is the
            // innermost receiver.
            title.show()
            title.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.translate_down))
            imageLottie.postDelayed(::playIntroLottie, 334)
        }

        // Timeline with all rows: the attempts row appears at 1000 ms and the average row at 1656
        // ms, then the delay grows to 2312 ms for the reward row. With the attempt rows hidden,
        // the reward row appears at 1000 ms.
        var contentDelay = 1000L
        if (showAllRows) {
            binding?.numberAttemptsContainer?.postDelayed(::revealRow4, contentDelay)
            binding?.averageAttemptsContainer?.postDelayed(::revealRow2, contentDelay + 656L)
            contentDelay += 1312L
        }
        binding?.rewardDarkMatterContainer?.postDelayed(::revealRow3, contentDelay)

    }

    private fun revealRow2() {
        // Delayed callbacks can fire after the activity or the view is gone, so each reveal first
        // checks the activity and the binding, which onDestroyView sets to null.
        if (activity?.isDestroyed == false) {
            binding?.run {
                val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.translate_up)
                averageTitle.show()
                averageAttempts.show()
                ratingLottie.playAnimation()
                averageTitle.startAnimation(animation)
                averageAttempts.startAnimation(animation)
            }
        }
    }

    private fun revealRow3() {
        if (activity?.isDestroyed == false) {
            binding?.run {
                val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.translate_up)
                rewardDarkMatterTitle.show()
                rewardDarkMatter.show()
                planetLottie.playAnimation()
                rewardDarkMatter.startAnimation(animation)
                rewardDarkMatterTitle.startAnimation(animation)
            }
        }
    }

    private fun playIntroLottie() {
        if (activity?.isDestroyed == false) {
            binding?.run {
                imageLottie.playAnimation()
            }
        }
    }

    private fun revealRow4() {
        if (activity?.isDestroyed == false) {
            binding?.run {
                val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.translate_up)
                numberTitle.show()
                numberAttempts.show()
                targetLottie.playAnimation()
                arrowLottie.playAnimation()
                numberTitle.startAnimation(animation)
                numberAttempts.startAnimation(animation)
            }
        }
    }


    // --- Lifecycle -----------------------------------------------------------

    override fun onResume() {
        super.onResume()
        if(shouldAnimate) {
            shouldAnimate = false
            // Uses the same -1 check as onViewCreated, so hidden rows are never revealed.
            startEntranceAnimations(yourAttempts != -1 && averageAttempts != -1.0)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { dig ->
            dig.window?.run {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // -1 is MATCH_PARENT for both width and height, so the dialog window fills the
                // screen.
                setLayout(-1, -1)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            // The attempts and average rows are hidden when either value is -1.
            if (yourAttempts == -1 || this@CongratulationsDialog.averageAttempts == -1.0) {
                numberAttemptsContainer.hide()
                averageAttemptsContainer.hide()
            } else {
                numberAttempts.text = yourAttempts.toString()
                // The qualified this@CongratulationsDialog is needed because the binding has views
                // named averageAttempts, title and rewardDarkMatter that would otherwise shadow
                // the fields.
                averageAttempts.text = this@CongratulationsDialog.averageAttempts.toString()
            }
        }

        setupLottieAnimation()

        binding?.run {
            title.text = this@CongratulationsDialog.title
            rewardDarkMatter.text = this@CongratulationsDialog.rewardDarkMatter.toString()
            closeButton.setOnClickListener(::onCloseClick)

            // The listener stays registered, so the arrow is realigned on every layout pass, once
            // sizes and positions are known.
            targetLottie.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    alignBadge(this@run)
                }
            })
        }
    }


    // --- Save / Restore state ------------------------------------------------

    override fun createState(): Bundle = Bundle().apply {
        // These keys match the ones newInstance writes, so restoreState reads either source with
        // the same code.
        putInt(EXTRA_YOUR_ATTEMPTS, yourAttempts)
        putDouble(EXTRA_AVERAGE_ATTEMPTS, averageAttempts)
        putInt(EXTRA_REWARD_DARK_MATTER, rewardDarkMatter)
        putString(EXTRA_TITLE, title)
    }

    override fun restoreState(bundle: Bundle?) {
        if (bundle == null) {
            arguments?.run {
                yourAttempts = getInt(EXTRA_YOUR_ATTEMPTS)
                averageAttempts = getDouble(EXTRA_AVERAGE_ATTEMPTS)
                // A missing reward key yields -1, while missing attempt keys yield 0 and 0.0, so
                // absent arguments do not trigger the hidden-row check.
                rewardDarkMatter = getInt(EXTRA_REWARD_DARK_MATTER, -1)
                title = getString(EXTRA_TITLE, title)
            }
        } else with(bundle) {
            yourAttempts = getInt(EXTRA_YOUR_ATTEMPTS)
            averageAttempts = getDouble(EXTRA_AVERAGE_ATTEMPTS)
            rewardDarkMatter = getInt(EXTRA_REWARD_DARK_MATTER, -1)
            title = getString(EXTRA_TITLE, title)
        }
    }


    // --- Create & Destroy ----------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FragmentDialogStyle)
        // Back presses and outside taps do not dismiss the dialog; only the close button does.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the activity's inflater rather than the parameter. With no activity, the
        // binding stays null and no view is returned.
        binding = activity?.layoutInflater?.let { inflater ->
            CongratsDialogBinding.inflate(inflater, container, false)
        }
        return binding?.root
    }

    fun setDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Setting the binding to null turns any still-pending delayed reveals into no-ops.
        binding = null
    }

    companion object {
        private const val EXTRA_YOUR_ATTEMPTS = "extra.YOUR_ATTEMPTS"
        private const val EXTRA_AVERAGE_ATTEMPTS = "extra.AVERAGE_ATTEMPTS"
        private const val EXTRA_REWARD_DARK_MATTER = "extra.REWARD_DARK_MATTER"
        private const val EXTRA_TITLE = "extra.CONGRATULATION_TITLE"

        fun newInstance(yourAttempts: Int, averageAttempts: Double, rewardDarkMatter: Int, title: String): CongratulationsDialog {
            return CongratulationsDialog().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_YOUR_ATTEMPTS, yourAttempts)
                    putDouble(EXTRA_AVERAGE_ATTEMPTS, averageAttempts)
                    putInt(EXTRA_REWARD_DARK_MATTER, rewardDarkMatter)
                    putString(EXTRA_TITLE, title)
                }
            }
        }
    }
}
