/*
 * Runs the app settings screen. Switch and row taps go to AppSettingsPresenter, and the presenter
 * sends stored values back through the SettingsView setters implemented here. The font size picker
 * is a FontSizePicker placed in the SettingsActivity toolbar. Two flags record whether it is open
 * and whether it edits the code font or the regular font; both are written to and read from a
 * saved Bundle, so onCreateOptionsMenu can reopen the picker after recreation. The presenter is
 * attached on every resume, but settings load only while isActive is set, and that flag is cleared
 * before loading. Every view access is null-safe because the binding is dropped in onDestroyView.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.android.ext.getFontSize
import app.binding.AppsSettingBinding
import app.dialog.LanguageDialogFragment
import app.fontsize.FontSizePicker
import app.errors2.findCountryByKey
import app.errors2.currentCountry
import app.ui.base.BaseFragment
import com.hitechrush.codegym.R
import java.util.Locale
import org.koin.android.ext.android.inject
import ru.lanrafen.android.ui.settings.SettingsActivity

class AppSettingsFragment : BaseFragment(), SettingsView {

    /**
     * Exists only between onCreateView and onDestroyView; outside that window every setter below
     * does nothing.
     */
    private var binding: AppsSettingBinding? = null

    /**
     * True while the picker is meant to be open; set before the activity check, so it can be true
     * with no picker built.
     */
    private var showFontSizeView = false
    /**
     * Picks the picker's target: true for the code font size, false for the regular font size.
     */
    private var codeFontSize = false
    /**
     * Non-null only while a picker is shown; used to apply the chosen size and to hide it again.
     */
    private var fontSizeView: FontSizePicker? = null

    private val presenter: AppSettingsPresenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for the
        // apply item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AppsSettingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        bindLanguageDialog()
    }

    override fun restoreViewState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            showFontSizeView = it.getBoolean(SHOW_FONT_SIZE_VIEW)
            codeFontSize = it.getBoolean(SHOW_CODE_FONT_SIZE)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Done in onDestroy, not onDestroyView, so presenter work can run across view recreation.
        presenter.cancel()
    }

    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
        // Clearing the flag before loading keeps later resumes from reloading and overwriting what
        // is on screen.
        if (isActive) {
            isActive = false
            presenter.loadAppSettings()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun getRootView(): View? = binding?.root

    /**
     * Stores the two picker flags under the keys that restoreViewState reads back.
     */
    override fun getSavedViewState(): Bundle = Bundle().apply {
        putBoolean(SHOW_FONT_SIZE_VIEW, showFontSizeView)
        putBoolean(SHOW_CODE_FONT_SIZE, codeFontSize)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_settings, menu)
        // The picker sits in the toolbar, so it is rebuilt only once the menu exists, with the
        // saved font kind.
        if (showFontSizeView) {
            showFontSizeView(fontType = codeFontSize)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun setDarkThemeChecked(checked: Boolean) {
        // Receives the isDarkTheme value. This switch's listener calls setDarkThemeEnabled.
        binding?.darkThemeSwitch?.isChecked = checked
    }

    override fun setNotificationsChecked(checked: Boolean) {
        // Receives the notifications value. This switch's listener calls setNotificationsEnabled.
        binding?.notificationSwitch?.isChecked = checked
    }

    override fun setFontSizeValue(fontSize: Int) {
        binding?.fontSizeTextTitle?.let {
            it.text = it.getFontSize(fontSize, true)
        }
    }

    override fun setCodeFontSizeValue(fontSize: Int) {
        // The text is formatted through the regular size title's getFontSize, not through the code
        // size title.
        binding?.fontCodeSizeTextTitle?.text = binding?.fontSizeTextTitle?.getFontSize(fontSize, true)
    }

    override fun setLanguageName(language: String) {
        binding?.appLanguageTextTitle?.text = context?.findCountryByKey(language)
    }

    override fun showDefaultLanguage() {
        binding?.appLanguageTextTitle?.text = context?.currentCountry
    }

    override fun setLocale(locale: Locale) {
        (activity as? SettingsActivity)?.applyLocale(locale)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.applyFontSize -> applyFontSizeChange()
        }
        // Returns false even after handling applyFontSize, so the selection is never reported as
        // consumed here.
        return false
    }

    /**
     * Returns true only when a picker existed and the activity is a SettingsActivity. In that case
     * the picker is hidden and dropped. The open flag is cleared in every case.
     */
    fun dismissFontSizeView(): Boolean {
        showFontSizeView = false
        if (fontSizeView == null) {
            return false
        }
        (activity as? SettingsActivity)?.let {
            it.setFontSizeMenuVisible(false)
            fontSizeView?.hideFrom(viewGroup = it.getToolbar())
            fontSizeView = null
            return true
        } ?: return false
    }

    /**
     * Finds a dialog already shown under the tag that showLanguageDialog uses and points its
     * selection at this presenter again.
     */
    private fun bindLanguageDialog() {
        (parentFragmentManager.findFragmentByTag(LanguageDialogFragment::class.java.name) as LanguageDialogFragment?)?.apply {
            setOnLanguageSelected { presenter.setAppLanguage(it) }
        }
    }

    private fun showLanguageDialog() {
        LanguageDialogFragment.create().apply {
            setOnLanguageSelected { presenter.setAppLanguage(it) }
            show(
                this@AppSettingsFragment.parentFragmentManager,
                LanguageDialogFragment::class.java.name
            )
        }
    }

    /**
     * Called with false from the font size row and true from the code font size row; a second call
     * while open builds another picker.
     */
    private fun showFontSizeView(fontType: Boolean) {
        showFontSizeView = true
        codeFontSize = fontType
        (activity as? SettingsActivity)?.let {
            it.setFontSizeMenuVisible(true)
            context?.let { ctx ->
                fontSizeView = FontSizePicker(ctx).apply {
                    showIn(viewGroup = it.getToolbar())
                    // While the picker is open, each change only updates the matching title text
                    // here; nothing is applied until the menu item is used.
                    setOnFontChangeListener {
                        if (fontType) {
                            setCodeFontSizeValue(it)
                        } else {
                            setFontSizeValue(it)
                        }
                    }
                    if (fontType) {
                        getCodeFontSize()
                    } else {
                        getFontSize()
                    }
                }
            }
        }
    }

    /**
     * The flag set when the picker opened decides which size is applied. For example, opening from
     * the code row applies the code font size. The picker is dismissed afterwards either way.
     */
    private fun applyFontSizeChange() {
        when (codeFontSize) {
            false -> {
                fontSizeView?.applyFontSize()
            }

            true -> {
                fontSizeView?.applyCodeFontSize()
            }
        }
        dismissFontSizeView()
    }

    private fun bindListeners() {
        binding?.darkThemeSwitch?.setOnCheckedChangeListener(
            { _, checked -> presenter.setDarkThemeEnabled(checked) }
        )
        binding?.notificationSwitch?.setOnCheckedChangeListener(
            { _, checked -> presenter.setNotificationsEnabled(checked) }
        )
        binding?.fontSizeContainer?.setOnClickListener(
            { showFontSizeView(false) }
        )
        binding?.fontCodeSizeContainer?.setOnClickListener(
            { showFontSizeView(true) }
        )
        binding?.appLanguageContainer?.setOnClickListener(
            { showLanguageDialog() }
        )
    }

    companion object {

        fun createFragment(): Fragment = AppSettingsFragment()

        private const val SHOW_FONT_SIZE_VIEW = "extra.SHOW_FONT_SIZE_VIEW"
        private const val SHOW_CODE_FONT_SIZE = "extra.CODE_FONT_SIZE"
    }
}
