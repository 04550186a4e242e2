/*
 * Hosts the email login screen. It inflates the layout, wires the login button, the password
 * keyboard action and a forgot-password link, and forwards the input to a presenter taken from
 * Koin. The presenter answers through the LoginView methods, which show error snackbars, record
 * analytics or ask the hosting AuthActivity to open the main screen. The binding exists only
 * between onCreateView and onDestroyView.
 */
package login

import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.android.ext.hideKeyboard
import app.android.ext.setHighlightedText
import app.android.ext.showErrorSnackbar
import app.binding.LoginByEmailBinding
import app.ui.base.BaseFragment
import app.ui.recovery.RecoveryFragment
import app.widget.ext.bindEditorAction
import com.hitechrush.codegym.R
import kotlin.LazyThreadSafetyMode.NONE
import org.koin.android.ext.android.getKoin
import ru.lanrafen.android.ui.auth.AuthActivity

class LoginFragment: BaseFragment(), LoginView {
    companion object {
        fun createInstance(): Fragment = LoginFragment()
    }

    private var binding: LoginByEmailBinding? = null
    /**
     * Created on first access without synchronization, so it must be touched only from the main
     * thread; onStart is its first use.
     */
    private val presenter: LoginByEmailPresenter by lazy(NONE) {
        getKoin().get<LoginByEmailPresenter>()
    }

    override fun onStart() {
        super.onStart()
        // Attached in onStart, so presenter callbacks reach this fragment once it is started.
        presenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val clickForgotPassword =
                object : ClickableSpan() {
                    override fun onClick(view: View) {
                        fragmentManager?.run {
                            beginTransaction().run {
                                // Swaps the recovery screen into rootLayout and records it on the
                                // back stack, so Back returns to login.
                                replace(R.id.rootLayout, RecoveryFragment.newInstance())
                                addToBackStack(RecoveryFragment::class.java.name)
                                commit()
                            }
                        }
                    }
                    // Tints the link text each time the span is drawn, and skips the tint when the
                    // fragment has no context.
                    override fun updateDrawState(ds: TextPaint) {
                        context?.let {
                            ds.color = ContextCompat.getColor(it, R.color.forget_password)
                            binding?.forgotPasswordTextView?.invalidate()
                        }
                    }
                }
        binding?.forgotPasswordTextView?.let {
            it.setHighlightedText(getString(R.string.forgot_password), 0, clickForgotPassword)
        }
        bindListeners()
    }
    /**
     * Null once the view is destroyed, so the error snackbars below do nothing at that point.
     */
    override fun getRootView(): View? = binding?.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LoginByEmailBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment itself is destroyed, which is after onDestroyView.
        presenter.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding means views are not held after teardown; later callbacks see null
        // and skip their work.
        binding = null
    }

    /**
     * If the host activity is not an AuthActivity, a successful login leads to no navigation.
     */
    override fun onLoginSuccess() {
        (activity as? AuthActivity)?.openMain()
    }

    override fun showEmptyPasswordError() {
        getRootView()?.showErrorSnackbar(getString(R.string.error_empty_password))
    }
    override fun logEmailLogin() {
        analyticsTracker.logLogin("email")
    }
    override fun showEmptyEmailError() {
        getRootView()?.showErrorSnackbar(getString(R.string.error_empty_email))
    }
    override fun showInvalidEmailError() {
        getRootView()?.showErrorSnackbar(getString(R.string.error_invalid_email))
    }
    private fun bindListeners() {
        binding?.run {
            loginButton.setOnClickListener(onLoginClicked(this))
            // The password keyboard action logs in without hiding the keyboard, unlike the button;
            // both read the field text at the moment they fire.
            passwordEditText.bindEditorAction {
                presenter.login(emailEditText.text.toString(), passwordEditText.text.toString())
            }
        }
    }
    private fun onLoginClicked(binding: LoginByEmailBinding) =
            View.OnClickListener {
                it.hideKeyboard()
                presenter.login(binding.emailEditText.text.toString(), binding.passwordEditText.text.toString())
            }
}
