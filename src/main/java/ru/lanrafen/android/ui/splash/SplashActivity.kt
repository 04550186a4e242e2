/*
 * Shows a full-screen animated splash and then lets the presenter decide where the user goes next.
 * onCreate inflates the layout, dims the system bars and starts the animation, and the animation's
 * end is forwarded to the presenter. onResume binds this activity as the presenter's view and
 * calls prepare and then start. The presenter answers through the SplashView methods: each
 * navigate method starts one destination screen and finishes the splash.
 */
package ru.lanrafen.android.ui.splash

import android.animation.Animator
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.base.BaseActivity
import com.hitechrush.codegym.R
import app.binding.ActivitySplashBinding
import mvp.SplashPresenter
import mvp.SplashView
import app.android.ext.NoOpIntentAction
import org.koin.android.ext.android.inject
import ru.lanrafen.android.ui.auth.AuthActivity
import ru.lanrafen.android.ui.main.MainActivity
import ru.lanrafen.android.ui.quizzes.start.QuizStartActivity
import ru.lanrafen.android.ui.walkthrough.WalkThroughActivity
import java.util.Locale

/**
 * Стартовый экран приложения
 */

class SplashActivity : BaseActivity(), SplashView {

    /**
     * Mirrors the "extra.NOT_AUTHORIZED" launch extra and is written back by saveViewState;
     * restoreViewState resets it to false once it has applied the system locale, so a later save
     * stores false.
     */
    private var notAuthorized = false
    private lateinit var binding: ActivitySplashBinding
    /**
     * NONE mode means the lazy lookup uses no locking, so the first access resolves the presenter
     * without synchronization.
     */
    private val presenter: SplashPresenter by inject(mode = LazyThreadSafetyMode.NONE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideSystemUi()
        setupSplashAnimation()
    }

    private fun hideSystemUi() {
        // The hide-navigation flag lasts only until the user touches the screen; low profile only
        // dims the status bar.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    private fun setupSplashAnimation() {
        with(binding.splashView) {
            setBackgroundColor(ContextCompat.getColor(this@SplashActivity, R.color.splashBackground))
            setAnimation("splash.json")
            playAnimation()
            // Only the end event reaches the presenter; a cancelled animation never calls
            // onAnimationEnd here, so it triggers nothing.
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) {
                    presenter.onAnimationEnd()
                }
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationStart(animation: Animator) = Unit
            })
        }
    }

    /**
     * onResume runs on every return to the foreground, so bindView, prepare and start repeat each
     * time, not once per creation.
     */
    override fun onResume() {
        super.onResume()
        presenter.bindView(this)
        presenter.prepare()
        presenter.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    override fun getSnackbarAnchor(): View = binding.mainLayout

    override fun saveViewState(): Bundle {
        val out = Bundle()
        out.putBoolean("extra.NOT_AUTHORIZED", notAuthorized)
        return out
    }

    override fun restoreViewState(savedInstanceState: Bundle?) {
        // The intent extra is read only on a fresh launch; with a non-null saved bundle nothing is
        // restored here.
        if (savedInstanceState == null) {
            intent.extras?.let {
                notAuthorized = it.getBoolean("extra.NOT_AUTHORIZED")
                if (notAuthorized) {
                    notAuthorized = false
                    applyLocale(getSystemLocale())
                }
            }
        }
    }

    /**
     * From API 24 the first entry of the system LocaleList is used, and older versions use the
     * single deprecated locale field; the !! throws if either is null.
     */
    fun getSystemLocale(): Locale {
        return if (Build.VERSION.SDK_INT >= 24) {
            Resources.getSystem().configuration.locales.get(0)!!
        } else {
            @Suppress("DEPRECATION")
            Resources.getSystem().configuration.locale!!
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 98 always leads to the auth screen, whatever resultCode is.
        if (requestCode == 98) {
            navigateToAuth()
        }
    }


    override fun onEmptyCallback() {}

    override fun continueStartup() {
        analyticsTracker.cancel()
    }

    override fun navigateToWalkThrough() {
        val intent = Intent(this, WalkThroughActivity::class.java)
        NoOpIntentAction(intent)
        startActivity(intent, null)
        finish()
    }

    override fun navigateToQuizStart() {
        val intent = Intent(this, QuizStartActivity::class.java)
        NoOpIntentAction(intent)
        startActivity(intent, null)
        finish()
    }

    override fun navigateToAuth() {
        val intent = Intent(this, AuthActivity::class.java)
        // Both flags are true here, while the walkthrough's sign-in link sets only the
        // registration flag, to false.
        intent.putExtra("extra.SHOW_REGISTRATION_FRAGMENT", true)
        intent.putExtra("extra.REGISTRATION_AFTER_START_QUIZ", true)
        startActivity(intent, null)
        finish()
    }

    override fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        NoOpIntentAction(intent)
        startActivity(intent, null)
        finish()
    }

    /**
     * The empty override never calls super, so Back does nothing on the splash.
     */
    override fun onBackPressed() {}
}
