/*
 * Shows the secret-key login screen. The submit button and the keyboard editor action both read
 * the field text and pass it to the presenter. The presenter answers through the SecretKeyView
 * callbacks. It is attached in onStart and detached in onStop, so callbacks reach the fragment
 * only while it is started. The binding lives from onCreateView until onDestroyView.
 */
package app.login.secret

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.android.ext.hideKeyboard
import app.android.ext.showErrorSnackbar
import app.binding.FragmentLoginBySecretKeyBinding
import org.koin.android.ext.android.get
import app.ui.base.BaseFragment
import app.widget.ext.bindEditorAction
import com.hitechrush.codegym.R
import ru.lanrafen.android.ui.auth.AuthActivity

class LoginBySecretKeyFragment : BaseFragment(), SecretKeyView {

    private var binding: FragmentLoginBySecretKeyBinding? = null

    /**
     * Resolved from Koin on first use. NONE skips locking, so the presenter must be touched from
     * one thread only, as the lifecycle methods and listeners here are.
     */
    private val presenter: LoginBySecretKeyPresenter by lazy(LazyThreadSafetyMode.NONE) {
        get<LoginBySecretKeyPresenter>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLoginBySecretKeyBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    private fun bindListeners() {
        // Binds nothing if the view binding has already been cleared.
        val b = binding ?: return

        fun presenterOf(fragment: LoginBySecretKeyFragment): LoginBySecretKeyPresenter {
            return fragment.presenter
        }

        fun onSubmitClicked(
            fragment: LoginBySecretKeyFragment,
            binding: FragmentLoginBySecretKeyBinding,
            view: View
        ) {
            view.hideKeyboard()
            val secretKey = binding.secretKeyEditText.text.toString()
            presenterOf(fragment).loginBySecretKey(secretKey)
        }

        b.loginButton.setOnClickListener { view ->

            onSubmitClicked(this, b, view)
        }

        // Unlike the button path, this path does not hide the keyboard before submitting.
        b.secretKeyEditText.bindEditorAction {
            presenterOf(this).loginBySecretKey(
                b.secretKeyEditText.text.toString()
            )
        }
    }

    override fun showEmptyKeyError() {
        // Does nothing after onDestroyView, because getRootView then returns null.
        getRootView()?.let { view ->
            view.showErrorSnackbar(getString(R.string.error_empty_secret_key))
        }
    }

    override fun logSecretKeyLogin() {
        analyticsTracker.logLogin("secret")
    }

    override fun getRootView() = binding?.root

    override fun onAuthComplete() {
        (activity as? AuthActivity)?.openMain()
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        // Detaching means that results finishing after the stop find a null view and are dropped.
        presenter.attachView(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views once they are destroyed. Later binding reads see null and return
        // early.
        binding = null
    }

    companion object {
        fun newInstance(): Fragment {
            return LoginBySecretKeyFragment()
        }
    }
}
