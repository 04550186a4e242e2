/*
 * A code editor view that colors Java-like source with regex spans, closes brackets and quotes as
 * they are typed, and indents new lines by brace depth. The init block builds the ordered list of
 * regex blocks, hooks selection changes to the pairing logic and installs the newline filter.
 * After highlightAll colors the whole text once, a delayed listener recolors the visible lines
 * after edits stop. onSelectionChanged recolors the cursor's line whenever the cursor moves to a
 * new layout line. Every coloring pass clears foreground spans in its range, then applies each
 * block's matches in list order.
 */
package ru.lanrafen.android.widgets.syntaxhighlight

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.ScrollView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import app.regex.CompiledRegex
import app.widget.ext.bindAfterTextNonEmpty
import app.widget.ext.bindSelectionChange

import com.hitechrush.codegym.R

class SyntaxHighlighter(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {
    private var keyboardHideListener: (() -> Unit)? = null
    private var cursorHighlighterListener: (() -> Unit)? = null
    /**
     * Makes highlightAll run only once. It is set even when there are no blocks.
     */
    private var initialized = false
    /**
     * Checked only in onTextContextMenuItem, so it blocks the context menu paste item.
     */
    var disablePaste = false
    private var stripColor: Int = 0
    private val blocks = mutableListOf<CompiledRegex>()
    private var stripPaint = Paint()
    /**
     * Layout line that onSelectionChanged last saw. It starts at -1 so the first selection always
     * recolors its line.
     */
    private var lastLine = -1
    /**
     * Spaces added per leading opening brace and removed per leading closing brace.
     */
    private val indentSize: Int = 4
    /**
     * Also used as a reentry guard: autoPair clears it while inserting, which turns off both
     * pairing and newline indenting for that insert.
     */
    private var autoIndentEnabled = true
    /**
     * Quotes map to themselves, so typing one quote inserts a second.
     */
    private val bracketPairs: Map<Char, Char> = mapOf(
        '{' to '}',
        '[' to ']',
        '(' to ')',
        '"' to '"',
        '\'' to '\''
    )
    private val selectionListener = { charSequence: kotlin.CharSequence, start: Int, count: Int, isCount: Boolean ->
        autoPair(
            charSequence,
            start,
            count,
            isCount
        )
    }
    /**
     * Assigning filters replaces the whole filter array, including any filters set from XML
     * attributes.
     */
    private val inputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        filterInput(source, start, end, dest, dstart, dend)
    }


    // Inserts the closing counterpart right after a typed bracket or quote
    private fun autoPair(
        charSequence: CharSequence,
        start: Int,
        count: Int,
        isCount: Boolean
    ) {
        // Checks the last inserted character. For example, start=5 and count=1 look at index 5,
        // which must be inside the text.
        if (!autoIndentEnabled || count == 0 || isCount || ((start + count - 1) >= charSequence.length)) return
        val newChar = charSequence[start + count - 1]
        val closingChar = bracketPairs[newChar]
        if (closingChar != null) {
            // The closing character may itself be a key here (a quote maps to a quote). The guard
            // stops that insert from pairing again if it re-enters autoPair.
            autoIndentEnabled = false
            val cursorPosition = selectionEnd
            text?.insert(cursorPosition, closingChar.toString())
            // Puts the cursor back between the pair, as in "(|)".
            setSelection(cursorPosition)
            autoIndentEnabled = true
        }
    }

    /**
     * Appends newIndentLevel spaces after the source. With bracketMatch it adds a second line with
     * one less indent step for the closing brace. For source "\n" and level 4, the result is "\n
     * \n". A negative level adds no spaces.
     */
    private fun indentText(
        text: CharSequence,
        newIndentLevel: Int,
        bracketMatch: Boolean
    ): CharSequence {
        val indentedText = StringBuilder()
        indentedText.append(text)
        for (i in 0 until newIndentLevel) {
            indentedText.append(" ")
        }
        if (bracketMatch) {
            indentedText.append("\n")
            for (i in 0 until newIndentLevel - indentSize) {
                indentedText.append(" ")
            }
        }

        return indentedText.toString()
    }

    /**
     * Only a brace at the start of a trimmed line counts. "if (x) {" gives 0, while "{" gives 4.
     */
    private fun lineIndentDelta(line: String): Int {
        val trimmed = line.trim()
        if (trimmed.isEmpty()) return 0
        if (trimmed.startsWith("{")) return indentSize
        if (trimmed.startsWith("}")) return -indentSize
        return 0
    }

    /**
     * Sums over every line. For example, "{", "{", "}" gives 4 + 4 - 4 = 4.
     */
    private fun indentDeltaOf(text: CharSequence): Int =
        text.toString().split("\n").sumOf { lineIndentDelta(it) }


    private fun clearSpans(editable: Editable, start: Int, end: Int) {
        val spans = editable.getSpans<ForegroundColorSpan>(start, end,
            ForegroundColorSpan::class.java)
        // Only ForegroundColorSpans overlapping the range are cleared inside it. Other span types
        // stay.
        for (i in spans.indices.reversed()) {
            // A span over 2..20 cleared for 5..10 comes back as 2..5 and 10..20.
            val span = spans[i]
            val spanStart = editable.getSpanStart(span)
            val spanEnd = editable.getSpanEnd(span)
            editable.removeSpan(span)
            // Parts of the span outside the range keep their color.
            if (spanStart < start) editable.setSpan(ForegroundColorSpan(span.foregroundColor),
                spanStart, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (spanEnd > end) editable.setSpan(ForegroundColorSpan(span.foregroundColor),
                end, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    }

    /**
     * Adds blocks for keywords, punctuation, annotations, numbers and quoted strings, then three
     * comment forms that share one color. highlight applies them in this order.
     */
    private fun initBlocks() {
        blocks.add(
            CompiledRegex(
                ContextCompat.getColor(context, R.color.syntax_1),
                "\\b(a(bstract|ssert)|c(ontinue|a(tch|se)|har|lass|onst)|f(or|alse|inal(ly)?|loat)|n(ew|ative|ull)|s(witch|hort|t(atic|rictfp)|uper|ynchronized)|d(efault|ouble)|goto|p(ackage|r(ivate|otected)|ublic)|b(oolean|reak|yte)|do|i(f|m(plements|port)|n(t(erface)?|stanceof))|t(h(is)|rue|hrows?|r(ansient|y))|e(lse|num|xtends)|return|vo(id|latile)|long|while)\\b"
            )
        )
        blocks.add(
            CompiledRegex(
                ContextCompat.getColor(context, R.color.syntax_2),
                "\\(|\\)|\\[|\\]|:|;|\\.|\\||;|\\&|\\{|\\}"
            )
        )
        blocks.add(
            CompiledRegex(
                ContextCompat.getColor(context, R.color.syntax_3),
                "@\\w+"
            )
        )
        blocks.add(
            CompiledRegex(
                ContextCompat.getColor(context, R.color.syntax_4),
                "\\b\\d+[\\.]?\\d*([eE]\\-?\\d+)?[lLdDfF]?\\b|\\b0x[a-fA-F\\d]+\\b"
            )
        )
        blocks.add(
            CompiledRegex(
                ContextCompat.getColor(context, R.color.syntax_5),
                "(\\\"([^\\\"]*)\\\"|'([^']*)')"
            )
        )
        blocks.add(
            CompiledRegex(
                ContextCompat.getColor(context, R.color.syntax_comments),
                "\\/\\/.*"
            )
        )
        blocks.add(
            CompiledRegex(
                ContextCompat.getColor(context, R.color.syntax_comments),
                "\\/\\*\\*\\s*\\S[\\s\\S]*?\\*\\/"
            )
        )
        blocks.add(
            CompiledRegex(
                ContextCompat.getColor(context, R.color.syntax_comments),
                "\\/\\*\\s*\\S[\\s\\S]*?\\*\\/"
            )
        )
    }

    /**
     * range holds [start, end] in editable offsets. Only emptiness is checked.
     */
    private fun highlight(editable: Editable?, range: IntArray) {
        if (range.isEmpty() || editable == null) return

        val startOffset = range[0]
        val endOffset = range[1]
        val text = editable.subSequence(startOffset, endOffset).toString()
        clearSpans(editable, startOffset, endOffset)
        for (block in blocks) {
            // Match positions are relative to the substring and are shifted by startOffset to get
            // editable offsets.
            val matcher = block.matchText(text)
            while (matcher.find()) {
                val startIndex = if (matcher.start() == 0 && startOffset == 0) 0 else
                    startOffset + matcher.start()


                val endIndex = if (matcher.end() == endOffset) endOffset else
                    startOffset + matcher.end()
                // Exclusive-exclusive spans do not stretch over text typed at their edges. That
                // text stays uncolored until the next pass.
                editable.setSpan(
                    ForegroundColorSpan(block.color), startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

    }

    // Indents the new line when a line break is typed
    private fun filterInput(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // Runs for any non-empty insert that ends in a newline, so a paste that ends in a line
        // break is indented too.
        if (source.length > start && autoIndentEnabled && source.last() == '\n') {
            // Depth comes only from the text before the insertion point.
            val indentDelta = indentDeltaOf(dest.subSequence(0, dstart))
            // Posted so the cursor moves after the filtered text has been committed.
            post { moveCursor(dstart, source, indentDelta) }

            val firstPart = dest.subSequence(0, dstart).toString().split("\n")
            val lastPart = dest.subSequence(dstart, dest.length).toString().split("\n")

            var openingBrace = false
            if (firstPart.isNotEmpty()) {
                // Detects a break typed between a line that starts with "{" and the rest of the
                // line ending in "}". With "{|}", depth is 4, the insert becomes "\n    \n", and
                // the cursor moves to 1 + 1 + 4 = 6.
                if (firstPart.last().trim { it <= ' ' }.startsWith("{") && lastPart.isNotEmpty()) {
                    openingBrace = lastPart[0].trim { it <= ' ' }.endsWith("}")
                }
            }

            return indentText(source, indentDelta, openingBrace)
        }
        return source
    }

    private fun moveCursor(position: Int, source: CharSequence, indentDelta: Int) {
        // A negative depth inserts no spaces, so the cursor goes only past the source. If the text
        // is too short, the move is skipped.
        val finalCursorPosition = position + source.length + indentDelta.coerceAtLeast(0)
        if (editableText.length >= finalCursorPosition) {
            Selection.setSelection(editableText, finalCursorPosition)

        }
    }

    /**
     * When a listener is set, the back key is consumed before the IME sees it, and the listener
     * runs instead.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        keyboardHideListener?.apply {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this()
                return true
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }

    /**
     * The line is recolored only when the cursor changes line, and the last layout line is
     * skipped. The cursor listener runs on every selection change once layout exists.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        if (layout != null) {
            val line = layout.getLineForOffset(selStart)
            if (lastLine != line) {
                lastLine = line
                val lineStart = layout.getLineStart(line)
                val lineEnd = layout.getLineEnd(line)
                if (lineEnd < length()) {
                    highlight(text, intArrayOf(lineStart, lineEnd))
                }
            }
            cursorHighlighterListener?.invoke()
        }
        super.onSelectionChanged(selStart, selEnd)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // Returning false reports the paste item as not handled.
        return if (disablePaste && id == android.R.id.paste) {
            false
        } else {
            super.onTextContextMenuItem(id)
        }
    }


    private fun setStripColor(@ColorInt stripColor: Int) {
        this.stripColor = stripColor
        stripPaint.style = Paint.Style.FILL
        stripPaint.color = stripColor
    }

    // Re-highlights the visible lines one second after the text stops changing
    private fun scheduleTextListener() {
        // Each reported change cancels any pending pass and posts a new one. Highlighting
        // therefore runs 1000 ms after the last change.
        this.bindAfterTextNonEmpty { _: String ->
            handler?.removeCallbacks(highlightRunnable)
            handler?.postDelayed(highlightRunnable, 1000)
        }
    }

    private val highlightRunnable = Runnable {
        if (text != null) highlightVisibleLines()
    }

    private fun highlightLines(
        firstVisibleLineNumber: Int,
        lastVisibleLineNumber: Int
    ) {
        if (layout == null) return
        // The range is inclusive at both ends.
        for (line in firstVisibleLineNumber..lastVisibleLineNumber) {
            val lineStart = layout.getLineStart(line)
            val lineEnd = layout.getLineEnd(line)
            highlight(text, intArrayOf(lineStart, lineEnd))
        }
    }

    init {
        setStripColor(ContextCompat.getColor(context, R.color.stripColor))
        isFocusable = true
        isFocusableInTouchMode = true
        // Blocks must exist before highlightAll, which skips highlighting when the list is empty.
        initBlocks()
        bindSelectionChange(selectionListener)
        filters = arrayOf<InputFilter>(inputFilter)

    }

    /**
     * Each append passes through the input filter. At non-zero brace depth, each newline also
     * receives indent spaces.
     */
    fun appendBlankLines() {
        (0 until 30).forEach { _ -> text?.append("\n") }

    }

    fun setCursorHighlighterListener(l: Function0<Unit>) {
        this.cursorHighlighterListener = l
    }


    fun setKeyboardHideListener(l: Function0<Unit>) {
        this.keyboardHideListener = l
    }

    /**
     * Turns the fading edge, horizontal scrolling and the scrollbar on or off together.
     */
    fun setHorizontalScrolling(enable: Boolean) {
        this.isHorizontalFadingEdgeEnabled = enable
        this.setHorizontallyScrolling(enable)
        this.isHorizontalScrollBarEnabled = enable
    }

    fun highlightAll() {
        if (initialized) return
        if (blocks.isNotEmpty()) {
            highlight(text, intArrayOf(0, length()))
            // The edit listener is installed one second after the full pass.
            postDelayed({ scheduleTextListener() }, 1000)
        }
        initialized = true
    }

    fun highlightVisibleLines() {
        if (layout == null) return
        // Inside a ScrollView, the parent's drawing rect gives the scrolled visible area.
        // Otherwise the view's own top and height pick the line range.
        if (parent is ScrollView) {
            val parent = parent as ScrollView
            val rect = Rect()
            parent.getDrawingRect(rect)
            highlightLines(layout.getLineForVertical(rect.top),
                layout.getLineForVertical(rect.bottom))
        } else highlightLines(layout.getLineForVertical(this.top),
            layout.getLineForVertical(this.height))
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

}
