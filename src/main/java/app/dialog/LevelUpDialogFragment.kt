/*
 * Shows a full-screen congratulation dialog with the new level number and three share buttons.
 * level and profileId come from the arguments that newInstance writes; restoreState reads them
 * back and createState saves them under the same keys. Each share button reports a network tag to
 * the share callback and then asks the activity to share the profile URL through a given app
 * package and sharer URL prefix. The close button runs the close callback and dismisses. Both
 * callbacks are plain fields set by the host and are not saved with the state.
 */
package app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.android.ext.isPortrait
import app.android.ext.shareToApp
import app.binding.DialogCongratulationsNewLevelBinding
import com.hitechrush.codegym.R

/**
 * Dialog shown when the user reaches a new level. Shows the freshly-earned
 * level number plus a row of share buttons (Facebook, VK, Twitter) that
 * share the profile link through the matching app.
 */
class LevelUpDialogFragment : StatefulFragment() {

    private var binding: DialogCongratulationsNewLevelBinding? = null

    /**
     * Both stay 0 when neither the arguments nor the saved state supply them, and that 0 then
     * appears in the title and the share URL.
     */
    private var level: Int = 0
    private var profileId: Int = 0

    /** Invoked when the user dismisses the dialog via the close button. */
    private var closeCallback: (() -> Unit)? = null

    /** Invoked with the name of the network the user shares to. */
    private var shareCallback: ((String) -> Unit)? = null

    /** Build the share URL based on the cached profile id + new level. */
    private fun buildProfileUrl(): String =
        "https://learning-site.example/users/$profileId?new_level=$level&jr_ref=$profileId"

    /**
     * The close callback runs before dismiss is requested.
     */
    private fun onOkClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        closeCallback?.invoke()
        dismiss()
    }

    private fun onShareFacebook(@Suppress("UNUSED_PARAMETER") view: View) {
        // If the fragment has no activity, the tap does nothing, and the share callback is not
        // invoked either.
        activity?.let { act ->
            shareCallback?.invoke("facebook")
            // The URL is rebuilt on each tap from the current fields: with profileId 7 and level
            // 3, its path ends in /users/7 and its query carries new_level=3 and jr_ref=7.
            act.shareToApp(
                appPackageName = "com.facebook.katana",
                sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=",
                extraUrl = buildProfileUrl()
            )
        }
    }

    private fun onShareVk(@Suppress("UNUSED_PARAMETER") view: View) {
        activity?.let { act ->
            shareCallback?.invoke("vkontakte")
            act.shareToApp(
                appPackageName = "com.vkontakte.android",
                sharerUrl = "https://vk.com/share.php?url=",
                extraUrl = buildProfileUrl()
            )
        }
    }

    private fun onShareTwitter(@Suppress("UNUSED_PARAMETER") view: View) {
        activity?.let { act ->
            shareCallback?.invoke("twitter")
            act.shareToApp(
                appPackageName = "com.twitter.android",
                sharerUrl = "https://twitter.com/intent/tweet/complete?text=",
                extraUrl = buildProfileUrl()
            )
        }
    }

    /**
     * Runs on every start, so the full-size, horizontally centred window layout is applied again
     * each time the dialog becomes visible.
     */
    override fun onStart() {
        super.onStart()
        // Stretch the dialog window over the whole screen.
        dialog?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER_HORIZONTAL)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.levelTitle?.text = getString(R.string.new_level, level)
        binding?.closeDialog?.setOnClickListener(::onOkClicked)
        binding?.fbShareButton?.setOnClickListener(::onShareFacebook)
        binding?.vkShareButton?.setOnClickListener(::onShareVk)
        binding?.twitterShareButton?.setOnClickListener(::onShareTwitter)
        context?.let { c ->
            val congratulationsTitle = binding?.congratulationTitle ?: return
            // Portrait passes a line break into the title format so the text splits over two
            // lines; landscape passes an empty string.
            if (c.isPortrait) {
                congratulationsTitle.text =
                    c.getString(R.string.congratulation_new_level_title, "\n")
            } else {
                congratulationsTitle.text =
                    c.getString(R.string.congratulation_new_level_title, "")
            }
        }
    }

    override fun restoreState(savedState: Bundle?) {
        if (savedState == null) {
            // Without arguments the fields keep their defaults.
            arguments?.let { args ->
                level = args.getInt("extra.QUEST_LEVEL")
                profileId = args.getInt("extra.PROFILE_ID")
            }
        } else {
            level = savedState.getInt("extra.QUEST_LEVEL")
            profileId = savedState.getInt("extra.PROFILE_ID")
        }
    }

    /**
     * Uses the same keys as newInstance, so restoreState reads saved state and arguments alike.
     */
    override fun createState(): Bundle? {
        return Bundle().apply {
            putInt("extra.QUEST_LEVEL", level)
            putInt("extra.PROFILE_ID", profileId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before the dialog is created, for the transparent no-title style
        // to take effect.
        setStyle(STYLE_NO_TITLE, R.style.FragmentDialogTransparentStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = activity?.layoutInflater?.let {
            DialogCongratulationsNewLevelBinding.inflate(it, container, false)
        }
        return binding?.root
    }

    /**
     * The callbacks are not saved, so after recreation they stay null until the host sets them
     * again; closing and sharing then still work but report nothing.
     */
    fun setCloseListener(closeListener: () -> Unit) {
        closeCallback = closeListener
    }

    fun setShareListener(shareListener: (String) -> Unit) {
        shareCallback = shareListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {

        /**
         * Build a fresh instance with the supplied [level] and
         * [profileId] stored in its `arguments`.
         */
        fun newInstance(level: Int, profileId: Int): LevelUpDialogFragment {
            val fragment = LevelUpDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt("extra.QUEST_LEVEL", level)
                putInt("extra.PROFILE_ID", profileId)
            }
            return fragment
        }
    }
}
