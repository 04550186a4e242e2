/*
 * Shows a task's source files as pager pages, one CodeFragment per file, and forwards editor
 * commands, cursor queries and editing switches to the page at currentIndex or to every page. The
 * pager is always built from taskFiles: the show methods, restoreTaskFiles and restoreViewState
 * replace that list, and setupPager rebuilds all pages from it once the view binding exists.
 * Edited content comes back through collectFiles and is copied into the list by
 * refreshAllFragments or restoreTaskFiles. The list and the index survive recreation through a
 * Bundle, and page changes report the file name to the host.
 */
package ui.taskfiles

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.android.ext.getParcelableArrayListOrThrow
import app.android.ext.hide
import app.android.ext.show
import app.binding.FilesFragmentBinding
import code.CodeFragment
import app.ui.base.BaseFragment
import app.widget.ext.FragmentAdapter
import app.widget.ext.fragmentAdapter
import app.widget.ext.setOnPageSelected
import com.hitechrush.codegym.R
import ru.lanrafen.android.domain.entity.tasks.TaskFile
import ru.lanrafen.android.domain.entity.tip.Tip
import ru.lanrafen.android.widgets.syntaxhighlight.LineCountLayout

class TaskFilesFragment2 : BaseFragment() {
    /**
     * Declared lateinit, so setupPager (run from onViewCreated), hasFiles and the menu code need a
     * show method, restoreTaskFiles or restoreViewState to have set it first.
     */
    private lateinit var taskFiles: List<TaskFile>
    /**
     * Non-null only between onCreateView and onDestroyView, which is why pager calls use safe
     * calls and the queries fall back to null or 0.
     */
    private var binding: FilesFragmentBinding? = null
    /**
     * Index of the shown page, valid in both the pager and taskFiles; it is saved with the list so
     * a restored pager reopens on the same file, and it is reset to 0 whenever a new list is
     * shown.
     */
    private var currentIndex: Int = 0
    /**
     * Receives the short file name on each page change; it is null after onDetach, so updates then
     * go nowhere.
     */
    private var listener: FileNameListener? = null

    /**
     * Takes the list as given, with no condition filtering, and opens editable pages starting at
     * the first file.
     */
    fun showTaskFiles(files: List<TaskFile>) {
        taskFiles = files
        currentIndex = 0
        setupPager(false)
    }

    /**
     * Works like showTaskFiles but creates read-only pages; the flag is not stored, so a pager
     * rebuilt later by onViewCreated or restoreTaskFiles creates editable pages.
     */
    fun showTaskFilesReadOnly(files: List<TaskFile>) {
        taskFiles = files
        currentIndex = 0
        setupPager(true)
    }

    fun showFilteredTaskFiles(files: List<TaskFile>) {
        val filteredFiles = mutableListOf<TaskFile>()
        for (file in files) {
            // A file is dropped if the condition extension appears anywhere in its path. getString
            // needs the fragment attached.
            if (!file.path.contains(getString(R.string.condition_extension))) {
                filteredFiles.add(file)
            }
        }
        taskFiles = filteredFiles
        currentIndex = 0
        setupPager(false)
    }

    fun selectTaskFile(file: TaskFile) {
        // Lookup relies on TaskFile equality; an unknown file leaves the page unchanged.
        if (taskFiles.contains(file)) {
            val index = taskFiles.indexOf(file)
            // currentIndex is not set here; it follows the pager through the setOnPageSelected
            // callback.
            binding?.viewPager?.currentItem = index
        }
    }

    /**
     * Each cursor query reads the page at currentIndex and gives null or 0 when there is no such
     * page, for example before the view exists.
     */
    fun cursorY(): Float {
        return currentFragment()?.getCursorVerticalPosition() ?: 0f
    }

    fun currentImageView(): ImageView? {
        return currentFragment()?.getCursorHighlighter()
    }

    fun currentTextView(): TextView? {
        return currentFragment()?.getEditor()
    }

    fun currentLineCountLayout(): LineCountLayout? {
        return currentFragment()?.getLineCountLayout()
    }

    fun lineHeight(): Int {
        return currentFragment()?.getLineHeight() ?: 0
    }

    fun cursorX(): Float {
        return currentFragment()?.getCursorHorizontalPosition() ?: 0f
    }

    fun getPager(): ViewPager? {
        return binding?.viewPager
    }

    /**
     * Turns editing on for every page the adapter holds; each page must be a CodeFragment, or the
     * cast throws ClassCastException.
     */
    fun resetAllFragments() {
        binding?.viewPager?.fragmentAdapter?.getFragments()?.forEach {
            (it as CodeFragment).enableEditing()
        }
    }

    fun refreshAllFragments() {
        binding?.viewPager?.fragmentAdapter?.getFragments()?.forEach {
            (it as CodeFragment).disableEditing()
        }
        // Editing is turned off first, then edits are folded into taskFiles only when some page
        // reports a change.
        if (anyFragmentModified()) {
            refreshTaskFiles()
        }
    }

