/*
 * Shows the about screen by inflating a view binding, making it the content view and the action
 * bar's toolbar, then filling in the title, the version line and a year-based text, and wiring the
 * follow buttons to open links. The binding is assigned first in onCreate because every helper,
 * and getSnackbarAnchor, reads it.
 */
package ru.lanrafen.android.ui.about

import android.os.Bundle
import android.view.View
import app.ui.base.BaseActivity
import com.hitechrush.codegym.R
import app.binding.ActivityAboutBinding
import app.android.ext.hide
import app.android.ext.openUrl
import app.android.ext.setupActionBar
import java.util.Calendar
import java.util.Locale

class AboutActivity : BaseActivity() {
    private lateinit var binding: ActivityAboutBinding

    override fun getSnackbarAnchor(): View = binding.mainLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAboutBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setupActionBar(binding.toolbar)

        setupToolbar()
        showVersion()
        setProgrammersText()
        setupFollowButtons()
    }

    private fun setupToolbar() {
        binding.toolbar.title = getString(R.string.info)
    }

    private fun setProgrammersText() {
        // The current year from the device calendar becomes the format argument of the string
        // resource.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        binding.notBornTextView.text = getString(R.string.programmers_not_born, year)
    }

    private fun setupFollowButtons() {

        // Telegram and Instagram are hidden and get no listener, while the other four buttons each
        // open a link taken from a string resource.
        binding.followSocialNetworks.telegramFollowButton.hide()
        binding.followSocialNetworks.instagramFollowButton.hide()

        binding.followSocialNetworks.vkFollowButton.setOnClickListener { openVk() }
        binding.followSocialNetworks.fbFollowButton.setOnClickListener { openFacebook() }
        binding.followSocialNetworks.twitterFollowButton.setOnClickListener { openTwitter() }
        binding.followSocialNetworks.youtubeFollowButton.setOnClickListener { openYoutube() }
    }

    private fun openVk() = openUrl(getString(R.string.link_follow_vk))

    private fun openFacebook() = openUrl(getString(R.string.link_follow_fb))

    private fun openTwitter() = openUrl(getString(R.string.link_follow_twitter))

    private fun openYoutube() = openUrl(getString(R.string.link_follow_youtube))

    private fun showVersion() {
        // The result is the label, a space, the version name, a colon and the code, so a label of
        // "Version" gives "Version 1.0.71:100071".
        binding.version.text = String.format(Locale.getDefault(),
            "%s %s:%d",
            getString(R.string.version),
            "1.0.71",
            100071)

    }

    /**
     * The toolbar's up arrow acts like back and reports the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }


}
