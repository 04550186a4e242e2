/*
 * Signs the user in, either through a two-page pager (email login and secret-key login) or through
 * social-network buttons, and hands the outcome to AuthPresenter. onCreate builds the views and
 * the pager. The presenter calls showGeneralInfo with the enabled networks, and that wires each
 * button. A click records networkType and starts that network's sign-in flow, and onActivityResult
 * uses networkType to pick the handler for the returning result. Tokens go through
 * authenticateWithProvider, which either attaches the network to an account or signs in, depending
 * on registrationAfterStart. networkType, registrationAfterStart and currentItem survive
 * recreation through saveViewState and restoreViewState.
 */
package ru.lanrafen.android.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.Fragment
import app.auth.AuthPresenter
import app.auth.AuthView
import app.ui.base.BaseActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.OAuthCredential
import com.hitechrush.codegym.R
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKError
import app.binding.ActivityAuthBinding
import app.android.ext.hide
import app.android.ext.launchActivityForResult
import app.android.ext.show
import app.android.ext.showErrorSnackbar
import app.android.ext.launchActivity
import login.LoginFragment
import org.koin.android.ext.android.get
import app.widget.ext.FragmentAdapter
import app.widget.ext.setOnPageSelected
import app.auth.ui.AuthFragment
import ru.lanrafen.android.domain.entity.auth.AppGeneralInfo
import ru.lanrafen.android.domain.entity.auth.SocialNetworkProfile
import ru.lanrafen.android.ui.auth.social.SocialAuthActivity
import ru.lanrafen.android.ui.main.MainActivity
import ru.lanrafen.android.ui.quizzes.start.QuizStartActivity
import app.login.secret.LoginBySecretKeyFragment

class AuthActivity : BaseActivity(), AuthView {

    /**
     * Resolved from Koin on first access. The unsynchronized lazy creates it once, on whichever
     * thread touches it first.
     */
    private val firebaseAuth: FirebaseAuth by lazy(LazyThreadSafetyMode.NONE) {
        get<FirebaseAuth>()
    }
    private val presenter: AuthPresenter by lazy(LazyThreadSafetyMode.NONE) {
        get<AuthPresenter>()
    }
    private lateinit var binding: ActivityAuthBinding
    /**
     * Stays null until setupFacebookButtons runs. onActivityResult uses a safe call, so a Facebook
     * result that arrives before setup is dropped.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Set when a GitHub, Google, Twitter, LinkedIn or Facebook button is clicked, and it alone
     * chooses the branch in onActivityResult. When it is null, no branch runs and every result is
     * ignored.
     */
    private var networkType: String? = null
    /**
     * Read from the launch intent or the saved bundle. It picks attach over sign-in, picks the
     * social type passed to SocialAuthActivity, and disables back.
     */
    private var registrationAfterStart = false
    /**
     * Page index given to setupSwitchButton in onCreate, and written to and read from the saved
     * view state.
     */
    private var currentItem = 0

    /**
     * Pairs fragments with titles by index. The fixed 0..1 loop needs both arrays to hold at least
     * two entries. An offscreen limit of 2 keeps both login pages alive while switching.
     */
    private fun setupViewPager() {
        val adapter = FragmentAdapter(supportFragmentManager).apply {
            val fragments = createFragments()
            val titles = getTabTitles()
            for (i in 0..1) {
                this.addTab(fragments[i] to titles[i])
            }
        }
        // Each page change relabels the switch button, so it always offers the page that is not
        // showing.
        binding.viewPager.setOnPageSelected(this::setupSwitchButton)
        binding.viewPager.setOffscreenPageLimit(2)
        binding.viewPager.setAdapter(adapter)
    }

    /**
     * Page 0 gets a button that jumps to page 1, and page 1 gets one that jumps back. Any other
     * position leaves the text and listener unchanged.
     */
    private fun setupSwitchButton(position: Int) {
        when (position) {
            0 -> {
                binding.changeLoginFragment.setText(getString(R.string.login_by_secret_key))
                binding.changeLoginFragment.setOnClickListener {
                    binding.viewPager.setCurrentItem(1, true)
                }
            }
            1 -> {
                binding.changeLoginFragment.setText(getString(R.string.login_by_email))
                binding.changeLoginFragment.setOnClickListener {
                    binding.viewPager.setCurrentItem(0, true)
                }
            }
        }
    }

