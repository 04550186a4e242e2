/*
 * Screen where the user enters an email to recover a password. The binding is inflated in
 * onCreateView and its button and keyboard action are wired in onViewCreated. The fragment is
 * attached to the presenter only between onStart and onStop, so results that arrive while it is
 * stopped reach no view. Presenter outcomes are shown as snackbars on the root view.
 */
package app.ui.recovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.android.ext.hideKeyboard
import app.android.ext.showErrorSnackbar
import app.android.ext.showSuccessSnackbar
import app.binding.FragmentRecoveryBinding
import org.koin.android.ext.android.get
import app.ui.base.BaseFragment
import app.widget.ext.bindEditorAction
import com.hitechrush.codegym.R

class RecoveryFragment: BaseFragment(), RecoveryView {
    private var binding: FragmentRecoveryBinding? = null

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first read must come from a single thread;
     * here that is the lifecycle and click callbacks.
     */
    private val presenter: RecoveryPresenter by lazy(LazyThreadSafetyMode.NONE) {
        get<RecoveryPresenter>()
    }

    companion object{
        fun newInstance(): Fragment = RecoveryFragment()
    }

    override fun getRootView(): View? = binding?.root

    private fun bindViews() {
        binding?.apply {
            authHeader.authHeaderTitle.setText(getString(R.string.welcome_back))
            recoveryButton.setOnClickListener {
                it.hideKeyboard()
                presenter.recoverPassword(recoveryEditText.text.toString())
            }
            // The keyboard's editor action sends the same request, but without hiding the
            // keyboard.
            recoveryEditText.bindEditorAction {
                presenter.recoverPassword(recoveryEditText.text.toString())
            }
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.setView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.setView(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRecoveryBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not kept. After this getRootView returns
        // null, and the snackbar calls do nothing.
        binding = null
    }

    override fun showInvalidEmailError() {
        getRootView()?.showErrorSnackbar(getString(R.string.error_invalid_email))
    }

    override fun showEmptyEmailError() {
        getRootView()?.showErrorSnackbar(getString(R.string.error_empty_email))
    }

    override fun showPasswordSent() {
        getRootView()?.showSuccessSnackbar(getString(R.string.password_sent))
        // Leaves the screen once the success message is shown.
        activity?.onBackPressed()
    }
}
