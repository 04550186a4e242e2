/*
 * Shows a full-screen dialog for one achievement: its title, description, rating, progress bar and
 * icon, plus three share buttons and a close button. newInstance packs the achievement and a
 * profile id into the fragment arguments. restoreState reads them back, either from those
 * arguments or from a saved bundle, and createState writes them under the same keys. achievement
 * is lateinit, so restoreState has to run before onViewCreated binds the views. Each share button
 * builds a profile link with buildShareUrl and hands it to shareToApp, and the close button runs
 * the optional onDone callback before dismissing.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.android.ext.getParcelableOrThrow
import app.android.ext.shareToApp
import app.binding.AchievementDialogBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.hitechrush.codegym.R
import java.util.Locale
import ru.lanrafen.android.domain.entity.achievements.Achievement

/**
 * Dialog box for displaying achievements.
 */
class AchievementDialog : StatefulFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every access below goes
     * through a safe call.
     */
    private var binding: AchievementDialogBinding? = null
    private lateinit var achievement: Achievement
    /**
     * Stays 0 when neither the arguments nor a saved bundle supplied a value.
     */
    private var profileId = 0

    /**
     * Optional callback set through setOnDone; it is held only in memory and is not written by
     * createState.
     */
    private var onDone: (() -> Unit)? = null

    /**
     * Puts the profile id in twice, once as the path segment and once as the referral parameter;
     * for example, profile 42 and key k give users/42?new_achievement=k&jr_ref=42 after the base
     * address.
     */
    private fun buildShareUrl(): String {
        return StringBuilder()
            .append("https://learning-platform.example/users/")
            .append(profileId)
            .append("?new_achievement=")
            .append(achievement.key)
            .append("&jr_ref=")
            .append(profileId)
            .toString()
    }

    /**
     * The callback runs before dismiss, so it still sees the dialog attached.
     */
    private fun onDoneClick(v: View) {
        onDone?.invoke()
        dismiss()
    }

    private fun bindAchievement() {
        val achievement = this.achievement
        binding?.itemAchievement.run {
            this?.achievementTitle?.text = achievement.title
            this?.achievementDesc?.text = achievement.description
            // Formats with the device locale and always adds a plus sign; a rating of 10 shows as
            // +10.
            this?.achievementRating?.text = String.format(Locale.getDefault(), "+%d", achievement.rating)
            this?.achievementPoints?.text = String.format(Locale.getDefault(), "%d/%d", achievement.completedPoints, achievement.totalPoints)
            // The seek bar is disabled and used only as a progress display, with max set to the
            // total and progress set to the completed points.
            this?.seekBar?.let { seekBar ->
                seekBar.max = achievement.totalPoints
                seekBar.progress = achievement.completedPoints
                seekBar.isEnabled = false
                // The thumb is shown only when the achievement is finished: 5/5 gives full
                // opacity, while 3/5 hides it. mutate() keeps the alpha change from affecting
                // other users of the same drawable.
                if (achievement.completedPoints == achievement.totalPoints) {
                    seekBar.thumb.mutate().alpha = 0xFF
                } else {
                    seekBar.thumb.mutate().alpha = 0
                }
            }
            // DiskCacheStrategy.ALL tells Glide to keep both the original and the transformed
            // image on disk.
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            this?.achievementIcon?.let { imageView ->
                Glide.with(requireContext())
                    .load(achievement.iconUrl)
                    .apply(options)
                    .into(imageView)
            }
        }
    }

    // region Social Networking

    private fun bindShareButtons() {
        // Each share handler differs only in the package name and web share prefix it passes to
        // shareToApp, together with the same buildShareUrl result.
        binding?.vkShareButton?.setOnClickListener { onVkClick(it) }
        binding?.fbShareButton?.setOnClickListener { onFacebookClick(it) }
        binding?.twitterShareButton?.setOnClickListener { onTwitterClick(it) }
    }

    private fun onTwitterClick(v: View) {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.let {
            it.shareToApp(
                "com.twitter.android",
                "https://twitter.com/intent/tweet/complete?text=",
                buildShareUrl()
            )
        }
    }

    private fun onVkClick(v: View) {
        activity?.let {
            it.shareToApp(
                "com.vkontakte.android",
                "https://vk.com/share.php?url=",
                buildShareUrl()
            )
        }
    }

    private fun onFacebookClick(v: View) {
        activity?.let {
            it.shareToApp(
                "com.facebook.katana",
                "https://www.facebook.com/sharer/sharer.php?u=",
                buildShareUrl()
            )
        }
    }

    // endregion

    fun setOnDone(listener: () -> Unit) {
        onDone = listener
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle means first creation, so the values come from the newInstance arguments;
        // otherwise they come from the bundle built by createState.
        if (savedInstanceState == null) {
            val args = arguments
            if (args != null) {
                achievement = args.getParcelableOrThrow("extra.EXTRA_ACHIEVEMENT")
                profileId = args.getInt("extra.PROFILE_ID")
            }
        } else {
            achievement = savedInstanceState.getParcelableOrThrow("extra.EXTRA_ACHIEVEMENT")
            profileId = savedInstanceState.getInt("extra.PROFILE_ID")
        }
    }

    override fun createState(): Bundle {
        return Bundle().apply {
            putParcelable("extra.EXTRA_ACHIEVEMENT", achievement)
            putInt("extra.PROFILE_ID", profileId)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, so the full-screen size applies to the window of the dialog
        // that has just been shown.
        dialog?.window?.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FragmentDialogStyle)
        // Back presses and outside touches do not close the dialog, so only the close button
        // dismisses it and triggers onDone.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AchievementDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindShareButtons()
        bindAchievement()
        binding?.closeDialog?.setOnClickListener { onDoneClick(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, because the fragment can outlive its view.
        binding = null
    }

    companion object {
        fun newInstance(
            achievement: Achievement,
            profileId: Int
        ): AchievementDialog {
            return AchievementDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("extra.EXTRA_ACHIEVEMENT", achievement)
                    putInt("extra.PROFILE_ID", profileId)
                }
            }
        }
    }
}