    fun setFontSizeAll(fontSize: Int) {
        binding?.viewPager?.fragmentAdapter?.getFragments()?.forEach {
            (it as CodeFragment).setFontSize(fontSize)
        }
    }

    /**
     * With no pager or no pages this reports true.
     */
    fun allFragmentsValid(): Boolean {
        binding?.viewPager?.fragmentAdapter?.getFragments()?.forEach {
            if (!(it as CodeFragment).hasActivity()) {
                return false
            }
        }
        return true
    }

    fun anyFragmentModified(): Boolean {
        // Returns on the first page that reports a user change, and false when there is no pager
        // or no page.
        binding?.viewPager?.fragmentAdapter?.getFragments()?.forEach {
            if ((it as CodeFragment).isUserChangedTaskFile()) {
                return true
            }
        }
        return false
    }

    /**
     * Follows the adapter's fragment order; pages that return null add nothing, so the result can
     * be shorter than taskFiles or empty.
     */
    fun collectFiles(): List<TaskFile> {
        val files = mutableListOf<TaskFile>()
        binding?.viewPager?.fragmentAdapter?.getFragments()?.forEach {
            (it as CodeFragment).getEditedTaskFile()?.let { file ->
                files.add(file)
            }
        }
        return files
    }

    /**
     * Files whose path matches an open editor take its current content; others keep theirs. The
     * passed TaskFile objects themselves are changed.
     */
    fun restoreTaskFiles(files: List<TaskFile>) {
        // Read before the pager is rebuilt below, because the rebuild replaces every page and
        // would lose the editors' content.
        val collectedFiles = collectFiles()
        if (collectedFiles.isNotEmpty()) {
            for (newFile in files) {
                for (oldFile in collectedFiles) {
                    // Matching is by path only: for files [src/A.java, src/B.java] with an open
                    // editor for src/A.java holding new text, A gets that text and B stays as
                    // passed. If two editors share a path, the later one wins.
                    if (newFile.path == oldFile.path) {
                        newFile.content = oldFile.content
                    }
                }
            }
        }
        // The pager is rebuilt editable and on the first page, whatever was shown before.
        taskFiles = files
        currentIndex = 0
        setupPager(false)
    }

