/*
 * A search bar that inflates its own layout, forwards debounced typing to text listeners and
 * editor actions to submit listeners, and fills an autocomplete dropdown with task titles. Typing
 * flows through a one-second debounce on the main thread into onQueryChanged, which tracks
 * currentQuery and previousQuery and toggles the clear button. The textChangeEnabled flag links
 * the suggestion click handler to the debounced collector so that one programmatic text change is
 * skipped. The debounce coroutine runs in a SupervisorJob that is cancelled on detach, and opened
 * guards showSearch and hideSearch.
 */
package ru.lanrafen.android.widgets.search

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import ui.adapters.TaskTitleAdapter
import app.errors2.ViewAnimationHelper
import com.hitechrush.codegym.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.CoroutineContext
import ru.lanrafen.android.domain.entity.tasks.TaskTitle
import app.android.ext.hide
import app.android.ext.hideKeyboard
import app.android.ext.show
import app.android.ext.showKeyboard
import app.android.ext.onTextChanged

class MaterialSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), CoroutineScope {

    /**
     * Both listener lists reject duplicates on add, so each listener is called at most once per
     * event.
     */
    private val submitListeners = mutableListOf<OnQuerySubmitListener>()
    private val textListeners = mutableListOf<OnQueryTextListener>()
    private lateinit var backButton: ImageView
    private lateinit var clearButton: ImageView
    private lateinit var searchLayoutRoot: RelativeLayout
    private lateinit var searchEditText: AutoCompleteTextView

    private var opened = false
    private var currentQuery: CharSequence = ""
    private var previousQuery: CharSequence = ""
    /**
     * Parent job of the debounce collector; as a SupervisorJob, a failure in one child does not
     * cancel the others.
     */
    private val scope = SupervisorJob()

    // Turned off for the text change caused by picking a suggestion
    private var textChangeEnabled = true

