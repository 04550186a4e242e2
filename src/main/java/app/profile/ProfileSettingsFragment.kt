/*
 * Drives the profile settings screen for the signed-in user. It shows profile data, edits single
 * fields through child dialogs, sets a status through a spinner, replaces the avatar by pick or
 * download, then crop, then upload, and links or unlinks social networks. User actions are
 * forwarded to ProfileSettingPresenter, which answers through the ProfileView show* callbacks.
 * Activity results are dispatched by request code, and the provider SDK codes are routed by
 * pendingSocialProvider. Dialog listeners are bound again after recreation, and the view binding
 * lives only from onCreateView to onDestroyView.
 */
package app.profile

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat

import managers.PreferenceStore
import app.android.ext.hide
import app.android.ext.show
import app.android.ext.showErrorSnackbar
import app.avatar.AvatarOptions
import app.binding.ProfileSettingsBinding
import app.ui.base.BaseFragment
import app.widget.ext.setupRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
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
import com.hitechrush.codegym.R
import com.theartofdev.edmodo.cropper.CropImage
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKError

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.LazyThreadSafetyMode

import org.koin.android.ext.android.inject

import ru.lanrafen.android.domain.entity.auth.AppGeneralInfo
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.settings.SocialNetworkInfo
import ru.lanrafen.android.ui.auth.social.SocialAuthActivity
import app.dialog.CountryPickerFragment
import app.dialog.DeleteDialogFragment
import app.dialog.EditFieldFragment

/**
 * Acts as both the presenter's view and the listener for EditFieldFragment. The presenter is
 * handed this instance again on every onResume rather than once at creation.
 */
class ProfileSettingsFragment : BaseFragment(), ProfileView, EditFieldFragment.EditListener {

    /**
     * Set just before a provider flow starts, as "facebook", "github", "google", "linkedin" or
     * "twitter". onActivityResult reads it to decide which SDK receives results for codes 1, 10485
     * and 64206. It is never cleared, so it keeps the last provider the user tried.
     */
    private var pendingSocialProvider: String? = null

    /**
     * Non-null only between onCreateView and onDestroyView. Every UI access goes through ?., so
     * presenter callbacks that arrive after the view is gone change nothing.
     */
    private var viewBinding: ProfileSettingsBinding? = null
    /**
     * These six fields hold the entries from the last showSocialNetworks call, or null when that
     * network was not listed. A row click detaches only when its entry is non-null and isAttached
     * is true; in every other case it starts the attach flow.
     */
    private var facebookInfo: SocialNetworkInfo? = null
    private var vkontakteInfo: SocialNetworkInfo? = null
    private var googleInfo: SocialNetworkInfo? = null
    private var linkedinInfo: SocialNetworkInfo? = null
    private var twitterInfo: SocialNetworkInfo? = null
    private var githubInfo: SocialNetworkInfo? = null
    /**
     * Created in setupFacebookLogin. Facebook results reach the registered callback only when
     * onActivityResult forwards them here.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Both dependencies are resolved lazily on first access without synchronization, so they are
     * expected to be touched only from the main thread.
     */
    private val presenter: ProfileSettingPresenter by inject(mode = LazyThreadSafetyMode.NONE)
    private val preferenceStore: PreferenceStore by inject(mode = LazyThreadSafetyMode.NONE)

    // Ключи подмены статуса пользователя
    private val statusKeys = arrayOf(
        "unknown", "beginner", "active", "strong",
        "graduated", "internship_in_progress", "internship_completed",
        "resume_completed", "looking_for_job", "have_job"
    )

    /**
     * Downloads the current avatar from the backend with the session cookie and passes it to the
     * cropper, so the user can re-crop the existing picture. submit() has no view target, so the
     * result arrives only through the listener.
     */
    private fun loadAvatar() {
        val urlLoader = GlideUrl(
            System.getProperty("lanrafen.backend", "https://courses.example/") + "api/1.0/rest/me/pictures-private/avatar-source",
            LazyHeaders.Builder()
                .addHeader(
                    "Cookie",
                    preferenceStore.getSessionId()
                )
                .addHeader("accept", "image/webp,image/apng,image/*,*/*")
                .build()
        )


        // Both caches are skipped, so each tap fetches the picture as the server holds it now,
        // including right after an upload.
        Glide.with(requireContext().applicationContext)
            .asBitmap()
            .load(urlLoader)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?,
                    dataTarget: Target<Bitmap>, isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide do its default failure handling. The user sees no
                    // message and the cropper does not open.
                    return false
                }

