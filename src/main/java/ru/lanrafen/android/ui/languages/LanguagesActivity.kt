/*
 * Shows a fixed list of languages in a vertical RecyclerView and passes the tapped item to a
 * presenter resolved through Koin. The presenter can call navigateToMain, which opens MainActivity
 * and closes this screen. onCreate fills the list before building the adapter. The view is
 * attached in onResume and detached in onDestroy, and the back button does nothing here.
 */
package ru.lanrafen.android.ui.languages

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.LazyThreadSafetyMode

import org.koin.android.ext.android.get

import com.hitechrush.codegym.R
import app.ui.base.BaseActivity
import ui.adapters.LanguageAdapter
import ru.lanrafen.android.domain.entity.settings.LanguageItem
import app.android.ext.NoOpIntentAction
import app.errors2.languages as catalogue
import ru.lanrafen.android.ui.main.MainActivity

class LanguagesActivity : BaseActivity(), LanguagesView {
    private val languages = mutableListOf<LanguageItem>()
    /**
     * Resolved from Koin on first use; NONE mode skips locking, and every use shown here is in
     * lifecycle callbacks or click handling on the main thread.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { get<LanguagesPresenter>() }

    private fun addLanguages() {
        val data = listOf(
            Triple("ENGLISH", R.string.english, R.drawable.flag_us),
            Triple("GERMAN", R.string.german, R.drawable.flag_germany),
            Triple("SPANISH", R.string.spanish, R.drawable.flag_spain),
            Triple("HINDI", R.string.hindi, R.drawable.flag_india),
            Triple("FRENCH", R.string.french, R.drawable.flag_france),
            Triple("PORTUGUESE", R.string.portuguese, R.drawable.flag_brazil),
            Triple("POLISH", R.string.polish, R.drawable.flag_poland),
            Triple("BENGALI", R.string.bengali, R.drawable.flag_india),
            Triple("CHINESE", R.string.chinese, R.drawable.flag_china),
            Triple("ITALIAN", R.string.italian, R.drawable.flag_italy),
            Triple("INDONESIAN", R.string.indonesian, R.drawable.flag_indonesia),
            Triple("MARATHI", R.string.marathi, R.drawable.flag_india),
            Triple("TAMIL", R.string.tamil, R.drawable.flag_india),
            Triple("TAIWANESE", R.string.taiwan, R.drawable.flag_taiwan),
            Triple("KOREAN", R.string.south_korea, R.drawable.flag_south_korea),
            Triple("NETHERLANDS", R.string.netherlands, R.drawable.flag_netherlands),
            Triple("JAPANESE", R.string.japan, R.drawable.flag_japan)
        )
        // Each code must equal a key in catalogue, or first throws NoSuchElementException and
        // onCreate fails. Flags may repeat: HINDI, BENGALI, MARATHI and TAMIL all use flag_india.
        data.forEach { (code, resId, flag) ->
            languages.add(LanguageItem(code, getString(resId), flag, catalogue.first { it.key == code }.locale))
        }
    }

    private fun setupRecycler() {
        // The adapter receives the same list that addLanguages fills, so that call must come
        // first.
        val adapter = LanguageAdapter(languages, R.layout.item_app_language)
        adapter.setListener { presenter.selectLanguage(it) }
        findViewById<RecyclerView>(R.id.languagesList).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            this.adapter = adapter
        }
    }

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        setContentView(R.layout.activity_language)
        // The order matters: if setupRecycler ran first, the adapter would start with an empty
        // list.
        addLanguages(); setupRecycler()
    }

    /**
     * attachView runs on every resume, but detachView runs only once, at destroy.
     */
    override fun onResume() { super.onResume(); presenter.attachView(this) }
    override fun onDestroy() { super.onDestroy(); presenter.detachView() }
    
    // Back navigation is disabled on this screen
    override fun onBackPressed() { }
    
    override fun getSnackbarAnchor(): View = findViewById<LinearLayout>(R.id.rootLayout)
    
    override fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java).also(NoOpIntentAction), null)
        // Finishing removes this screen from the back stack, so returning from MainActivity does
        // not reopen language selection.
        finish()
    }
}