    private var taskTitleClickListener: OnTaskTitleClickListener? = null

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_search_view, this, true)

        backButton = view.findViewById(R.id.backButton)
        clearButton = view.findViewById(R.id.emptyButton)
        searchEditText = view.findViewById(R.id.searchEditText)
        searchLayoutRoot = view.findViewById(R.id.searchLayoutRoot)

        backButton.setOnClickListener { hideSearch() }

        // Submit listeners get an empty query before the text is cleared, because onQueryChanged
        // never notifies text listeners for an empty field.
        clearButton.setOnClickListener {
            notifySubmitListeners("")
            searchEditText.setText(null)
            clearFocus()
        }

        // Any editor action submits the current text and returns true to mark the action handled.
        searchEditText.setOnEditorActionListener { _, _, _ ->
            submitQuery()
            clearFocus()
            true
        }

        // Emits only after one second of quiet, so typing "a", "ab", "abc" quickly yields a single
        // "abc"; it is launched once here, so it stops for good after the job is cancelled.
        searchEditText.onTextChanged()
            .debounce(1000)
            .onEach {
                // The flag skips exactly one debounced emission and is then reset whatever its
                // value, so later typing is handled again.
                if (textChangeEnabled) onQueryChanged(it)
                textChangeEnabled = true
            }
            .launchIn(this)

        searchEditText.setOnItemClickListener { parent, _, position, _ ->
            val currentTitle = parent.adapter.getItem(position) as TaskTitle
            taskTitleClickListener?.onTaskTitleClick(currentTitle)
            // Set before setText so the debounced emission caused by restoring the text is
            // ignored.
            textChangeEnabled = false
            searchEditText.setText(currentQuery)
            searchEditText.setSelection(searchEditText.length())
            hideKeyboard()
        }
        searchEditText.setOnFocusChangeListener { view, hasFocus -> if (hasFocus) view.showKeyboard() }
    }

    fun showSearch(animate: Boolean = true) {
        if (opened) return

        // Requesting focus fires the focus listener, which shows the keyboard.
        searchEditText.requestFocus()
        if (animate) {
            showSearchLayout()
        } else {
            searchLayoutRoot.show()
        }
        opened = true
    }

    fun setTaskTitles(tasksTitle: List<TaskTitle>) {
        val adapter =
            TaskTitleAdapter(context, R.layout.item_task_title, tasksTitle)
        searchEditText.setAdapter(adapter)
        adapter.notifyDataSetChanged()
    }

    private fun updateClearButton(query: CharSequence) {
        if (query.isNotEmpty()) clearButton.show() else clearButton.hide()
    }

    private fun onQueryChanged(newText: CharSequence) {
        // The field's live text is read instead of newText; text listeners fire only when the text
        // differs from the last debounced value and is not empty.
        currentQuery = searchEditText.text

        updateClearButton(currentQuery)
        if (newText != previousQuery && currentQuery.isNotEmpty()) {
            notifyTextListeners(newText.toString())
        }
        // Updated even when no listener fired, so an empty value followed by the same text again
        // counts as a change.
        previousQuery = newText.toString()
    }

    private fun notifyTextListeners(query: String) {
        textListeners.forEach { it.onQueryTextChanged(query) }
    }

    private fun notifySubmitListeners(query: String) {
        submitListeners.forEach { it.onQuerySubmitted(query) }
    }

    private fun submitQuery() {
        // Returns without notifying when the field has no text object.
        val sequence = searchEditText.text ?: return
        notifySubmitListeners(sequence.toString())
    }

    override fun clearFocus() {
        searchEditText.clearFocus()
        hideKeyboard()
    }

    fun setQuery(query: CharSequence, submit: Boolean = false) {
        // The clear button is updated here because the debounced path would only update it a
        // second later.
        updateClearButton(query)

        searchEditText.setText(query)
        searchEditText.setSelection(searchEditText.length())

        currentQuery = query
        // Submission is skipped for empty queries even when submit is true.
        if (submit && query.isNotEmpty()) {
            submitQuery()
        }
    }

    val isOpened: Boolean
        get() = opened

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main.plus(scope)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops the debounce collector; nothing relaunches it, so a reattached view no
        // longer reports typing.
        if (scope.isActive) scope.cancel()
    }

    private fun showSearchLayout() {
        searchLayoutRoot.show()
        ViewAnimationHelper.collapseView(searchLayoutRoot)
    }

    fun hideSearch() {
        // opened stays true until the animation ends, so calls made while the animation runs pass
        // this guard and start it again.
        if (!opened) return
        val listener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                clearFocus()
                searchLayoutRoot.hide()
                opened = false
            }
        }

        ViewAnimationHelper.revealViewDefault(searchLayoutRoot, listener)
    }

    fun addOnQueryTextListener(listener: OnQueryTextListener) {
        if (!textListeners.contains(listener)) textListeners.add(listener)
    }

    fun clearTextListeners() {
        textListeners.clear()
    }

    fun addOnQuerySubmitListener(listener: OnQuerySubmitListener) {
        if (!submitListeners.contains(listener)) submitListeners.add(listener)
    }

    fun removeOnQueryTextListener(listener: OnQueryTextListener) {
        if (textListeners.contains(listener)) textListeners.remove(listener)
    }

    fun removeOnQuerySubmitListener(listener: OnQuerySubmitListener) {
        if (submitListeners.contains(listener)) submitListeners.remove(listener)
    }

    fun clearSubmitListeners() {
        submitListeners.clear()
    }

    fun setOnTaskTitleClickListener(listener: OnTaskTitleClickListener) {
        this.taskTitleClickListener = listener
    }

    interface OnQueryTextListener {
        fun onQueryTextChanged(query: String)
    }

    interface OnQuerySubmitListener {
        fun onQuerySubmitted(query: String)
    }

    interface OnTaskTitleClickListener {
        fun onTaskTitleClick(taskTitle: TaskTitle)
    }
}
