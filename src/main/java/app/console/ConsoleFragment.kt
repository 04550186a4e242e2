/*
 * Shows either a compilation-error view or a console view (input field, output text and error
 * text) inside the binding's consoleLayout, and each public show method swaps one for the other.
 * The fields keep the last compilation and execution results plus the typed input.
 * restoreViewState and getSavedViewState carry these fields through a Bundle, so onViewCreated can
 * rebuild whichever view compilationError selects. Before a view is replaced, the typed text is
 * read back through getInputData so it is not lost. The input starts read-only; a tap asks the
 * hosting IDEActivity to switch panels and enables editing, and hiding the keyboard reverses both.
 */
package app.console

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.getStringOrEmpty
import app.android.ext.showKeyboard
import app.binding.FragmentConsoleBinding
import app.ui.base.BaseFragment
import com.hitechrush.codegym.R
import ru.lanrafen.android.domain.entity.tasks.compilation.TaskCompilationError
import ru.lanrafen.android.ui.ide.IDEActivity
import ru.lanrafen.android.widgets.text.IMEEditText
import ui.adapters.CompilationErrorAdapter

class ConsoleFragment : BaseFragment() {

    private var inputLocked = false
    private var binding: FragmentConsoleBinding? = null

    private var compilationErrors: List<TaskCompilationError>? = null
    private var compilationOutputError: String = ""
    /**
     * Selects the view that onViewCreated builds, and while true it turns enableInput and
     * disableInput into no-ops.
     */
    private var compilationError: Boolean = false
    private var executionOutput: String = ""
    private var executionError: String = ""
    /**
     * Assigned only in showConsoleView, so the input listeners and the enable and disable helpers
     * act on the field of the console view built last.
     */
    private lateinit var consoleInput: IMEEditText
    /**
     * Fallback text for when no console input is on screen; it is refreshed from the live view
     * before each swap.
     */
    private var inputData: String = ""

    /**
     * Taps and keyboard hiding are wired only when the context is an IDEActivity; otherwise they
     * have no panel effect.
     */
    private fun setupInputListeners() {
        val activity = context
        if (activity is IDEActivity) {
            consoleInput.setOnClickListener {
                // A hidden cursor marks the read-only state, so only the first tap after
                // disableInput switches panels and enables editing.
                if (!consoleInput.isCursorVisible) {
                    activity.showOutputPanel()
                    enableInput()
                }
            }
            // On keyboard dismissal the activity returns to the run panel and the field becomes
            // read-only again.
            consoleInput.setHideKeyboardListener {
                activity.showRunPanel()
                disableInput()
            }
        }
    }

    /**
     * Skipped while compilationError is set, because the console view has then been replaced by
     * the error view.
     */
    private fun disableInput() {
        if (!compilationError) {
            consoleInput.isFocusableInTouchMode = false
            consoleInput.isLongClickable = false
            consoleInput.isCursorVisible = false
            consoleInput.clearFocus()
        }

    }

