/*
 * Shows one task file in an editor and carries its text across view recreation in text, which
 * restoreViewState fills from saved state or from the decoded file. The IDE's key panel calls the
 * insert, delete and cursor methods, which act on the current selection and do nothing without a
 * view. Each text change is pushed to history, and undo and redo set text from it with
 * restoringHistory raised. That stops the change they cause from being pushed again.
 */
package code

import android.os.Bundle
import android.text.Selection
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.achievements.ui.NavigationHistory
import app.android.ext.decodeBase64
import app.android.ext.encodeBase64
import app.android.ext.getParcelableOrThrow
import app.android.ext.hide
import app.binding.CodeFragmentBinding
import app.widget.ext.bindTextNonEmpty
import app.ui.base.BaseFragment
import ru.lanrafen.android.domain.entity.tasks.TaskFile
import ru.lanrafen.android.domain.entity.tip.Tip
import ru.lanrafen.android.widgets.syntaxhighlight.LineCountLayout

/**
 * One page of the code pager: one task file in a highlighting editor with line numbers. The
 * editing keys of the IDE act on the caret; undo and redo walk the file's text history.
 */
class CodeFragment : BaseFragment() {

    private var binding: CodeFragmentBinding? = null
    /**
     * Set only in restoreViewState; every method reading it needs that call to have run first.
     */
    private lateinit var taskFile: TaskFile
    private var readOnly = false
    /**
     * Last known editor text: updated when the view is destroyed and used to refill the next view.
     */
    private var text: String = ""
    private val history = NavigationHistory()
    /**
     * Raised just before a history text is set, so the change listener skips that one push.
     */
    private var restoringHistory = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CodeFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun restoreViewState(savedInstanceState: Bundle?) {
        // Saved state comes before arguments; arguments from newInstance carry no text, so the
        // decoded file content is used.
        val state = savedInstanceState ?: arguments ?: return
        taskFile = state.getParcelableOrThrow("extra.TASK_FILE")
        readOnly = state.getBoolean("extra.READ_ONLY")
        text = state.getString("extra.TEXT") ?: taskFile.content.decodeBase64()
    }

    override fun getSavedViewState(): Bundle = Bundle().apply {
        putParcelable("extra.TASK_FILE", taskFile)
        putBoolean("extra.READ_ONLY", readOnly)
        // The live editor text when there is a view, otherwise the cached text.
        putString("extra.TEXT", binding?.codeText?.text?.toString() ?: text)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.cursorHighlighter.hide()
        binding.cursorStub.hide()
        binding.lineLayout.setEditText(binding.codeText)
        binding.codeText.setHorizontalScrolling(true)
        // The text is set before the listener is bound, and its first history entry is pushed by
        // hand.
        binding.codeText.setText(text)
        binding.codeText.highlightAll()
        history.push(text)
        binding.codeText.bindTextNonEmpty {
            if (!restoringHistory) history.push(it)
            // Cleared after every change, so only the change caused by a history step goes
            // unrecorded.
            restoringHistory = false
        }
        if (readOnly) disableEditing() else enableEditing()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Kept so a view built again later shows the edits, not the stale text.
        binding?.codeText?.text?.toString()?.let { text = it }
        binding = null
    }

    override fun getRootView(): View? = binding?.root

    fun getEditor(): TextView? = binding?.codeText

    fun getLineCountLayout(): LineCountLayout? = binding?.lineLayout

    fun getCursorHighlighter(): ImageView? = binding?.cursorHighlighter

    fun getLineHeight(): Int = binding?.codeText?.lineHeight ?: 0

    /** The caret's x in the editor's text, as the keys panel's drag cursor reads it. */
    fun getCursorHorizontalPosition(): Float {
        val editor = binding?.codeText ?: return 0f
        return editor.layout?.getPrimaryHorizontal(editor.selectionStart) ?: 0f
    }

    /** The top of the caret's line. */
    fun getCursorVerticalPosition(): Float {
        val editor = binding?.codeText ?: return 0f
        val layout = editor.layout ?: return 0f
        val line = layout.getLineForOffset(editor.selectionStart)
        // Ascent is negative, so baseline plus ascent is the line's top edge.
        return (layout.getLineBaseline(line) + layout.getLineAscent(line)).toFloat()
    }

    fun hasActivity(): Boolean = activity != null

    /**
     * Compares against the decoded original, so any edit counts, even one that is later typed back
     * out; false without a view.
     */
    fun isUserChangedTaskFile(): Boolean =
        binding?.codeText?.text?.toString()?.let { it != taskFile.content.decodeBase64() } ?: false

