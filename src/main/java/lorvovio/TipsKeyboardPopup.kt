package lorvovio

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Space
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.google.android.flexbox.FlexboxLayout
import com.hitechrush.codegym.R

import app.android.ext.dpToPx
import app.android.ext.hide
import app.android.ext.screenSize
import app.android.ext.show

import kotlin.math.abs
import kotlin.math.roundToInt

import ru.lanrafen.android.domain.entity.tip.Tip
import ru.lanrafen.android.widgets.syntaxhighlight.LineCountLayout
import ru.lanrafen.android.widgets.tips.TipsGroupView

/**
 * Touch handling runs through custom touch listeners and a popup interceptor, so the
 * clickable-view accessibility lint is suppressed for the whole class.
 */
@SuppressLint("ClickableViewAccessibility")
class TipsKeyboardPopup(private val context: Context) : PopupWindow(context) {
    /**
     * The four arrow images are shown on the cursor image while a drag holds it in an edge zone
     * and the editor scrolls. They are loaded lazily, once, on first use.
     */
    private val leftArrowDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
            context,
            R.drawable.ic_keyboard_arrow_left_greenish_blue
        )
    }
    private val rightArrowDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
            context,
            R.drawable.ic_keyboard_arrow_right_greenish_blue
        )
    }
    private val downArrowDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
            context,
            R.drawable.ic_keyboard_arrow_down_greenish_blue
        )
    }
    private val upArrowDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
            context,
            R.drawable.ic_keyboard_arrow_up_greenish_blue
        )
    }
    /**
     * Restores the normal cursor look when the dragged cursor leaves every edge zone.
     */
    private val cursorDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(context, R.drawable.custom_cursor)
    }

    /**
     * Read by every key handler and by the whole drag path; any use before setKeysListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var keysPanelListener: KeysPanelListener
    private var tipsListener: TipListener? = null
    /**
     * Nullable, so taps on tips do nothing until setTipClickListener is called.
     */
    private var tipClickListener: ((Tip) -> Unit)? = null
    /**
     * The more-tips button invokes this without a null check, so setMoreTipsClickListener must run
     * before that button can be tapped.
     */
    private lateinit var moreTipsClickListener: () -> Unit

    private val tipsGroupView: TipsGroupView
    private val tipsContainer: LinearLayout
    private val tipsScrollView: NestedScrollView
    private val moreTipsButton: View
    private val bottomSpace: Space

    private val rootLayout: View
    /**
     * Index of the current child in tipsContainer; updateTipsGroupPosition mirrors it to
     * tipsGroupView.
     */
    private var selectedIndex = 0
    /**
     * Number of non-empty categories added by setTips, which equals tipsContainer.childCount; it
     * caps selectNextCategory.
     */
    private var categoryCount = 0

    /**
     * Assigned in startCursorDrag; the move and release branches read it only while isDragging is
     * true.
     */
    private lateinit var cursor: ImageView
    /**
     * Also the interceptor's return value, so touches are consumed only during a drag.
     */
    private var isDragging = false
    /**
     * Editor coordinates of the text cursor at drag start; after vertical moves cursorY is
     * refreshed, and line differences are measured from it.
     */
    private var cursorX = 0f
    private var cursorY = 0f
    /**
     * Screen position of the last applied move; each move event works out its delta from these.
     */
    private var lastRawX = 0
    private var lastRawY = 0
    /**
     * Pixel width of "w" in the editor's paint; dividing an x position by it gives a column.
     */
    private var charWidth = 0

    /**
     * Set by a release that travelled more than 150 px sideways and cleared by the next shorter
     * release; while true the scroll listener does not recompute the selection.
     */
    private var isSwiping = false
    private var touchStartX = 0f
    private var touchX = 0f

    /**
     * Scratch objects reused on every scroll event to avoid allocating.
     */
    private val hitRect = Rect()
    private val visibleIndices = ArrayList<Int>()

    /**
     * Cleared around programmatic scrolls so the scroll listener does not override a selection
     * just made by a tap.
     */
    private var trackingEnabled = true


    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent because the popup itself hosts the view.
        setContentView(inflater.inflate(R.layout.layout_tips_view, null, false))
        val root = getContentView()

        tipsGroupView = root.findViewById(R.id.tipsGroupView)
        tipsContainer = root.findViewById(R.id.tipsContainer)
        tipsScrollView = root.findViewById(R.id.tipsScrollView)
        moreTipsButton = root.findViewById(R.id.moreTipsButton)
        bottomSpace = root.findViewById(R.id.bottomSpace)
        rootLayout = root.findViewById(R.id.rootLayout)


        // Each simple key maps one click to one KeysPanelListener call.
        root.findViewById<View>(R.id.tab).setOnClickListener {
            keysPanelListener.insertTab()
        }

        val space = root.findViewById<View>(R.id.space)
        space.setOnClickListener {
            keysPanelListener.insertSpace()
        }

        val equal = root.findViewById<View>(R.id.equal)
        equal.setOnClickListener {
            keysPanelListener.insertEqual()
        }

        val dot = root.findViewById<View>(R.id.dot)
        dot.setOnClickListener {
            keysPanelListener.insertDot()
        }

        val semicolon = root.findViewById<View>(R.id.semicolon)
        semicolon.setOnClickListener {
            keysPanelListener.insertSemicolon()
        }

        val backspaceButton = root.findViewById<View>(R.id.backspace)
        // Posts to the main looper, so repeated deletes run on the UI thread.
        val handler = Handler(Looper.getMainLooper())

        // Holding backspace keeps deleting every 300 ms; a short tap deletes once
        val backspaceRunnable = object : Runnable {
            override fun run() {
                keysPanelListener.backspace()
                // Re-posts itself, so deletion repeats until the runnable is removed on release.
                handler.postDelayed(this, 300)
            }
        }

        backspaceButton.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                v.performClick()

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Repeats begin only after the button has been held for 300 ms.
                        handler.postDelayed(backspaceRunnable, 300)
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        handler.removeCallbacks(backspaceRunnable)
                        // Example: a 250 ms tap removes the runnable before it runs and deletes
                        // once here. A 1000 ms hold deletes at about 300, 600 and 900 ms, and
                        // nothing more is deleted on release.
                        if (event.eventTime - event.downTime < 300) {
                            keysPanelListener.backspace()
                        }
                    }
                }

                // Consumes the whole gesture, so the down and up events always reach this
                // listener.
                return true
            }
        })


        val enter = root.findViewById<View>(R.id.enter)
        enter.setOnClickListener {
            keysPanelListener.insertNewline()
        }

        val run = root.findViewById<View>(R.id.run)
        run.setOnClickListener {
            keysPanelListener.runCode()
        }

        val redo = root.findViewById<View>(R.id.redo)
        redo.setOnClickListener {
            keysPanelListener.redo()
        }

        val undo = root.findViewById<View>(R.id.undo)
        undo.setOnClickListener {
            keysPanelListener.undo()
        }

        val close = root.findViewById<View>(R.id.closeLorvoVio)
        close.setOnClickListener {
            // The edit is committed before the popup closes.
            keysPanelListener.commitEdit()
            dismiss()
        }

        val moveLeft = root.findViewById<View>(R.id.left)
        moveLeft.setOnClickListener {
            keysPanelListener.moveLeft()
        }

        val moveRight = root.findViewById<View>(R.id.right)
        moveRight.setOnClickListener {
            keysPanelListener.moveRight()
        }

        val joystick = root.findViewById<View>(R.id.joystick)
        // Only press and release are handled here; once isDragging is set, moves and the end of
        // the drag are handled by the popup's touch interceptor.
        joystick.setOnTouchListener { _, motionEvent ->
            when (motionEvent.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    joystick.background = ContextCompat.getDrawable(root.context, R.color.greyDark)
                    isDragging = true
                    startCursorDrag(motionEvent)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    joystick.background = ContextCompat.getDrawable(root.context, R.color.tip_keyboard_panel)
                }
            }
            // Returning true keeps the joystick receiving the rest of the gesture.
            true
        }

        val controlPanelContainer = root.findViewById<LinearLayout>(R.id.controlPanelCont)
        val controlPanelContainerBottom = root.findViewById<LinearLayout>(R.id.controlPanelContBottom)

        // Panel height follows the width of the arrow key once the layout is measured
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val layoutParams = controlPanelContainer.layoutParams

                val controlPanelHeightPx: Int = if (
                    root.resources.configuration.orientation
                    == Configuration.ORIENTATION_LANDSCAPE
                ) {
                    (               moveLeft.width * 0.72
                            +                  root.resources.getDimension(R.dimen.additional_keyboard_padding_top)
                            +                  root.resources.getDimension(R.dimen.additional_keyboard_padding_bottom)).toInt()
                } else {
                    val actualHeightPx = (moveLeft.width * 0.72).toInt()
                    controlPanelContainerBottom?.layoutParams?.height = actualHeightPx

                    // Assigning the params again is what makes the new height take effect.
                    controlPanelContainerBottom?.layoutParams = controlPanelContainerBottom?.layoutParams
                    actualHeightPx
                }

                layoutParams.height = controlPanelHeightPx

                controlPanelContainer.layoutParams = layoutParams

                // The listener removes itself after the first layout pass, so the height is
                // computed once, using the orientation of that moment.
                contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        setBackgroundDrawable(
            ContextCompat.getDrawable(context, R.drawable.bg_tips_popup_view)
        )

        // Matches on the tag that createCategoryView sets to the category string, then scrolls to
        // that category's top.
        tipsGroupView.setOnTipGroupClickListener { tipType ->
            for (i in 0 until tipsContainer.childCount) {
                val tipCategoryView = tipsContainer.getChildAt(i)
                if (tipType == tipCategoryView.tag) {
                    selectedIndex = i

                    val categoryView = tipsContainer.getChildAt(selectedIndex) as ViewGroup

                    // NestedScrollView reports scrollTo to its scroll listener right away, so
                    // tracking is off only for this call.
                    trackingEnabled = false
                    tipsScrollView.scrollTo(0, categoryView.top)
                    trackingEnabled = true
                }
            }
        }
        // Moves the editor cursor while the joystick is held; a horizontal swipe switches tip categories
        setTouchInterceptor { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    touchStartX = event.x
                }

                MotionEvent.ACTION_MOVE -> {
                    if (isDragging) {
                        val rawX = event.rawX
                        val rawY = event.rawY

                        val codePanelArr = intArrayOf(1, 1)
                        // The popup's top edge on screen is the lower bound for the dragged
                        // cursor.
                        contentView.getLocationOnScreen(codePanelArr)

                        val cursorArr = intArrayOf(1, 1)
                        cursor.getLocationOnScreen(cursorArr)
                        // curX and curY are read before this event's move, so the edge checks
                        // below use the position from before the move.
                        val curX = cursorArr[0]
                        val curY = cursorArr[1]
                        // screenSize is a "WxH" string; the first number is used as the width and
                        // the second as the height.
                        val screenSize = context.screenSize.split("x").let { Point(it[0].toInt(), it[1].toInt()) }

                        // Example: the finger moves 15 px right, so the delta is -15 and cursor.x
                        // grows by 30. Moves under one pixel are ignored, and lastRawX is not
                        // updated, so small moves add up.
                        val moveByXTimes = lastRawX - rawX
                        if (moveByXTimes.toInt() != 0) {
                            cursor.x = cursor.x - moveByXTimes * 2

                            cursor.getLocationOnScreen(cursorArr)

                            // Clamped to 0 on the left and against the screen width on the right.
                            if (cursor.x < 0) {
                                cursor.x = 0f
                            } else if (cursor.width + curX > screenSize.x) {
                                cursor.x = screenSize.x
                                    .toFloat() - ((curX - cursor.x) + cursor.width)
                            }

                            lastRawX = rawX.toInt()
                        }

                        // Rounded rather than truncated, unlike the x delta; lastRawY likewise
                        // changes only when a move is applied.
                        val moveByYTimes = (lastRawY - rawY).roundToInt()
                        val keysPanel = keysPanelListener
                        if (moveByYTimes != 0) {
                            cursor.y = cursor.y - moveByYTimes * 2

                            cursor.getLocationOnScreen(cursorArr)

                            // The top limit follows the line layout's vertical scroll, so the
                            // cursor cannot leave the visible top of the text.
                            if (cursor.y - keysPanel.getLineCountLayout().scrollY < 0) {
                                cursor.y = 0 + keysPanel.getLineCountLayout().scrollY.toFloat()
                            } else if (cursor.height + curY > codePanelArr[1]) {
                                cursor.y = codePanelArr[1]
                                    .toFloat() - ((curY - cursor.y) + cursor.height)
                            }

                            lastRawY = rawY.toInt()
                        }


                        // One scroll step is 2.5% of the screen width, for example 27 px on a 1080
                        // px screen.
                        val pixelsStep  = (screenSize.x * 0.05 / 2).roundToInt()

                        // Zones are checked in order: left 10% (only if the editor is scrolled
                        // right), right 10%, the popup's top edge, then the top 7% of screen
                        // height (only if scrolled down). At a corner only the horizontal scroll
                        // happens.
                        if (curX <= screenSize.x * 0.1 && keysPanel.getEditor().scrollX > 0) {
                            keysPanel.getEditor().scrollX -= pixelsStep
                            keysPanel.getCursor().setImageDrawable(leftArrowDrawable)
                        } else if (curX >= screenSize.x * 0.9) {
                            keysPanel.getEditor().scrollX += pixelsStep
                            keysPanel.getCursor().setImageDrawable(rightArrowDrawable)
                        } else if (cursor.height + curY >= codePanelArr[1]) {
                            // cursor.y moves by the same step as the scroll, so the two stay in
                            // step.
                            cursor.y = cursor.y + pixelsStep

                            keysPanel.getLineCountLayout().scrollY += pixelsStep

                            keysPanel.getCursor().setImageDrawable(downArrowDrawable)
                        } else if (curY < screenSize.y * 0.07 && keysPanel.getLineCountLayout().scrollY > 0) {
                            cursor.y = cursor.y - pixelsStep

                            keysPanel.getLineCountLayout().scrollY -= pixelsStep

                            keysPanel.getCursor().setImageDrawable(upArrowDrawable)
                        } else {
                            keysPanel.getCursor().setImageDrawable(cursorDrawable)
                        }
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (isDragging) {
                        val keysPanel = keysPanelListener

                        // Vertical travel since drag start in pixels, with the editor's vertical
                        // scroll added.
                        val moveY = (cursor.y + keysPanel.getEditor().scrollY) - cursorY

                        val lineHeight = keysPanel.getLineHeight()

                        // Example with lineHeight 40: moveY 100 gives 3 here but round((100 - 13)
                        // / 40) = 2 lines down, since the integer third of a line is taken off
                        // before rounding. moveY -100 gives round(-2.5) = -2, so two lines up.
                        val linesMoveUpDown = (moveY / lineHeight).roundToInt()
                        if (linesMoveUpDown != 0 || moveY > lineHeight / 3) {
                            if (linesMoveUpDown > 0 || moveY > lineHeight / 3) {
                                val linesMoveDown = ((moveY - lineHeight / 3) / lineHeight).roundToInt()
                                for (i in 0 until linesMoveDown) {
                                    keysPanel.moveCursorDown()
                                }
                                // Refreshed so the next drag measures from the cursor's new line.
                                cursorY = keysPanel.getCursorY()

                            } else if (linesMoveUpDown < 0) {
                                for (i in linesMoveUpDown until 0) {
                                    keysPanel.moveCursorUp()
                                }
                                cursorY = keysPanel.getCursorY()

                            }
                        }
                        // Example: cursor.x 95, no scroll, charWidth 20, so 4.75 rounds to column
                        // 5.
                        val column = ((cursor.x + keysPanel.getEditor().scrollX) / charWidth).roundToInt()

                        keysPanel.setCursorPosition(column)
                        cursorX = keysPanel.getCursorX()

                        // The image cursor is hidden and the editor's own cursor shown again,
                        // undoing startCursorDrag.
                        cursor.hide()
                        keysPanel.getEditor().setCursorVisible(true)
                    }

                    touchX = event.x
                    // Checked on every release, including the end of a cursor drag. A rightward
                    // swipe over 150 px goes to the previous category, a leftward one to the next.
                    if (abs(touchX - touchStartX) > 150f) {
                        isSwiping = true
                        if (touchX > touchStartX)
                            selectPreviousCategory()
                        else selectNextCategory()
                    } else isSwiping = false

                    isDragging = false
                    // Undoes the 0.5 dimming from startCursorDrag.
                    rootLayout.alpha = 1f
                }
            }

            // isDragging is already false after a release, so the up event is passed on to the
            // views below.
            return@setTouchInterceptor isDragging
        }

        // Starts the indicator at index 0 before any tips are set.
        updateTipsGroupPosition()

        tipsScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            if (isSwiping || !trackingEnabled) return@OnScrollChangeListener
            updateSelectedCategory()
        })

        moreTipsButton.setOnClickListener {
            moreTipsClickListener.invoke()
        }
    }

    /**
     * Builds one category block with a title and one tip view per tip. Its tag holds the category
     * string, which the group tap handler matches against.
     */
    private fun createCategoryView(
        category: String,
        backgroundRes: Int,
        titleTextAppearance: Int,
        title: String,
        tips: List<Tip>
    ): View {
        val inflater = LayoutInflater.from(context)

        val categoryView = inflater
            .inflate(R.layout.layout_tips_category_view, null, false)

        categoryView.findViewById<TextView>(R.id.categoryTitle).text = title
        val containerTips = categoryView.findViewById<FlexboxLayout>(R.id.categoryTipsContainer)

        tips.forEachIndexed { i, tip ->
            val tipView = if (category == "OPERATION") inflater
                .inflate(R.layout.layout_tip_opeartion_view, null, false) else inflater
                .inflate(R.layout.layout_tip_view, null, false)
            tipView?.let {
                if (category == "OPERATION") {
                    // In OPERATION only the codes quote, plus, semicolon, dot and equals get the
                    // highlighted background; the rest get backgroundRes.
                    if (tip.code != "\"" && tip.code != "+" && tip.code != ";" && tip.code != "." && tip.code != "=") {
                        tipView.findViewById<FrameLayout>(R.id.tipBackground).background =
                            ContextCompat.getDrawable(context, backgroundRes)

                    } else {
                        tipView.findViewById<FrameLayout>(R.id.tipBackground).background =
                            ContextCompat.getDrawable(context, R.drawable.bg_tip_operation_highlighted)
                    }
                } else {
                    tipView.findViewById<FrameLayout>(R.id.tipBackground).background =
                        ContextCompat.getDrawable(context, backgroundRes)
                }

                val tipTitle = tipView.findViewById<TextView>(R.id.tipTitle)
                tipTitle.setTextAppearance(tipTitle.context, titleTextAppearance)
                tipTitle.text = tip.code

                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )

                val marginHorizontal = context.dpToPx(4f).toInt()
                val marginVertical = context.dpToPx(8f).toInt()
                // Margins are 4 dp at the sides and 8 dp on top, with none at the bottom.
                params.setMargins(marginHorizontal, marginVertical, marginHorizontal, 0)
                tipView.layoutParams = params

                tipView.setOnClickListener {
                    // Passes the tip at this index from the list given, the same object as tip.
                    tipClickListener?.invoke(tips[i])
                }

                containerTips.addView(tipView)
            }
        }
        categoryView.tag = category
        return categoryView
    }

    /**
     * The first category that is at least partly visible becomes selected. If none is visible, the
     * selection is kept, and the indicator is updated only on a change.
     */
    private fun updateSelectedCategory() {
        var isUpdated = false
        visibleIndices.clear()

        for (i in 0 until tipsContainer.childCount) {
            val categoryView = tipsContainer.getChildAt(i)
            if (isViewVisible(categoryView)) {
                visibleIndices.add(i)
            }
        }

        visibleIndices.firstOrNull()?.let { index ->
            if (selectedIndex != index) {
                selectedIndex = index
                isUpdated = true
            }
        }

        if (isUpdated) updateTipsGroupPosition()
    }

    private fun isViewVisible(view: View): Boolean {
        // hitRect serves as scratch output; getLocalVisibleRect overwrites it and returns true
        // when any part of the view survives clipping by its parents.
        tipsScrollView.getHitRect(hitRect)
        return view.getLocalVisibleRect(hitRect)
    }

    /**
     * Only hides the button; nothing shown here shows it again.
     */
    fun refreshMoreButton() {
        moreTipsButton.hide()
    }

    fun setKeysListener(l: KeysPanelListener) {
        keysPanelListener = l
    }

    fun setMoreTipsClickListener(l: () -> Unit) {
        moreTipsClickListener = l
    }

    fun setTipClickListener(l: (Tip) -> Unit) {
        tipClickListener = l
    }

    fun setTipsListener(l: TipListener) {
        tipsListener = l
    }

    /**
     * Categories are added in the fixed order OPERATION, OPERATOR, TYPE, METHOD, VARIABLE, USEFUL,
     * skipping empty ones and dropping tips of any other type. The indicator gets matching add
     * calls, so indices line up. Example: only TYPE and METHOD tips give TYPE index 0, METHOD
     * index 1 and categoryCount 2. An empty list leaves no children and a count of 0.
     */
    fun setTips(tips: List<Tip>) {
        tipsScrollView.scrollTo(0, 0)
        categoryCount = 0
        selectedIndex = 0

        tipsGroupView.clearTips()
        tipsContainer.removeAllViews()

        val operationTips = tips.filter { it.type == "OPERATION" }
        if (operationTips.isNotEmpty()) {
            categoryCount++
            tipsContainer.addView(
                createCategoryView(
                    category = "OPERATION",
                    R.drawable.bg_tip_operation,
                    R.style.TipOperationsTextAppearance,
                    context.getString(R.string.tips_operations),
                    operationTips
                )
            )
            tipsGroupView.addOperationTip()
        }

        val operatorTips = tips.filter { it.type == "OPERATOR" }
        if (operatorTips.isNotEmpty()) {
            categoryCount++
            tipsContainer.addView(
                createCategoryView(
                    category = "OPERATOR",
                    R.drawable.bg_tip_operator,
                    R.style.TipOperatorsTextAppearance,
                    context.getString(R.string.tips_operators),
                    operatorTips
                )
            )
            tipsGroupView.addOperatorTip()
        }

        val typeTips = tips.filter { it.type == "TYPE" }
        if (typeTips.isNotEmpty()) {
            categoryCount++
            tipsContainer.addView(
                createCategoryView(
                    category = "TYPE",
                    R.drawable.bg_tip_type,
                    R.style.TipTypesTextAppearance,
                    context.getString(R.string.tips_types),
                    typeTips
                )
            )
            tipsGroupView.addTypeTip()
        }

        val methodsTips = tips.filter { it.type == "METHOD" }
        if (methodsTips.isNotEmpty()) {
            categoryCount++
            tipsContainer.addView(
                createCategoryView(
                    category = "METHOD",
                    R.drawable.bg_tip_method,
                    R.style.TipMethodsTextAppearance,
                    context.getString(R.string.tips_methods),
                    methodsTips
                )
            )
            tipsGroupView.addMethodTip()
        }

        val variableTips = tips.filter { it.type == "VARIABLE" }
        if (variableTips.isNotEmpty()) {
            categoryCount++
            tipsContainer.addView(
                createCategoryView(
                    category = "VARIABLE",
                    R.drawable.bg_tip_variable,
                    R.style.TipVariablesTextAppearance,
                    context.getString(R.string.tips_variables),
                    variableTips
                )
            )
            tipsGroupView.addVariableTip()
        }

        val usefulTips = tips.filter { it.type == "USEFUL" }
        if (usefulTips.isNotEmpty()) {
            categoryCount++
            tipsContainer.addView(
                createCategoryView(
                    category = "USEFUL",
                    R.drawable.bg_tip_useful,
                    R.style.TipUsefulTextAppearance,
                    context.getString(R.string.tips_useful),
                    usefulTips
                )
            )
            tipsGroupView.addUsefulTip()
        }

        // The bottom space is resized from a dimension resource after the categories are built.
        val params = bottomSpace.layoutParams as LinearLayout.LayoutParams
        params.height = context.resources
            .getDimensionPixelOffset(R.dimen.tips_bottom_space_height)

        bottomSpace.layoutParams = params
        updateTipsGroupPosition()
    }


    /**
     * Width is always match-parent; only the height comes from the caller.
     */
    fun setPopupHeight(popupHeight: Int) {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = popupHeight
    }

    /**
     * At index 0 nothing happens. During a swipe isSwiping is already true, so the scrollTo below
     * does not let the scroll listener change the selection.
     */
    private fun selectPreviousCategory() {
        if (selectedIndex > 0) {
            selectedIndex--
            updateTipsGroupPosition()

            val container = tipsContainer.getChildAt(selectedIndex) as ViewGroup
            tipsScrollView.scrollTo(0, container.top)
        }
    }

    private fun selectNextCategory() {
        // Bounded by categoryCount, so the last category stays selected.
        if (selectedIndex < categoryCount - 1) {
            selectedIndex++
            updateTipsGroupPosition()

            val container = tipsContainer.getChildAt(selectedIndex) as ViewGroup
            tipsScrollView.scrollTo(0, container.top)
        }
    }

    private fun updateTipsGroupPosition() {
        tipsGroupView.setPosition(selectedIndex)
    }

    /**
     * Puts the image cursor over the editor's text cursor, shifted by the horizontal scroll, and
     * makes it one line tall. It then records the starting finger position and the character
     * width, dims the popup to half opacity and hides the editor's own cursor.
     */
    private fun startCursorDrag(event: MotionEvent) {
        val keysPanel = keysPanelListener
        cursor = keysPanel.getCursor()

        val layoutParams = cursor.layoutParams

        layoutParams.height = keysPanel.getEditor().lineHeight
        cursor.layoutParams = layoutParams

        cursorX = keysPanel.getCursorX()
        cursorY = keysPanel.getCursorY()

        cursor.x = cursorX - keysPanel.getEditor().scrollX
        cursor.y = cursorY

        // Baseline for the first move delta, so the cursor does not jump when the drag begins.
        lastRawX = event.rawX.toInt()
        lastRawY = event.rawY.toInt()

        charWidth = keysPanel.getEditor().paint
            .measureText("w")
            .roundToInt()

        rootLayout.alpha = 0.5f
        keysPanel.getCursor().show()
        keysPanel.getEditor().setCursorVisible(false)
    }

    /**
     * Declares no methods; an instance is only stored by setTipsListener.
     */
    interface TipListener {
    }

    /**
     * Implemented by the host editor. The action methods serve the keys, and the getters and
     * cursor methods serve the joystick drag.
     */
    interface KeysPanelListener {
        fun insertTab()
        fun insertSpace()
        fun insertEqual()
        fun insertDot()
        fun undo()
        fun redo()
        fun runCode()
        fun backspace()
        fun insertNewline()
        fun insertSemicolon()
        fun moveLeft()
        fun moveRight()
        fun getLineCountLayout(): LineCountLayout
        fun getCursorX(): Float
        fun getCursorY(): Float
        fun moveCursorUp()
        fun moveCursorDown()
        fun getLineHeight(): Int
        fun setCursorPosition(column: Int)
        fun getCursor(): ImageView
        fun getEditor(): TextView
        fun commitEdit()
    }

    companion object
}