                override fun onResourceReady(
                    bitmap: Bitmap, model: Any,
                    dataTarget: Target<Bitmap>?,
                    dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    if (bitmap != null) {
                        // Writes the image to a file and opens the cropper. The crop comes back to
                        // onActivityResult as code 203.
                        saveBitmapForCrop(bitmap)
                    }
                    return false
                }
            }).submit()
    }


    /**
     * Writes the bitmap as a quality-100 JPEG under a fixed name in the external cache dir,
     * overwriting any earlier file, then starts the crop activity on that file's URI. Any failure
     * is printed and dropped, so no crop screen appears. The stream is closed in finally whether
     * or not the write succeeded.
     */
    private fun saveBitmapForCrop(bitmap: Bitmap) {
        var out: FileOutputStream? = null
        try {
            val file =
                File(
                    requireContext().externalCacheDir?.path,
                    "decodeImageResult.jpeg"
                )
            out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            // Passing this fragment makes the crop result come back to this fragment's
            // onActivityResult rather than the activity's.
            CropImage.activity(Uri.fromFile(file))
                .start(requireContext().applicationContext, this)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Does nothing when the fragment is detached (context is null). If no app can handle the
     * chooser, the exception is printed and the tap has no visible effect.
     */
    private fun openImagePicker() {
        context?.let {
            try {
                val intent =
                    CropImage.getPickImageChooserIntent(it, "", false, true)
                // 42: image picker request
                startActivityForResult(intent, 42)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Восстанавливает диалог выбора страны, если он был открыт до пересоздания фрагмента.
     * Устанавливает слушатель, т.к. при пересоздании его уничтожает.
     */
    private fun restoreCountriesDialog() {
        // The lookup tag is the class name, the same tag openFieldEditor uses in show(). If the
        // two differ, a restored dialog keeps no listener and its answers are lost.
        val chooseCountryDialog: CountryPickerFragment? =
            childFragmentManager.findFragmentByTag(CountryPickerFragment::class.java.name) as CountryPickerFragment?
        chooseCountryDialog?.setListener(this)
    }

    /**
     * Виджет с окошком для ввода данных профиля.
     * Восстанавливает диалог, если он был открыт до пересоздания фрагмента.
     * Устанавливает слушатель, т.к. при пересоздании его уничтожает.
     */
    private fun restoreSettingsEditDialog() {
        // Rebinding routes onFieldSubmitted and onPasswordSubmitted to this new fragment instance.
        val chooseSettingsChoiceDialog: EditFieldFragment? =
            childFragmentManager.findFragmentByTag(EditFieldFragment::class.java.name) as EditFieldFragment?
        chooseSettingsChoiceDialog?.setListener(this)
    }

    /**
     * Восстанавливает диалог, если он был открыт до пересоздания фрагмента.
     * Устанавливает слушатель, т.к. при пересоздании его уничтожает.
     */
    private fun restoreDeleteAccountDialog() {
        // A fresh lambda is attached, because the old one referred to the previous fragment
        // instance's presenter.
        val deleteAccountDialog: DeleteDialogFragment? =
            childFragmentManager.findFragmentByTag(
                DeleteDialogFragment::class.java.name
            ) as DeleteDialogFragment?
        deleteAccountDialog?.setOnDelete { presenter.deleteAccount() }
    }

    /**
     * The inflated view is not attached to container here; the fragment framework adds it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = ProfileSettingsBinding.inflate(inflater, container, false)
        // Safe to dereference at this point because the binding was assigned on the line above.
        return viewBinding!!.root
    }

    /**
     * Listeners are bound first; the dialogs restored by childFragmentManager are then found by
     * tag and rewired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindFieldClickListeners()
        setupStatusSpinner()
        bindActionButtons()
        setupSwipeRefresh()

        // The Facebook flow runs through a hidden LoginButton. onFacebookRowClick triggers it with
        // performClick.
        viewBinding?.facebookSignInButtonHidden?.let { setupFacebookLogin(it) }

        restoreDeleteAccountDialog()
        restoreSettingsEditDialog()
        restoreCountriesDialog()
    }

    /**
     * Asks for the email read permission, and "rerequest" makes the SDK ask again for permissions
     * the user declined earlier. On success the token is read from
     * AccessToken.getCurrentAccessToken(), not from loginResult.
     */
    private fun setupFacebookLogin(facebookLoginButton: LoginButton) {
        callbackManager = CallbackManager.Factory.create()
        facebookLoginButton.setReadPermissions("email")
        facebookLoginButton.authType = "rerequest"
        // Marks Facebook as the pending provider before login starts, so that onActivityResult
        // forwards code 64206 to callbackManager.
        facebookLoginButton.setOnClickListener { view -> setFacebookProvider(view) }

        facebookLoginButton.registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    val token = AccessToken.getCurrentAccessToken()?.token
                    // With no current token, nothing is attached and nothing is shown.
                    if (token != null) presenter.attachSocialNetwork("facebook", token)
                }

                override fun onCancel() {
                    // Не делаем ничего, когда пользователь отменяет авторизацию
                }

                override fun onError(exception: FacebookException) {
                    showErrorMessage(exception.toString())
                }
            }
        )
    }

    /**
     * The view argument is unused; only the provider key is recorded.
     */
    private fun setFacebookProvider(view: View) {
        pendingSocialProvider = "facebook"
    }

    /**
     * Each container opens an editor for its field. The avatar container instead downloads the
     * current picture for cropping.
     */
    private fun bindFieldClickListeners() {
        viewBinding?.userPictureContainer?.setOnClickListener { view -> onAvatarClick(view) }
        viewBinding?.countryContainer?.setOnClickListener { view -> onCountryFieldClick(view) }
        viewBinding?.cityContainer?.setOnClickListener { view -> onCityFieldClick(view) }
        viewBinding?.nameContainer?.setOnClickListener { view -> onNameFieldClick(view) }
        viewBinding?.emailContainer?.setOnClickListener { view -> onEmailFieldClick(view) }
        viewBinding?.passwordContainer?.setOnClickListener { view -> onPasswordFieldClick(view) }
    }

    /**
     * The avatar container crops the existing server picture, while the upload button
     * (onPickPhotoClick) asks for a new image.
     */
    private fun onAvatarClick(view: View) { loadAvatar() }
    private fun onCountryFieldClick(view: View) { openFieldEditor("FIELD_EDIT_COUNTRY") }
    private fun onCityFieldClick(view: View) { openFieldEditor("FIELD_EDIT_CITY") }
    private fun onNameFieldClick(view: View) { openFieldEditor("FIELD_EDIT_NAME") }
    private fun onEmailFieldClick(view: View) { openFieldEditor("FIELD_EDIT_EMAIL") }
    private fun onPasswordFieldClick(view: View) { openFieldEditor("FIELD_EDIT_PASSWORD") }

    /**
     * The dialog tag is always the dialog's class name, which the restore* methods depend on.
     * fieldType reaches EditFieldFragment unchanged and comes back as the key in onFieldSubmitted.
     */
    private fun openFieldEditor(fieldType: String) {
        // Country has its own dialog. Every other field type, password included, goes to
        // EditFieldFragment. Its answer returns through onFieldSubmitted or
        // onPasswordSubmitted.
        when (fieldType) {
            "FIELD_EDIT_COUNTRY" -> {
                CountryPickerFragment.newInstance().apply {
                    setListener(this@ProfileSettingsFragment)
                }.show(childFragmentManager, CountryPickerFragment::class.java.name)
            }
            else -> {
                EditFieldFragment.newInstance(fieldType).apply {
                    setListener(this@ProfileSettingsFragment)
                }.show(childFragmentManager, EditFieldFragment::class.java.name)
            }
        }
    }

    /**
     * A row is shown and wired only when showGeneralInfo finds its network in the server's list.
     */
    private fun setupFacebookRow() {
        viewBinding?.fbContainer?.show()
        viewBinding?.fbContainer?.setOnClickListener { onFacebookRowClick(it) }
    }

    /**
     * If Facebook is already linked, tapping detaches it. If not linked but an SDK token exists,
     * the account is attached at once with no login screen. Otherwise the hidden login button
     * starts the Facebook login.
     */
    private fun onFacebookRowClick(view: View) {
        facebookInfo?.let { if (it.isAttached) { presenter.detachSocialNetwork(it); return } }
        val token = AccessToken.getCurrentAccessToken()?.token
        if (token != null) presenter.attachSocialNetwork("facebook", token)
        else viewBinding?.facebookSignInButtonHidden?.performClick()
    }

    private fun setupGithubRow() {
        viewBinding?.githubContainer?.show()
        viewBinding?.githubContainer?.setOnClickListener { onGithubRowClick(it) }
    }

    /**
     * Detaches when linked. Otherwise opens SocialAuthActivity in attach mode for GitHub. The
     * result comes back under the shared code 60, whose handler reloads every network, so it needs
     * no provider.
     */
    private fun onGithubRowClick(view: View) {
        githubInfo?.let { if (it.isAttached) { presenter.detachSocialNetwork(it); return } }
        pendingSocialProvider = "github"
        val intent = Intent(requireContext(), SocialAuthActivity::class.java).apply {
            putExtra("extra.AUTH_PROVIDER_ID", "github")
            putExtra("extra.CONNECT_SOCIAL_TYPE", "ATTACH_SOCIAL_TYPE")
        }
        // 60: social auth request
        startActivityForResult(intent, 60, null)
    }

    private fun setupGoogleRow() {
        viewBinding?.googleContainer?.show()
        viewBinding?.googleContainer?.setOnClickListener { onGoogleRowClick(it) }
    }

    /**
     * Detaches when linked. Otherwise starts Google sign-in, asking for an ID token for the server
     * client id and the email. The result comes back as code 1 and is routed by
     * pendingSocialProvider "google".
     */
    private fun onGoogleRowClick(view: View) {
        googleInfo?.let { if (it.isAttached) { presenter.detachSocialNetwork(it); return } }
        pendingSocialProvider = "google"
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.sign_in_server_client_id))
            .requestEmail()
            .build()
        val client = GoogleSignIn.getClient(requireContext(), options)
        // 1: Google sign-in request
        startActivityForResult(client.signInIntent, 1)
    }

    private fun setupLinkedinRow() {
        viewBinding?.linkedInContainer?.show()
        viewBinding?.linkedInContainer?.setOnClickListener { onLinkedinRowClick(it) }
    }

    /**
     * Same attach flow as GitHub, using the "linkedin" provider id and the shared code 60.
     */
    private fun onLinkedinRowClick(view: View) {
        linkedinInfo?.let { if (it.isAttached) { presenter.detachSocialNetwork(it); return } }
        pendingSocialProvider = "linkedin"
        val intent = Intent(requireContext(), SocialAuthActivity::class.java).apply {
            putExtra("extra.AUTH_PROVIDER_ID", "linkedin")
            putExtra("extra.CONNECT_SOCIAL_TYPE", "ATTACH_SOCIAL_TYPE")
        }
        startActivityForResult(intent, 60, null)
    }

    /**
     * The VK row is hidden even when the server lists "vkontakte".
     */
    private fun hideVkontakteRow() { viewBinding?.vkContainer?.hide() }

    /**
     * Binds the avatar upload, sign-out, delete-account and resend-confirmation buttons.
     */
    private fun bindActionButtons() {
        viewBinding?.uploadImage?.setOnClickListener { view -> onPickPhotoClick(view) }
        viewBinding?.exitButton?.setOnClickListener { view -> onSignOutClick(view) }
        viewBinding?.deleteAccountButton?.setOnClickListener { view -> onDeleteAccountClick(view) }
        viewBinding?.sendAgainButton?.setOnClickListener { view -> onResendClick(view) }
    }

    private fun onPickPhotoClick(view: View) { openImagePicker() }
    private fun onSignOutClick(view: View) { presenter.getLogout() }
    private fun onDeleteAccountClick(view: View) { openDeleteAccountDialog() }
    private fun onResendClick(view: View) { presenter.sendEmailConfirm() }

    /**
     * Labels come from R.array.statusList, and each position maps by index to statusKeys, so the
     * two arrays must list statuses in the same order. setSelection(0, false) picks the first item
     * without animation before the listener is set.
     */
    private fun setupStatusSpinner() {
        val userStatusList = resources.getStringArray(R.array.statusList)
        val adapter = ArrayAdapter(requireContext(), R.layout.status_spinner_item, userStatusList)
        adapter.setDropDownViewResource(R.layout.status_spinner_dropdown_item)
        viewBinding?.statusSpinner?.apply {
            this.adapter = adapter
            this.isSelected = false
            this.setSelection(0, false)
            this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Sends the key at the selected position, for example position 2 gives
                    // "active". Android also fires this for selections made in code, which is why
                    // showProfile checks the current position before changing it.
                    presenter.editProfileData("FIELD_STATUS", statusKeys[position])
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }

    /**
     * setupRefreshLayout is applied before the listener; a pull calls the presenter's silent
     * refresh.
     */
    private fun setupSwipeRefresh() {
        viewBinding?.swipeRefreshLayout?.apply {
            setupRefreshLayout()
            setOnRefreshListener { onSwipeRefresh() }
        }
    }

    private fun onSwipeRefresh() { presenter.refreshProfileDataSilently() }

    private fun setupTwitterRow() {
        viewBinding?.twitterContainer?.show()
        viewBinding?.twitterContainer?.setOnClickListener { onTwitterRowClick(it) }
    }

    private fun onTwitterRowClick(view: View) {
        twitterInfo?.let { if (it.isAttached) { presenter.detachSocialNetwork(it); return } }
        pendingSocialProvider = "twitter"
        val intent = Intent(requireContext(), SocialAuthActivity::class.java).apply {
            putExtra("extra.AUTH_PROVIDER_ID", "twitter")
            putExtra("extra.CONNECT_SOCIAL_TYPE", "ATTACH_SOCIAL_TYPE")
        }
        startActivityForResult(intent, 60, null)
    }

    /**
     * The dialog is tagged with its class name so restoreDeleteAccountDialog can rebind the delete
     * action after recreation.
     */
    private fun openDeleteAccountDialog() {
        DeleteDialogFragment.create().apply {
            setOnDelete { presenter.deleteAccount() }
        }.show(childFragmentManager, DeleteDialogFragment::class.java.name)
    }

    /**
     * isActive works as a one-shot flag: it is cleared here, so the full profile load and the
     * social-network check run once each time it is set to true, not on every resume.
     */
    override fun onResume() {
        super.onResume()
        presenter.setView(this)
        if (isActive) {
            isActive = false
            presenter.refreshProfileData()
            presenter.checkAccountSocialNetwork()
        }
    }

    /**
     * The checks are separate ifs, not else-if. Each request code matches only one of them, and a
     * result with any other code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 203: cropper result
        if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
            // The cropped image is read back through MediaStore, encoded as a quality-100 JPEG
            // into memory, and uploaded as raw bytes.
            val resultUri = CropImage.getActivityResult(data).uri
            val bitmap =
                MediaStore.Images.Media.getBitmap(context?.contentResolver, resultUri)
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            val byteArray = stream.toByteArray()
            presenter.uploadAvatar(byteArray)
        }

        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            // The picked or captured image goes to the cropper. The crop then returns here as code
            // 203 and is uploaded by the first block.
            val imageUri = CropImage.getPickImageResultUri(requireContext(), data)
            CropImage.activity(imageUri).start(requireContext().applicationContext, this)
        }

        if (requestCode == 60 && resultCode == Activity.RESULT_OK) {
            // On RESULT_OK the presenter reloads network info for all networks; a cancelled flow
            // changes nothing.
            presenter.getSocialNetworkInfo()
        }

        // 1: Google, 10485: VK, 64206: Facebook
        if (requestCode == 1 || requestCode == 10485 || requestCode == 64206) {

            // The provider recorded before launch decides which SDK reads the result. If its value
            // matches no branch (for example "github" or null), the result is dropped.
            when (pendingSocialProvider) {
                "vkontakte" -> {
                    val result = VKSdk.onActivityResult(requestCode, resultCode, data, object : VKCallback<VKAccessToken> {
                        override fun onResult(res: VKAccessToken) {
                            presenter.attachSocialNetwork("vkontakte", res.accessToken)
                        }

                        override fun onError(error: VKError) {
                            showErrorMessage(error.toString())
                        }
                    })
                    // VKSdk returns false when the result is not its own; the result is then
                    // passed to the base handler.
                    if (!result) super.onActivityResult(requestCode, resultCode, data)
                }

                "facebook" -> {

                    // The Facebook SDK parses the result and calls the callback registered in
                    // setupFacebookLogin.
                    callbackManager?.onActivityResult(requestCode, resultCode, data)
                }

                "google" -> {
                    try {
                        // getResult throws ApiException when sign-in failed or was cancelled, and
                        // the text of that error is shown in a snackbar.
                        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                        val account: GoogleSignInAccount? = task.getResult(ApiException::class.java)
                        presenter.attachSocialNetwork("google", account?.idToken!!)
                    } catch (e: ApiException) {
                        showErrorMessage(e.toString())
                    }
                }
            }
        }
    }

    /**
     * Passes the three passwords to the presenter unchecked; the presenter reports results through
     * showPasswordChanged, showPasswordNotChanged and the error callbacks.
     */
    override fun onPasswordSubmitted(oldPassword: String, newPassword: String, confirmNewPassword: String) {
        presenter.changePassword(oldPassword, newPassword, confirmNewPassword)
    }

    /**
     * Email takes its own presenter path. Every other key goes to editProfileData with the entered
     * text, for example ("FIELD_EDIT_CITY", "Kazan").
     */
    override fun onFieldSubmitted(fieldType: String, text: String) {
        if (fieldType == "FIELD_EDIT_EMAIL") {
            presenter.changeEmail(text)
        } else {
            presenter.editProfileData(fieldType, text)
        }
    }

    override fun showEmptyPasswordError() {
        getRootView()?.showErrorSnackbar(getString(R.string.error_empty_password))
    }


    override fun showErrorMessage(error: String) {
        getRootView()?.showErrorSnackbar(error)
    }


    /**
     * First resets all six labels to the "connect" text and disabled color and clears the cached
     * entries, so a network missing from the new list goes back to unlinked. Each listed network
     * then gets the "disconnect" text, the enabled color and its cached entry. Unknown keys are
     * ignored. If a key appears twice, the later entry wins.
     */
    override fun showSocialNetworks(socialNetworksInfo: List<SocialNetworkInfo>) {
        viewBinding?.fbTextView?.apply {
            text = getString(R.string.connect_fb)
            setTextColor(
                ContextCompat.getColor(requireContext(), R.color.profile_settings_social_disable))
        }
        viewBinding?.vkTextView?.apply {
            text = getString(R.string.connect_vk)
            setTextColor(
                ContextCompat.getColor(requireContext(), R.color.profile_settings_social_disable))
        }
        viewBinding?.googleTextView?.apply {
            text = getString(R.string.connect_google)
            setTextColor(
                ContextCompat.getColor(requireContext(), R.color.profile_settings_social_disable))
        }
        viewBinding?.twitterTextView?.apply {
            text = getString(R.string.connect_twitter)
            setTextColor(
                ContextCompat.getColor(requireContext(), R.color.profile_settings_social_disable))
        }
        viewBinding?.linkedInTextView?.apply {
            text = getString(R.string.connect_linkedin)
            setTextColor(
                ContextCompat.getColor(requireContext(), R.color.profile_settings_social_disable))
        }
        viewBinding?.githubTextView?.apply {
            text = getString(R.string.connect_github)
            setTextColor(
                ContextCompat.getColor(requireContext(), R.color.profile_settings_social_disable))
        }

        facebookInfo = null
        vkontakteInfo = null
        googleInfo = null
        twitterInfo = null
        linkedinInfo = null
        githubInfo = null

        socialNetworksInfo.forEach { socialInfo ->
            when (socialInfo.socialNetworkKey) {
                "facebook" -> {
                    facebookInfo = socialInfo
                    viewBinding?.fbTextView?.apply {
                        setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.profile_settings_social_enable))
                        text = getString(R.string.disconnect_fb)
                    }
                }
                "vkontakte" -> {
                    vkontakteInfo = socialInfo
                    viewBinding?.vkTextView?.apply {
                        text = getString(R.string.disconnect_vk)
                        setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.profile_settings_social_enable))
                    }
                }
                "google" -> {
                    googleInfo = socialInfo
                    viewBinding?.googleTextView?.apply {
                        setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.profile_settings_social_enable))
                        text = getString(R.string.disconnect_google)
                    }
                }
                "twitter" -> {
                    twitterInfo = socialInfo
                    viewBinding?.twitterTextView?.apply {
                        setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.profile_settings_social_enable))
                        text = getString(R.string.disconnect_twitter)
                    }
                }
                "linkedin" -> {
                    linkedinInfo = socialInfo
                    viewBinding?.linkedInTextView?.apply {
                        setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.profile_settings_social_enable))
                        text = getString(R.string.disconnect_linkedin)
                    }
                }
                "github" -> {
                    githubInfo = socialInfo
                    viewBinding?.githubTextView?.apply {
                        setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.profile_settings_social_enable))
                        text = getString(R.string.disconnect_github)
                    }
                }
            }

        }

    }


    /**
     * Shows and wires one row per network the app lists, hides VK, and ignores unknown keys.
     * Calling it again only repeats the same show and listener setup.
     */
    override fun showGeneralInfo(generalInfo: AppGeneralInfo) {
        generalInfo.application.accountsSocialNetworks.forEach {
            when (it) {
                "facebook" -> {
                    setupFacebookRow()
                }
                "vkontakte" -> {
                    hideVkontakteRow()
                }
                "google" -> {
                    setupGoogleRow()
                }
                "twitter" -> {
                    setupTwitterRow()
                }
                "linkedin" -> {
                    setupLinkedinRow()
                }
                "github" -> {
                    setupGithubRow()
                }
            }
        }
    }


    /**
     * Like every message on this screen, it uses the error snackbar on the root layout and is
     * dropped when the view is gone.
     */
    override fun showEmptyEmailError() {
        getRootView()?.showErrorSnackbar(getString(R.string.error_empty_email))
    }

    override fun showInvalidEmailError() {
        getRootView()?.showErrorSnackbar(getString(R.string.error_invalid_email))
    }

    override fun showPasswordMismatchError() {
        getRootView()?.showErrorSnackbar(getString(R.string.error_different_password))
    }

    /**
     * The address is substituted into R.string.confirm_letter_sent.
     */
    override fun showConfirmationEmailSent(email: String) {
        getRootView()?.showErrorSnackbar(getString(R.string.confirm_letter_sent, email))
    }

    /**
     * Fills the text fields and the status spinner and loads the picture with Glide tied to this
     * fragment, so the load stops with the fragment, unlike loadAvatar.
     */
    override fun showProfile(profile: Profile) {
        viewBinding?.profileName?.text = profile.displayName
        viewBinding?.country?.text = profile.country
        viewBinding?.city?.text = profile.city
        // The confirm-email block appears only when isMailSet is true and email is null or empty.
        // hideConfirmEmailNotice hides it again.
        if(profile.isMailSet && profile.email.isNullOrEmpty()){
            viewBinding?.confirmEmailContainer?.show()
            viewBinding?.amigo?.show()
            viewBinding?.shadow?.show()
        }else{
            viewBinding?.profileMail?.text = profile.email
        }
        // Changes the selection only when it differs. Selecting in code fires onItemSelected,
        // which would send FIELD_STATUS back to the server. For example, statusCode "strong" gives
        // index 3.
        if (viewBinding?.statusSpinner?.selectedItemPosition != statusKeys.indexOf(profile.statusCode)) {
            viewBinding?.statusSpinner?.setSelection(statusKeys.indexOf(profile.statusCode))
        }
        viewBinding?.profileImage?.let {
            Glide.with(this)
                .load(profile.pictureUrl)
                .apply(AvatarOptions.avatarError())
                .into(it)
        }
    }

    /**
     * Reverses the three views that showProfile shows for the confirm-email notice.
     */
    override fun hideConfirmEmailNotice() {
        viewBinding?.confirmEmailContainer?.hide()
        viewBinding?.amigo?.hide()
        viewBinding?.shadow?.hide()
    }

    override fun showPasswordNotChanged() {
        getRootView()?.showErrorSnackbar(getString(R.string.password_not_changed))
    }


    /**
     * A full profile reload, as opposed to the silent reload used by swipe-to-refresh.
     */
    override fun refreshContent() {
        presenter.refreshProfileData()
    }

    /**
     * Snackbars anchor to rootLayout; after onDestroyView this returns null and messages are
     * dropped.
     */
    override fun getRootView(): View? {
        return viewBinding?.rootLayout
    }


    override fun showPasswordChanged() {
        getRootView()?.showErrorSnackbar(getString(R.string.password_changed))
    }

    /**
     * The presenter is cancelled only when the fragment itself is destroyed, not when its view is,
     * so work can keep running through view recreation.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment instance stays
        // alive.
        viewBinding = null
    }

    companion object Factory {
        /**
         * Creates an instance with no arguments; all data is loaded through the presenter after
         * onResume.
         */
        fun newInstance(): Fragment = ProfileSettingsFragment()
    }


}