    /**
     * Replaces everything in rootLayout with the registration AuthFragment and records a
     * back-stack entry, so back pops it. That holds only when registrationAfterStart is false,
     * because onBackPressed ignores back otherwise.
     */
    private fun showRegistrationFragment() {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.rootLayout, AuthFragment.createWithRegistration(registrationAfterStart))
            addToBackStack(AuthFragment::class.java.name)
        }.commit()
    }

    /**
     * Empty titles, so the tabs carry no captions.
     */
    private fun getTabTitles(): Array<String> {
        return arrayOf("", "")
    }

    private fun createFragments(): Array<Fragment> {
        return arrayOf(
            LoginFragment.createInstance(),
            LoginBySecretKeyFragment.newInstance()
        )
    }

    /**
     * For example, an activity opened with registrationAfterStart true sends ATTACH_SOCIAL_TYPE,
     * telling SocialAuthActivity to link the network instead of signing in.
     */
    private fun getSocialType(): String {
        return if (registrationAfterStart) ATTACH_SOCIAL_TYPE else AUTH_SOCIAL_TYPE
    }

    /**
     * Wires only the networks the server lists, and strings matching no constant are skipped.
     * Buttons not listed keep their layout visibility. A repeated entry runs setup again, which
     * replaces the listener and, for Facebook, the CallbackManager.
     */
    override fun showGeneralInfo(generalInfo: AppGeneralInfo) {
        generalInfo.application.accountsSocialNetworks.forEach {
            when (it) {
                VKONTAKTE -> setupVkButton(binding.layoutSocialNetworks.vkSignInButton)
                GOOGLE -> setupGoogleButton(binding.layoutSocialNetworks.googleSignInButton)
                GITHUB -> setupGithubButton(binding.layoutSocialNetworks.githubSignInButton)
                FACEBOOK -> setupFacebookButtons(
                    binding.layoutSocialNetworks.facebookSignInButtonHidden,
                    binding.layoutSocialNetworks.facebookSignInButton
                )
                LINKEDIN -> setupLinkedinButton(binding.layoutSocialNetworks.linkedInSignInButton)
                TWITTER -> setupTwitterButton(binding.layoutSocialNetworks.twitterSignInButton)
                APPLE -> setupAppleButton(binding.layoutSocialNetworks.appleSignInButton)
            }
        }
    }

    /**
     * Tapping the first-time link sends the user to the quiz screen instead of logging in.
     */
    private fun setupViews() {
        binding.authHeader.authHeaderTitle.text = getString(R.string.welcome_back)
        binding.firstTimeLink.setOnClickListener {
            openQuiz()
        }
        with(binding.layoutSocialNetworks.scrollView) {
            setFadingEdgeLength(150)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupViews and setupViewPager, since both read it.
        binding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        setupViewPager()
        setupSwitchButton(currentItem)
    }

    /**
     * The attach path asserts the token is non-null and throws if a provider returned none. The
     * sign-in path passes a null token on to the presenter.
     */
    private fun authenticateWithProvider(id: String, socialProfile: SocialNetworkProfile) {
        if (registrationAfterStart) {
            presenter.attachSocialNetwork(id, socialProfile.accessToken!!)
        } else {
            presenter.getAuthBySocialNetwork(id, socialProfile.accessToken)
        }
    }

    /**
     * GitHub sign-in runs inside SocialAuthActivity. Its result data is never read: only RESULT_OK
     * is checked, after which the presenter decides between finishing and the quiz.
     */
    fun setupGithubButton(githubSignInButton: AppCompatImageButton) {
        githubSignInButton.show()
        githubSignInButton.setOnClickListener {
            networkType = GITHUB
            launchActivityForResult<SocialAuthActivity>(SOCIAL_AUTH_REQUEST_CODE) {
                putExtra("extra.AUTH_PROVIDER_ID", GITHUB)
                putExtra("extra.CONNECT_SOCIAL_TYPE", getSocialType())
            }
        }
    }

    /**
     * Google options ask for an ID token for the server client id plus the email. The intent
     * returns under GOOGLE_SIGN_IN, and handleGoogleResult receives the account.
     */
    fun setupGoogleButton(googleSignInButton: AppCompatImageButton) {
        googleSignInButton.show()
        googleSignInButton.setOnClickListener {
            networkType = GOOGLE
            val gso =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.sign_in_server_client_id))
                    .requestEmail()
                    .build()
            val googleSignInClient =
                GoogleSignIn.getClient(baseContext, gso)
            val signInIntent = googleSignInClient.signInIntent
            startActivityForResult(signInIntent, GOOGLE_SIGN_IN)
        }
    }

    /**
     * VK is only hidden. No code in this class sets networkType to VKONTAKTE.
     */
    fun setupVkButton(vkSignInButton: AppCompatImageButton) {
        vkSignInButton.hide()
    }

    /**
     * Apple sign-in runs through Firebase and reports back through task listeners, so it neither
     * sets networkType nor passes through onActivityResult. A credential that is not an
     * OAuthCredential yields a null token.
     */
    fun setupAppleButton(appleSignInButton: AppCompatImageButton) {
        appleSignInButton.show()
        appleSignInButton.setOnClickListener {
            val provider = OAuthProvider.newBuilder("apple.com")
            provider.setScopes(mutableListOf("email", "name"))
            firebaseAuth.startActivityForSignInWithProvider(this, provider.build())
                .addOnSuccessListener { authResult ->
                    val accessToken = (authResult.credential as? OAuthCredential)?.accessToken
                    authenticateWithProvider(APPLE, SocialNetworkProfile(accessToken))
                }
                .addOnFailureListener { showError(it.message ?: "") }
        }
    }

    fun setupTwitterButton(twitterSignInButton: AppCompatImageButton) {
        twitterSignInButton.show()
        twitterSignInButton.setOnClickListener {
            networkType = TWITTER
            launchActivityForResult<SocialAuthActivity>(SOCIAL_AUTH_REQUEST_CODE) {
                putExtra("extra.AUTH_PROVIDER_ID", TWITTER)
                putExtra("extra.CONNECT_SOCIAL_TYPE", getSocialType())
            }
        }
    }

    fun setupLinkedinButton(linkedInSignInButton: AppCompatImageButton) {
        linkedInSignInButton.show()
        linkedInSignInButton.setOnClickListener {
            networkType = LINKEDIN
            launchActivityForResult<SocialAuthActivity>(SOCIAL_AUTH_REQUEST_CODE) {
                putExtra("extra.AUTH_PROVIDER_ID", LINKEDIN)
                putExtra("extra.CONNECT_SOCIAL_TYPE", getSocialType())
            }
        }
    }

    /**
     * The visible button stands in for the hidden SDK LoginButton. With a cached Facebook token it
     * skips the login dialog and authenticates at once. Otherwise it clicks the hidden button,
     * whose listener records networkType so onActivityResult forwards the result to
     * callbackManager. The rerequest auth type asks again for an email permission the user
     * declined before.
     */
    fun setupFacebookButtons(
        facebookSignInButtonHidden: LoginButton,
        facebookSignInButton: AppCompatImageButton
    ) {
        facebookSignInButton.show()
        callbackManager = CallbackManager.Factory.create()
        facebookSignInButtonHidden.setPermissions("email")
        facebookSignInButtonHidden.setAuthType("rerequest")
        facebookSignInButton.setOnClickListener {
            val accessToken = AccessToken.getCurrentAccessToken()
            if (accessToken == null) {
                facebookSignInButtonHidden.performClick()
            } else {
                authenticateWithProvider(FACEBOOK, SocialNetworkProfile(accessToken.token))
            }
        }
        facebookSignInButtonHidden.setOnClickListener { networkType = FACEBOOK }
        facebookSignInButtonHidden.registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onError(error: FacebookException) {
                    showError(error.toString())
                }

                // Reads the SDK's current token instead of result's, and a null token is passed on
                // as null.
                override fun onSuccess(result: LoginResult) {
                    val accessToken = AccessToken.getCurrentAccessToken()
                    authenticateWithProvider(FACEBOOK, SocialNetworkProfile(accessToken?.token))
                }

                // Cancelling the dialog is ignored with no message.
                override fun onCancel() {
                }
            })
    }

    override fun openMain() {
        launchActivity<MainActivity>()
        finish()
    }

    /**
     * Routes by the last clicked network. GitHub, Twitter and LinkedIn check only resultCode,
     * while Google also requires GOOGLE_SIGN_IN, so a result from another request while
     * networkType holds one of those may be misread.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (networkType) {
            GITHUB -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.finishAuthOrStartQuizIfNeed()
                }
            }
            GOOGLE -> {
                if (requestCode == GOOGLE_SIGN_IN) {
                    handleGoogleResult(GoogleSignIn.getSignedInAccountFromIntent(data))
                }
            }
            TWITTER -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.finishAuthOrStartQuizIfNeed()
                }
            }
            FACEBOOK -> callbackManager?.onActivityResult(requestCode, resultCode, data)
            LINKEDIN -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.finishAuthOrStartQuizIfNeed()
                }
            }
            VKONTAKTE -> {
                // VKSdk returns false when the result is not its own, and the result is then
                // handed to super a second time.
                if (!VKSdk.onActivityResult(requestCode, resultCode, data, object :
                        VKCallback<VKAccessToken> {
                        override fun onResult(res: VKAccessToken) {
                            authenticateWithProvider(VKONTAKTE,
                                SocialNetworkProfile(res.accessToken))
                        }

                        override fun onError(error: VKError) {
                            showError(error.toString())
                        }
                    })) {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled, and its text appears in
     * a snackbar. A successful account passes its ID token, not an access token.
     */
    private fun handleGoogleResult(task: Task<GoogleSignInAccount>) {
        try {
            val account = task.getResult(ApiException::class.java)
            authenticateWithProvider(GOOGLE, SocialNetworkProfile(account?.idToken))
        } catch (e: ApiException) {
            showError(e.toString())
        }
    }

    override fun getSnackbarAnchor(): View? {
        return binding.rootLayout
    }

    /**
     * Back does nothing while registering after the quiz start.
     */
    override fun onBackPressed() {
        if (!registrationAfterStart) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter stop its pending work once the activity is gone.
        presenter.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The view is assigned again on every resume so the presenter reports to the current
        // instance.
        presenter.view = this
        // The inherited initialized flag makes checkAccountSocialNetwork run on the first resume
        // only. Clearing it skips the check on later resumes.
        if (initialized) {
            presenter.checkAccountSocialNetwork()
            initialized = false
        }
    }

    override fun restoreViewState(savedInstanceState: Bundle?) {
        // Only a fresh start reads the intent and adds the registration fragment, which stops it
        // being added again after recreation.
        if (savedInstanceState == null) {
            intent.extras?.let {
                registrationAfterStart = it.getBoolean(EXTRA_REGISTRATION_AFTER_START_QUIZ)
                if (it.getBoolean(EXTRA_SHOW_REGISTRATION_FRAGMENT)) {
                    showRegistrationFragment()
                }
            }
        } else {
            currentItem = savedInstanceState.getInt(EXTRA_CURRENT_ITEM)
            networkType = savedInstanceState.getString(EXTRA_NETWORK_TYPE)
            registrationAfterStart = savedInstanceState.getBoolean(EXTRA_REGISTRATION_AFTER_START_QUIZ)
        }
    }

    override fun saveViewState(): Bundle {
        return Bundle().apply {
            putInt(EXTRA_CURRENT_ITEM, currentItem)
            putString(EXTRA_NETWORK_TYPE, networkType)
            putBoolean(EXTRA_REGISTRATION_AFTER_START_QUIZ, registrationAfterStart)
        }
    }

    override fun logLogin(id: String?) {
        // A null id is logged as an empty string.
        analyticsTracker.logLogin(id.orEmpty())
    }

    override fun logSignUp(id: String?) {
        analyticsTracker.logSignUp(id.orEmpty())
    }

    override fun openQuiz() {
        launchActivity<QuizStartActivity>()
        finish()
    }

    fun showError(error: String) {
        // Snackbars anchor to rootLayout.
        getSnackbarAnchor()?.showErrorSnackbar(error)
    }

    companion object {
        /**
         * The two request codes differ, so Google results can be told apart from
         * SocialAuthActivity results.
         */
        private const val GOOGLE_SIGN_IN = 1
        private const val SOCIAL_AUTH_REQUEST_CODE = 70
        private const val EXTRA_CURRENT_ITEM = "extra.CURRENT_ITEM"
        private const val EXTRA_NETWORK_TYPE = "extra.NETWORK_TYPE"
        private const val EXTRA_REGISTRATION_AFTER_START_QUIZ =
            "extra.REGISTRATION_AFTER_START_QUIZ"
        private const val EXTRA_SHOW_REGISTRATION_FRAGMENT = "extra.SHOW_REGISTRATION_FRAGMENT"

        /**
         * Network ids compared with the server's list in showGeneralInfo, and also passed to
         * SocialAuthActivity and the presenter as provider ids.
         */
        private const val GITHUB = "github"
        private const val GOOGLE = "google"
        private const val TWITTER = "twitter"
        private const val APPLE = "apple"
        private const val FACEBOOK = "facebook"
        private const val LINKEDIN = "linkedin"
        private const val VKONTAKTE = "vkontakte"

        /**
         * Public values for the CONNECT_SOCIAL_TYPE extra, chosen by getSocialType.
         */
        const val AUTH_SOCIAL_TYPE = "AUTH_SOCIAL_TYPE"
        const val ATTACH_SOCIAL_TYPE = "ATTACH_SOCIAL_TYPE"
    }
}