    private fun setupPager(isReadOnly: Boolean) {
        // Before onCreateView there is no binding, so this only stores nothing and returns;
        // onViewCreated builds the pager later from whatever taskFiles holds by then.
        val currentBinding = binding ?: return
        val viewPager = currentBinding.viewPager
        // A fresh adapter replaces the previous one, so every CodeFragment is rebuilt from
        // taskFiles and unsaved editor state survives only if it was copied into taskFiles first.
        // The pager finds its pages again by position in the child fragment manager, so a pager that
        // shows other files drops the pages it had first, or they would come back in their place.
        if (viewPager.adapter != null) {
            childFragmentManager.beginTransaction().apply { childFragmentManager.fragments.forEach { remove(it) } }.commitNow()
        }
        // Pages are child fragments of this fragment, which is why the removal above goes through
        // childFragmentManager.
        val adapter = FragmentAdapter(childFragmentManager)
        
        if (taskFiles.isEmpty()) {
            // The empty case still sets an empty adapter below, so the old pages leave the pager,
            // but no page listener is registered.
            updateEmptyState(true)
        } else {
            updateEmptyState(false)
            for (file in taskFiles) {
                adapter.addTab(Pair(CodeFragment.newInstance(file, isReadOnly), ""))
            }
            // Every page stays alive off screen, so the per-page loops below (collectFiles,
            // anyFragmentModified, setFontSizeAll) reach a fragment for each file, not just the
            // ones near the current page.
            viewPager.offscreenPageLimit = taskFiles.size
            // Keeps currentIndex equal to the shown page, so the editor commands below reach the
            // visible file, and sends that file's name to the host.
            viewPager.setOnPageSelected {
                currentIndex = it
                updateFileName()
            }
        }
        viewPager.adapter = adapter
        // Applied after the adapter is set; the show methods pass 0, while after a restore this is
        // the saved index.
        viewPager.currentItem = currentIndex
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            binding?.viewPager?.hide()
            binding?.emptyCode?.show()
        } else {
            binding?.viewPager?.show()
            binding?.emptyCode?.hide()
        }
    }

    private fun currentFragment(): CodeFragment? {
        // The page is looked up in the adapter by currentIndex; a page of another type gives null
        // through the safe cast, and every command below then does nothing.
        return binding?.viewPager?.fragmentAdapter?.getItem(currentIndex) as? CodeFragment
    }

    private fun refreshTaskFiles() {
        // Only pages that return an edited file are kept, so the list can shrink.
        taskFiles = collectFiles()
    }

    private fun updateFileName() {
        // Page indices match taskFiles indices because tabs are added in list order.
        val filePath = taskFiles[currentIndex].path
        // Keeps the text after the last slash, e.g. "src/pkg/Main.java" gives "Main.java"; with no
        // slash lastIndexOf is -1, so the whole path is kept.
        val fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length)
        listener?.onFileNameChanged(fileName)
    }

    private fun goToNextFile() {
        // Bounded by the list: with 3 files and currentIndex 2 nothing happens; otherwise the
        // index moves first and the pager follows it.
        if (currentIndex < taskFiles.size - 1) {
            currentIndex++
            binding?.viewPager?.currentItem = currentIndex
        }
    }

    private fun goToPreviousFile() {
        if (currentIndex > 0) {
            currentIndex--
            binding?.viewPager?.currentItem = currentIndex
        }
    }

    /**
     * The editor commands from here on act on the page at currentIndex and do nothing when there
     * is none.
     */
    fun redo() {
        currentFragment()?.redo()
    }

    fun insertEqual() {
        currentFragment()?.insertEquals()
    }

    fun insertDot() {
        currentFragment()?.insertDot()
    }

    fun insertNewline() {
        currentFragment()?.insertEnter()
    }

    fun backspace() {
        currentFragment()?.deleteChar()
    }

    fun moveRight() {
        currentFragment()?.moveCursorRight()
    }

    fun insertSpace() {
        currentFragment()?.insertSpace()
    }

    fun insertSemicolon() {
        currentFragment()?.insertSemicolon()
    }

    fun undo() {
        currentFragment()?.undo()
    }

    fun insertTab() {
        currentFragment()?.insertIndent()
    }

    fun moveCursorDown() {
        currentFragment()?.moveCursorDownLine()
    }

    fun showTip(tip: Tip) {
        currentFragment()?.insertTipCode(tip)
    }

    override fun getRootView(): View? {
        return binding?.container
    }

    fun resumeEditing() {
        currentFragment()?.resumeEditing()
    }

    fun suspendEditing() {
        // Skipped when the pager has no pages, since there is no current fragment then.
        if ((binding?.viewPager?.adapter?.count ?: 0) > 0) {
            currentFragment()?.suspendEditing()
        }
    }

    fun hasFiles(): Boolean {
        return taskFiles.isNotEmpty()
    }

    fun setCursorPosition(column: Int) {
        currentFragment()?.moveCursorToColumn(column)
    }

    fun moveLeft() {
        currentFragment()?.moveCursorLeft()
    }

    fun moveCursorUp() {
        currentFragment()?.moveCursorUpLine()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host gets file name updates only if it implements FileNameListener.
        if (context is FileNameListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that this fragment's onCreateOptionsMenu and onOptionsItemSelected are called.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FilesFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds the pager from the list present at this point, always editable, so show calls
        // made before the view existed take effect here.
        setupPager(false)
    }

    override fun restoreViewState(savedInstanceState: Bundle?) {
        // Without saved state the files come from the arguments, leaving out condition files
        if (savedInstanceState == null) {
            val args = arguments
            if (args != null) {
                // The arguments use the same key as the saved state, as written by newInstance.
                val savedFiles = args.getParcelableArrayListOrThrow<TaskFile>("extra.FILES")
                val filteredFiles = mutableListOf<TaskFile>()
                for (file in savedFiles) {
                    if (!file.path.contains(getString(R.string.condition_extension))) {
                        filteredFiles.add(file)
                    }
                }
                taskFiles = filteredFiles
            }
        } else {
            // Saved state holds the list as it was saved, already filtered, so no second
            // filtering.
            taskFiles = savedInstanceState.getParcelableArrayListOrThrow("extra.FILES")
            // Bundle.getInt gives 0 when the key is missing, so the first page is shown in that
            // case.
            currentIndex = savedInstanceState.getInt("extra.CURRENT_ITEM")
        }
    }

    override fun getSavedViewState(): Bundle? {
        val bundle = Bundle()
        // The cast needs an ArrayList at runtime; lists built here with mutableListOf are one.
        bundle.putParcelableArrayList("extra.FILES", taskFiles as ArrayList<TaskFile>)
        bundle.putInt("extra.CURRENT_ITEM", currentIndex)
        return bundle
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, every binding-based call becomes a no-op until the view is recreated.
        binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // With one file or none the navigation items stay as the menu defines them.
        if (taskFiles.size > 1) {
            // findItem returns null if the menu lacks these ids, and the call on it would then
            // throw, so the menu holding them must already be inflated.
            menu.findItem(R.id.previousFile).setVisible(true)
            menu.findItem(R.id.nextFile).setVisible(true)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.previousFile -> goToPreviousFile()
            R.id.nextFile -> goToNextFile()
        }
        // Returning false lets other menu handlers still see the item.
        return false
    }

    companion object {
        /**
         * The list is kept as the fragment's arguments and read by restoreViewState only when
         * there is no saved state.
         */
        fun newInstance(files: List<TaskFile>): Fragment {
            val fragment = TaskFilesFragment2()
            val args = Bundle()
            // Callers must pass an ArrayList, or this cast throws.
            args.putParcelableArrayList("extra.FILES", files as ArrayList<TaskFile>)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Receives only the part of the path after the last slash.
     */
    interface FileNameListener {
        fun onFileNameChanged(fileName: String)
    }
}