    private fun enableInput() {
        if (!compilationError) {
            consoleInput.isFocusableInTouchMode = true
            consoleInput.isLongClickable = true
            consoleInput.isCursorVisible = true
            // Focus and the keyboard are requested on the view's queue 300 ms later rather than at
            // once.
            consoleInput.postDelayed({
                (consoleInput).requestFocus()
                consoleInput.showKeyboard()
            }, 300)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showCompilationErrorView() {
        // Inflated with no parent because it is added to consoleLayout by hand below.
        val compilationErrorsView = layoutInflater.inflate(R.layout.layout_compilation_errors, null, false)
        val compilerOutputView = compilationErrorsView.findViewById<TextView>(R.id.compilerOutput)
        compilerOutputView.setHorizontallyScrolling(true)
        // While a finger is down on the horizontally scrolling output, the parent is told not to
        // intercept, so the text can scroll. ACTION_UP allows interception again, and returning
        // false keeps normal TextView handling.
        compilerOutputView.setOnTouchListener { v, event ->
            if (v.id == R.id.compilerOutput) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> v?.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }

        compilerOutputView.text = compilationOutputError
        // When compilationErrors is null the list gets no adapter and only the raw compiler output
        // is shown.
        compilationErrors?.let {
            val recyclerView = compilationErrorsView.findViewById<RecyclerView>(R.id.recyclerView)
            val errorAdapter = CompilationErrorAdapter()
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = errorAdapter
            errorAdapter.setErrors(it)
        }

        // Removing all children first keeps exactly one of the two views in consoleLayout. With a
        // null binding, before onCreateView or after onDestroyView, nothing is attached.
        binding?.consoleLayout?.removeAllViews()
        binding?.consoleLayout?.addView(compilationErrorsView)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showConsoleView() {
        val consoleView = layoutInflater.inflate(R.layout.layout_console, null, false)

        consoleInput = consoleView.findViewById<IMEEditText>(R.id.consoleInput)
        consoleInput.setOnTouchListener { v, event ->
            if (v.id == R.id.consoleInput) {
                // Interception is blocked only when the input can actually scroll, so a short
                // input still lets the parent take the gesture.
                if (consoleInput.canScrollVertically(1) || consoleInput.canScrollVertically(-1)) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_UP -> v?.parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            false
        }
        setupInputListeners()
        consoleInput.setText(inputData)
        // The hidden cursor is the read-only marker that the click listener checks.
        consoleInput.isCursorVisible = false
        val consoleOutput = consoleView.findViewById<TextView>(R.id.consoleOutput)
        consoleOutput.text = executionOutput

        val consoleOutputError = consoleView.findViewById<TextView>(R.id.consoleOutputError)
        consoleOutputError.text = executionError

        binding?.consoleLayout?.removeAllViews()
        binding?.consoleLayout?.addView(consoleView)
    }


    /**
     * Builds the view from the current fields, so results set before the view existed are still
     * shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (compilationError) {
            showCompilationErrorView()
        } else {
            showConsoleView()
        }
        if (!inputLocked) {
            disableInput()
        }
    }

    override fun getRootView(): View? {
        return binding?.consoleLayout
    }


    /**
     * Without saved state, only the initial input from newInstance's arguments is read. Otherwise
     * each field is restored under the key getSavedViewState writes, and getBoolean yields false
     * when the flag is absent.
     */
    override fun restoreViewState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            arguments?.let { inputData = it.getStringOrEmpty("extra.INPUT_DATA") }
        } else {
            compilationErrors = savedInstanceState.getParcelableArrayList("extra.COMPILATION_ERRORS")
            compilationOutputError = savedInstanceState.getStringOrEmpty("extra.COMPILATION_OUTPUT_ERROR")
            executionOutput = savedInstanceState.getStringOrEmpty("extra.EXECUTION_OUTPUT")
            executionError = savedInstanceState.getStringOrEmpty("extra.EXECUTION_ERROR")
            inputData = savedInstanceState.getStringOrEmpty("extra.INPUT_DATA")
            compilationError = savedInstanceState.getBoolean("extra.COMPILATION_ERROR")
        }
    }


    override fun getSavedViewState(): Bundle {
        val bundle = Bundle()
        // The list is written only when non-null; a restore then finds no key and
        // compilationErrors stays null.
        compilationErrors
                ?.let {
                    bundle.putParcelableArrayList("extra.COMPILATION_ERRORS", it as ArrayList<TaskCompilationError>)
                }
        bundle.putString("extra.COMPILATION_OUTPUT_ERROR", compilationOutputError)
        bundle.putString("extra.EXECUTION_OUTPUT", executionOutput)
        bundle.putString("extra.EXECUTION_ERROR", executionError)
        // Read through getInputData so text typed in the live view is saved, not the older stored
        // copy.
        bundle.putString("extra.INPUT_DATA", getInputData())
        bundle.putBoolean("extra.COMPILATION_ERROR", compilationError)
        return bundle
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentConsoleBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Prefers the text in the live consoleInput. When there is no view, or the error view is
     * shown, no consoleInput is found and inputData is returned.
     */
    fun getInputData(): String {
        return view?.findViewById<TextView>(R.id.consoleInput)?.text?.toString() ?: inputData
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed views; later show calls then attach nothing
        // until onCreateView runs again.
        binding = null
    }

    fun hasView(): Boolean {
        return view != null
    }

    /**
     * Starts a fresh run: all earlier output and compilation results are cleared, and the console
     * shows the given input.
     */
    fun showConsoleInput(inputData: String) {
        this.inputData = inputData
        this.executionOutput = ""
        this.executionError = ""
        this.compilationOutputError = ""
        this.compilationErrors = null
        this.compilationError = false
        showConsoleView()
    }

    fun showCompilationErrors(compilationOutputError: String, compilationErrors: List<TaskCompilationError>?) {
        // Captures the typed input before the console view is replaced, so a later showConsoleView
        // restores it.
        this.inputData = getInputData()
        this.compilationOutputError = compilationOutputError
        this.compilationErrors = compilationErrors
        this.compilationError = true
        showCompilationErrorView()
    }

    fun showExecutionOutput(executionOutput: String, executionError: String) {
        this.inputData = getInputData()
        this.executionOutput = executionOutput
        this.executionError = executionError
        // The compilation strings are left as they are and still saved; only the flag is cleared
        // so the console view is chosen.
        this.compilationError = false
        showConsoleView()
    }



    companion object {
        /**
         * The initial input goes into arguments, which restoreViewState reads when there is no
         * saved state.
         */
        fun newInstance(inputData: String): Fragment {
            val consoleFragment = ConsoleFragment()
            val arguments = Bundle()
            arguments.putString("extra.INPUT_DATA", inputData)
            consoleFragment.arguments = arguments
            return consoleFragment
        }
    }

}
