/*
 * Runs the intro pager and offers two exits: starting the quiz or signing in. onCreate builds the
 * pager from the four page fragments and wires both buttons, each of which logs an analytics
 * event, starts its target activity and finishes this one. While the user swipes, a page-change
 * listener fades the current page out and its neighbours in by setting the alpha of each page's
 * views. The listener is stored so onDestroy can detach the same instance.
 */
package ru.lanrafen.android.ui.walkthrough

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.ui.base.BaseActivity
import app.binding.WalkThroughActivityBinding
import app.android.ext.NoOpIntentAction
import app.widget.ext.FragmentAdapter
import app.widget.ext.fragmentAdapter
import app.walkthrough.WalkThroughPageFragment
import ru.lanrafen.android.ui.auth.AuthActivity
import ru.lanrafen.android.ui.quizzes.start.QuizStartActivity

/**
 * Интро приложения с переходом к квизу или авторизации
 */

class WalkThroughActivity : BaseActivity() {

    private lateinit var binding: WalkThroughActivityBinding
    /**
     * Holds the exact listener instance added in setupViewPager, because
     * removeOnPageChangeListener needs that same object.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkThroughActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindClickListeners()
        // Logged on every onCreate, including a recreation after a configuration change.
        analyticsTracker.logTutorialBegin()
    }

    override fun onDestroy() {
        super.onDestroy()
        pageChangeListener?.let { binding.viewPager.removeOnPageChangeListener(it) }
    }

    override fun getSnackbarAnchor(): View = binding.viewPager

    private fun bindClickListeners() {
        setupViewPager()
        binding.start.setOnClickListener {
            analyticsTracker.logWelcomePageGetStarted()
            navigateToQuizStart()
        }
        binding.enterTextViewLink.setOnClickListener {
            analyticsTracker.logWelcomePageGetStartedLogin()
            navigateToAuth()
        }
    }

    private fun navigateToQuizStart() {
        val intent = Intent(this, QuizStartActivity::class.java)
        NoOpIntentAction(intent)
        startActivity(intent, null)
        finish()
    }

    private fun navigateToAuth() {
        analyticsTracker.logWelcomePageSignInSelected()
        val intent = Intent(this, AuthActivity::class.java)
        // Opens auth with registration turned off; the splash's route sets it to true.
        intent.putExtra("extra.SHOW_REGISTRATION_FRAGMENT", false)
        startActivity(intent, null)
        finish()
    }

    private fun createFragments() = arrayOf(
        GetStartedFirstFragment.newInstance(),
        GetStartedSecondFragment.newInstance(),
        GetStartedThirdFragment.newInstance(),
        GetStartedFourthFragment.newInstance()
    )

    private fun setupViewPager() {
        binding.viewPager.run {
            val adapter = FragmentAdapter(supportFragmentManager)
            createFragments().forEach { adapter.addTab(it to "") }
            // With four pages, a limit of 4 keeps every page alive, so neighbouring pages keep
            // their views for the alpha updates.
            offscreenPageLimit = 4
            pageChangeListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // The cast holds only while every page extends WalkThroughPageFragment, as all
                    // four created here do.
                    val curPage = binding.viewPager.fragmentAdapter.getItem(position)
                        as WalkThroughPageFragment
                    // An offset of 0 means the pager has settled on position, so that page is
                    // fully opaque.
                    if (positionOffset == 0F) {
                        updatePageAlpha(curPage, 1F)
                    } else {
                        // For example, position 1 at offset 0.3 gives page 1 an alpha of 0.7,
                        // while pages 0 and 2 both get 0.3.
                        updatePageAlpha(curPage, 1 - positionOffset)
                    }
                    val prevIndex = position - 1
                    if (prevIndex >= 0) {
                        val prevFragment = binding.viewPager.fragmentAdapter.getItem(prevIndex)
                            as WalkThroughPageFragment
                        // The page before position gets the same alpha as the incoming page,
                        // rising as the swipe advances.
                        updatePageAlpha(prevFragment, positionOffset)
                    }
                    val nextIndex = position + 1
                    if (nextIndex < adapter.getFragments().size) {
                        val nextFragment = binding.viewPager.fragmentAdapter.getItem(position + 1)
                            as WalkThroughPageFragment
                        updatePageAlpha(nextFragment, positionOffset)
                    }
                }

                override fun onPageSelected(position: Int) = Unit
                override fun onPageScrollStateChanged(state: Int) = Unit
            }
            // The listener is added before the adapter is set, and the dots are linked only after
            // the adapter exists.
            addOnPageChangeListener(pageChangeListener!!)
            this.adapter = adapter
            binding.tabDots.setupWithViewPager(binding.viewPager)
        }
    }

    private fun updatePageAlpha(curPage: WalkThroughPageFragment, newAlpha: Float) {
        // Pages whose views are not created yet are skipped, so an early scroll event does not
        // touch a missing binding.
        if (curPage.isBindingAttached()) {
            curPage.getBinding()?.run {
                startedTextViewHeader.alpha = newAlpha
                startedTextView.alpha = newAlpha
                // The image runs 0.5 higher than the text, so at offset 0.2 the text gets 0.2 and
                // the image 0.7.
                startedImageView.alpha = newAlpha + 0.5F
            }
        }
    }
}