    /** The file with the editor's text, encoded like every file's content; null without a view. */
    fun getEditedTaskFile(): TaskFile? =
        binding?.codeText?.text?.toString()?.let { TaskFile(taskFile.path, it.encodeBase64()) }

    fun enableEditing() {
        binding?.codeText?.apply {
            // Follows readOnly, so enabling never unlocks a read-only file.
            isFocusableInTouchMode = !readOnly
            isCursorVisible = !readOnly
        }
    }

    fun disableEditing() {
        binding?.codeText?.apply {
            isFocusableInTouchMode = false
            isCursorVisible = false
            clearFocus()
        }
    }

    fun resumeEditing() = enableEditing()

    fun suspendEditing() = disableEditing()

    fun setFontSize(fontSize: Int) {
        binding?.codeText?.textSize = fontSize.toFloat()
    }

    private fun insert(code: String) {
        val editor = binding?.codeText ?: return
        if (readOnly) return
        // With no selection, start equals end and the code is inserted at the caret; otherwise it
        // replaces the selection.
        editor.text?.replace(editor.selectionStart, editor.selectionEnd, code)
    }

    fun insertEquals() = insert("=")

    fun insertDot() = insert(".")

    fun insertEnter() = insert("\n")

    fun insertSpace() = insert(" ")

    fun insertSemicolon() = insert(";")

    fun insertIndent() = insert("    ")

    fun insertTipCode(tip: Tip) = insert(tip.code)

    fun deleteChar() {
        val editor = binding?.codeText ?: return
        if (readOnly) return
        val start = editor.selectionStart
        val end = editor.selectionEnd
        // A selection is deleted whole; otherwise the character before the caret goes, and at
        // offset 0 nothing happens.
        if (start != end) editor.text?.delete(start, end)
        else if (start > 0) editor.text?.delete(start - 1, start)
    }

    private fun setCursor(position: Int) {
        val editor = binding?.codeText ?: return
        // Out-of-range positions are ignored, so moving left at offset 0 (giving -1) or right at
        // the end does nothing.
        if (position in 0..editor.length()) editor.setSelection(position)
    }

    /** One character back. */
    fun moveCursorLeft() {
        binding?.codeText?.let { setCursor(it.selectionStart - 1) }
    }

    /** One character on. */
    fun moveCursorRight() {
        binding?.codeText?.let { setCursor(it.selectionStart + 1) }
    }

    fun moveCursorUpLine() {
        binding?.codeText?.let { Selection.moveUp(it.text, it.layout) }
    }

    fun moveCursorDownLine() {
        binding?.codeText?.let { Selection.moveDown(it.text, it.layout) }
    }

    /** Puts the caret at the column of its line, or at the line's end when the line is shorter. */
    fun moveCursorToColumn(column: Int) {
        val editor = binding?.codeText ?: return
        val layout = editor.layout ?: return
        val line = layout.getLineForOffset(editor.selectionStart)
        val lineEnd = if (line == editor.lineCount - 1) layout.getLineEnd(line) else layout.getLineEnd(line) - 1
        setCursor(minOf(layout.getLineStart(line) + column, lineEnd))
    }

    /** Undo: the text before the last edit. */
    fun undo() {
        val editor = binding?.codeText ?: return
        if (!history.hasBack()) return
        var previous = history.undo()
        // The entry popped may equal the text on screen, so one more step back is taken when
        // possible; otherwise undo would show no change.
        if (previous == editor.text.toString() && history.hasBack()) previous = history.undo()
        showHistoryText(previous)
    }

    /** Redo: the text of the edit undone last. */
    fun redo() {
        val editor = binding?.codeText ?: return
        if (!history.hasForward()) return
        var next = history.redo()
        // Same skip as in undo, in the forward direction.
        if (next == editor.text.toString() && history.hasForward()) next = history.redo()
        showHistoryText(next)
    }

    private fun showHistoryText(value: String) {
        val editor = binding?.codeText ?: return
        // The caret offset is kept and clamped to the new length, so a shorter text still gets a
        // valid caret.
        val position = editor.selectionStart
        restoringHistory = true
        editor.setText(value)
        setCursor(minOf(position, value.length))
    }

    companion object {
        /**
         * Only the file and the flag are passed; the text is decoded from the file when
         * restoreViewState first runs.
         */
        fun newInstance(file: TaskFile, readOnly: Boolean): Fragment = CodeFragment().apply {
            arguments = Bundle().apply {
                putParcelable("extra.TASK_FILE", file)
                putBoolean("extra.READ_ONLY", readOnly)
            }
        }
    }
}
