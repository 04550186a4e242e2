/*
 * Runs the sign-up screen. It collects name, email and password and passes them to a Koin-provided
 * RegistrationPresenter, which reports back through the AuthView methods. A boolean argument marks
 * registration that follows the start quiz. It picks which presenter call is made and whether the
 * link back to login is shown, and it is kept across recreation through the saved view state. The
 * host AuthActivity wires the social sign-in buttons and opens the main screen.
 */
package app.auth.ui

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.android.ext.hide
import app.android.ext.hideKeyboard
import app.android.ext.fromHtmlText
import app.android.ext.show
import app.android.ext.showErrorSnackbar
import app.binding.RegistrationFragmentBinding
import org.koin.android.ext.android.get
import app.ui.base.BaseFragment
import com.hitechrush.codegym.R
import ru.lanrafen.android.domain.entity.auth.AppGeneralInfo
import ru.lanrafen.android.ui.auth.AuthActivity

class AuthFragment : BaseFragment(), AuthView {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside that window and
     * every use goes through a safe call.
     */
    private var _binding: RegistrationFragmentBinding? = null
    private val binding get() = _binding
    /**
     * Read in restoreViewState from saved state first and arguments second; false when neither
     * holds it.
     */
    private var isRegistrationAfterQuiz = false

    /**
     * Resolved from Koin on first use with no locking, so it must only be touched from the main
     * thread.
     */
    private val presenter: RegistrationPresenter by lazy(LazyThreadSafetyMode.NONE) {
        get<RegistrationPresenter>()
    }

    override fun getRootView(): View? = binding?.root

    override fun requestEmailFocus() {
        analyticsTracker.logSignUp("email")
    }

    override fun onResume() {
        super.onResume()
        // Reattached on every resume so the presenter always talks to the current fragment.
        presenter.setView(this)

        // The flag comes from the base class and is cleared before the check, so one set flag
        // triggers only one social-account check.
        if (isActive) {
            isActive = false
            presenter.checkAccountSocialNetwork()
        }
    }

    override fun onActivityCreated(
        savedInstanceState: Bundle?,
    ) {
        super.onActivityCreated(savedInstanceState)
        // The binding already exists here because onCreateView runs before this callback.
        setupView()
    }

    private fun setupView() =
        binding?.run {
            authHeader.authHeaderTitle.text = getString(R.string.create_account)
            textViewLicenseAgreement.text = textViewLicenseAgreement.fromHtmlText(getString(R.string.license_agreement_title))
            textViewLicenseAgreement.movementMethod = LinkMovementMethod.getInstance()

            // After the quiz there is no previous login screen to return to, so the link is
            // hidden.
            if (isRegistrationAfterQuiz) {
                enterContainer.hide()
            } else {
                enterContainer.show()
                enterTextViewLink.setOnClickListener { onBackClicked(this@AuthFragment, it) }
            }

            registrationButton.setOnClickListener {
                onSignUpClicked(this@AuthFragment, it)
            }
        }

    override fun restoreViewState(savedInstanceState: Bundle?) {
        // Saved state wins over arguments; with no arguments at all the flag stays false.
        if (savedInstanceState == null) {
            arguments?.getBoolean(ARG_REGISTRATION_AFTER_START_QUIZ)?.let {
                isRegistrationAfterQuiz = it
            }
        } else {
            isRegistrationAfterQuiz =
                savedInstanceState.getBoolean(ARG_REGISTRATION_AFTER_START_QUIZ)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        RegistrationFragmentBinding
            .inflate(inflater, container, false)
            .also { _binding = it }
            .root

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references so a fragment kept on the back stack does not hold a dead view
        // hierarchy.
        _binding = null
    }

    /**
     * The key matches the one restoreViewState reads, so the flag survives recreation.
     */
    override fun getSavedViewState() = Bundle().apply { putBoolean(ARG_REGISTRATION_AFTER_START_QUIZ, isRegistrationAfterQuiz) }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled only when the fragment itself is destroyed, so presenter work outlives view
        // recreation.
        presenter.cancel()
    }

    override fun showEmptyEmailError() {
        // Skipped silently when there is no view to show the snackbar on.
        getRootView()?.showErrorSnackbar(getString(R.string.error_empty_email))
    }

    override fun showInvalidEmailError() {
        getRootView()?.showErrorSnackbar(getString(R.string.error_invalid_email))
    }

    override fun showEmptyNameError() {
        getRootView()?.showErrorSnackbar(getString(R.string.error_empty_name))
    }

    override fun showEmptyPasswordError() {
        getRootView()?.showErrorSnackbar(getString(R.string.error_empty_password))
    }

    override fun navigateNext() {
        (activity as? AuthActivity)?.openMain()
    }

    private fun submitForm() {
        if (binding == null) return
        binding?.run {
            // Both calls take the same three fields; only the flag decides the route.
            if (isRegistrationAfterQuiz) {
                presenter.registerAfterQuiz(
                    nameEditText.text.toString(),
                    emailEditText.text.toString(),
                    passwordEditText.text.toString()
                )
            } else {
                presenter.registerByEmail(
                    nameEditText.text.toString(),
                    emailEditText.text.toString(),
                    passwordEditText.text.toString()
                )
            }
        }
    }

    override fun showSocialButtons(generalInfo: AppGeneralInfo) {
        val activity = this.activity as AuthActivity
        binding?.layoutSocialNetworks?.run {
            // Names are handled in list order; any name not listed below is ignored.
            generalInfo.application.accountsSocialNetworks.forEach {
                when (it) {
                    "twitter" -> activity.setupTwitterButton(twitterSignInButton)
                    "linkedin" -> activity.setupLinkedinButton(linkedInSignInButton)
                    "facebook" -> activity.setupFacebookButtons(facebookSignInButtonHidden, facebookSignInButton)
                    "github" -> activity.setupGithubButton(githubSignInButton)
                    "vkontakte" -> activity.setupVkButton(vkSignInButton)
                    "google" -> activity.setupGoogleButton(googleSignInButton)
                    "apple" -> activity.setupAppleButton(appleSignInButton)
                }
            }
        }
    }

    companion object {
        private const val ARG_REGISTRATION_AFTER_START_QUIZ = "extra.REGISTRATION_AFTER_START_QUIZ"

        /**
         * Stores the flag in arguments, where restoreViewState reads it on first creation.
         */
        fun createWithRegistration(isRegistrationAfterQuiz: Boolean): Fragment =
            AuthFragment().apply {
                arguments =
                    Bundle().apply {
                        putBoolean(ARG_REGISTRATION_AFTER_START_QUIZ, isRegistrationAfterQuiz)
                    }
            }

        private fun onBackClicked(
            fragment: AuthFragment,
            view: View,
        ) {
            // Pops the back stack to return to the screen that opened registration.
            fragment.fragmentManager?.popBackStack()
        }

        private fun onSignUpClicked(
            fragment: AuthFragment,
            view: View,
        ) {
            // The keyboard is hidden before the form is submitted.
            view.hideKeyboard()
            fragment.submitForm()
        }
    }
}
