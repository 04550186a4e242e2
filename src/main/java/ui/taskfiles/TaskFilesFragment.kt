/*
 * Shows a task's files as a navigable tree and lets the user open, add, rename and delete them,
 * reporting every change to the host through TaskFilesListener. Files arrive as arguments or
 * through loadFiles and replaceFiles. rebuildTree turns each slash-separated path into Node
 * objects and hands the root to TreeAdapter, which owns navigation and selection. Selection runs
 * through a support ActionMode whose menu deletes or renames entries, and renames rewrite the
 * paths and base64 content of the stored files. taskFiles, selectedPositions, restoreEditMode and
 * taskKey go through getSavedViewState and restoreViewState under the same keys, so the files and
 * edit mode survive recreation.
 */
package ui.taskfiles

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.decodeBase64
import app.android.ext.encodeBase64
import app.android.ext.getParcelableArrayListOrThrow
import app.android.ext.getStringOrEmpty
import app.binding.FragmentProjectBinding
import app.dialog.RenameDialog
import app.ui.base.BaseFragment
import app.widget.ext.addDivider
import com.hitechrush.codegym.R
import java.util.Locale
import ru.lanrafen.android.domain.entity.additional.tree.Node
import ru.lanrafen.android.domain.entity.additional.tree.Tree
import ru.lanrafen.android.domain.entity.tasks.TaskFile
import ui.adapters.TreeAdapter

/**
 * Implements TreeAdapter.Listener so the adapter can report path changes, selection toggles and
 * file clicks back here.
 */
class TaskFilesFragment : BaseFragment(), TreeAdapter.Listener {
    private val adapter = TreeAdapter()

    /**
     * Set only in restoreViewState, and read by rebuildTree when there are no files, so it must be
     * assigned before the first rebuild.
     */
    private lateinit var taskKey: String

    /**
     * addPathToTree only ever adds nodes, so loadFiles and replaceFiles start from a fresh Tree to
     * drop paths that are gone.
     */
    private var tree = Tree()
    /**
     * Holds every path segment, directory names included, so addNewFile also rejects a name that
     * matches any folder anywhere in the tree.
     */
    private var knownNames: MutableList<String> = mutableListOf()
    private var listener: TaskFilesListener? = null
    /**
     * Adapter positions currently selected, saved so the selection can be replayed after the view
     * is recreated.
     */
    private var selectedPositions = hashSetOf<Int>()
    private var actionMode: ActionMode? = null

    lateinit var taskFiles: List<TaskFile>

    /**
     * True while selection mode is meant to be active; onViewCreated uses the restored value to
     * reopen the ActionMode.
     */
    private var restoreEditMode = false
    /**
     * Null between onDestroyView and the next onCreateView, which is why every view access goes
     * through a safe call.
     */
    private var binding: FragmentProjectBinding? = null

    // ---------- listener
    interface TaskFilesListener {
        fun onFileEdited(file: TaskFile, name: String)

        fun onFilesAdded(files: List<TaskFile>, name: String)

        fun onFileOpened(file: TaskFile, name: String)

        /**
         * Receives the whole current file list after a rename, not only the renamed files.
         */
        fun onFilesRenamed(files: List<TaskFile>)

        /**
         * Receives the files that remain after deletion, not the removed ones.
         */
        fun onFilesRemoved(files: List<TaskFile>)

        fun onSelectionModeChanged(enable: Boolean)
    }

    // ---------- ActionMode
    private inner class ActionModeCallback : ActionMode.Callback {
        /**
         * Always returns true so the mode starts; the menu is inflated only when a mode object is
         * supplied.
         */
        override fun onCreateActionMode(
            mode: ActionMode?,
            menu: Menu?,
        ): Boolean {
            if (mode != null) {
                mode.menuInflater.inflate(R.menu.menu_action_mode, menu)
            }
            listener?.onSelectionModeChanged(true)
            return true
        }

        override fun onPrepareActionMode(
            mode: ActionMode?,
            menu: Menu?,
        ) = true

        override fun onActionItemClicked(
            mode: ActionMode?,
            item: MenuItem?,
        ): Boolean {
            item?.let {
                when (it.itemId) {
                    // The adapter returns the names of the removed entries; finishing the mode
                    // then runs onDestroyActionMode, which clears selection state.
                    R.id.delete -> {
                        val removed = adapter.removeSelected()
                        removeMatchingFiles(removed)
                        listener?.onFilesRemoved(taskFiles)
                        actionMode?.finish()
                    }

                    R.id.rename -> {
                        // Builds the old path by joining the adapter's current path and the
                        // selected name with a dot; the mode stays open until applyRename finishes
                        // it.
                        val selectedName = adapter.firstSelectedName
                        val oldFullPath = "${adapter.currentPath}.$selectedName"
                        showRenameDialog(selectedName, oldFullPath)
                    }
                }
            }
            return true
        }

        /**
         * Runs both when the user closes the mode and after finish(), so selection state is reset
         * in the fragment and the adapter alike.
         */
        override fun onDestroyActionMode(mode: ActionMode?) {
            restoreEditMode = false
            selectedPositions.clear()
            adapter.clearSelection()
            adapter.setSelectionMode(false)
            listener?.onSelectionModeChanged(false)
            if (actionMode != null) actionMode = null
        }
    }

    // ---------- fragment callbacks
    override fun onHiddenChanged(hidden: Boolean) {
        // Ends selection mode when the fragment is hidden, so the selection menu does not remain
        // on screen.
        if (hidden) actionMode?.finish()
        super.onHiddenChanged(hidden)
    }

    override fun onPathChanged(path: String) {
        binding?.projectPath?.text = path
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only when the host implements the interface; otherwise every
        // listener call is skipped.
        if (context is TaskFilesListener) listener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentProjectBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun getRootView() = binding?.root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupMoveUpButton()
        rebuildTree()

        // Reopens selection mode and toggles each saved position again on the freshly built
        // adapter.
        if (restoreEditMode) {
            enterSelectionMode()
            selectedPositions.forEach { onSelectionToggled(it) }
        }
        // A rename dialog that survived recreation still holds a callback bound to the previous
        // fragment instance, so it is rebound here.
        attachRenameCallback()
    }

    override fun restoreViewState(savedInstanceState: Bundle?) {
        // Without saved state, reads the arguments written by newInstance and drops files ending
        // in the condition extension; otherwise reads the keys written by getSavedViewState.
        if (savedInstanceState == null) {
            arguments?.let {
                val files =
                    it.getParcelableArrayListOrThrow<TaskFile>("extra.FILES")
                taskFiles = files.filter { f -> !f.path.endsWith(getString(R.string.condition_extension)) }
                taskKey = it.getStringOrEmpty("extra.TASK_KEY")
            }
        } else {
            taskFiles = savedInstanceState.getParcelableArrayListOrThrow("extra.FILES")
            selectedPositions = savedInstanceState.getSerializable("extra.SELECTED_POSITIONS") as HashSet<Int>
            taskKey = savedInstanceState.getStringOrEmpty("extra.TASK_KEY")
            restoreEditMode = savedInstanceState.getBoolean("extra.IS_RESTORE_EDIT_MODE")
        }
    }

    override fun getSavedViewState() =
        Bundle().apply {
            putParcelableArrayList("extra.FILES", taskFiles as ArrayList<TaskFile>)
            putBoolean("extra.IS_RESTORE_EDIT_MODE", restoreEditMode)
            putSerializable("extra.SELECTED_POSITIONS", selectedPositions)
            putString("extra.TASK_KEY", taskKey)
        }

    // ------- загрузка данных -------
    fun loadFiles(taskFiles: List<TaskFile>) {
        // Condition files are filtered out here just as in restoreViewState, before the tree is
        // rebuilt from scratch.
        this.taskFiles = taskFiles.filter { !it.path.endsWith(getString(R.string.condition_extension)) }
        tree = Tree() // пустое дерево
        rebuildTree() // заполняем
    }

    private fun rebuildTree() {
        knownNames.clear()
        if (taskFiles.isNotEmpty()) {
            taskFiles.map { it.path }.forEach { addPathToTree(it) }
            tree.root?.let { adapter.enterNode(it) }
        } else {
            // Turns the key into a path: dots become slashes, then everything from the first
            // character preceding "big" onward is cut. For example "java.core.big.task1" becomes
            // "java/core/big/task1" and then "java/core", giving a single-branch tree.
            val path = taskKey.replace(".", "/").replace(Regex(".big.*"), "")
            rebuildTreeFrom(path)
        }
    }

    /** Заменить список файлов и сразу перестроить дерево */
    fun replaceFiles(taskFiles: List<TaskFile>) {
        // Unlike loadFiles, the condition files are not filtered here.
        this.taskFiles = taskFiles
        // Captured before the rebuild because the old node belongs to the discarded tree; the
        // adapter then navigates back to a node of the same name.
        val currentNode = adapter.currentNode
        tree = Tree()
        rebuildTree()
        tree.root?.let { adapter.navigateTo(currentNode.name, it) }
    }

    // ------- дерево / навигация -------
    private fun addPathToTree(path: String) {
        // Trailing empty segments are dropped, so "src/a/" gives ["src", "a"]; a leading slash
        // yields an empty first segment.
        val parts = path.split("/".toRegex()).dropLastWhile { it.isEmpty() }
        // knownNames accumulates the segments of every path added to this tree. addNewFile checks
        // new names against this list.
        knownNames.addAll(parts)
        var current: Node? = null
        parts.forEach { part ->
            if (current == null) {
                // первый сегмент пути — корень дерева
                if (tree.root == null) {
                    // The first segment of every path maps onto the existing root, whatever that
                    // root is named.
                    tree.root = Node(part, detectFileType(part), null)
                }
                current = tree.root
            } else {
                // Children are matched by name, so paths with a shared prefix reuse the same
                // nodes.
                val existing = current!!.children.find { it.name == part }
                if (existing != null) {
                    current = existing
                } else {
                    val node = Node(part, detectFileType(part), current)
                    current!!.children.add(node)
                    current = node
                }
            }
        }
    }

    private fun rebuildTreeFrom(name: String) {
        addPathToTree(name)
        val startNode: Node? = tree.root
        startNode?.let { adapter.enterNode(it) }
    }

    private fun setupRecyclerView() {
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@TaskFilesFragment.adapter
            addDivider()
        }
        adapter.setListener(this)
    }

    private fun setupMoveUpButton() {
        binding?.moveUpButton?.setOnClickListener {
            adapter.navigateUp()
        }
    }

    /**
     * Keyword checks run in order on the decoded content, so a file containing both "enum" and
     * "class" reports ENUM; a file with no keyword and no .properties or .txt suffix falls back to
     * DIRECTORY.
     */
    private fun detectFileType(name: String): String {
        // The type comes from the first file whose path ends with the name. With no such file the
        // entry is a directory.
        val file =
            taskFiles.firstOrNull { f ->
                f.path == name || f.path.endsWith("/$name")
            } ?: return "DIRECTORY"

        val cont = file.content.decodeBase64()

        return when {
            cont.contains("enum") ->
                "ENUM"

            cont.contains("class") ->
                "CLASS"

            cont.contains("interface") ->
                "INTERFACE"

            name.endsWith(".properties") ->
                "PROPERTIES"

            name.endsWith(".txt") ->
                "TEXT"

            else ->
                "DIRECTORY"
        }
    }

    // ------- добавление нового файла -------
    fun addNewFile(
        name: String,
        type: String,
    ): Boolean {
        // A name already seen returns false and changes nothing.
        if (knownNames.contains(name)) return false

        knownNames.add(name)
        // Directories are only added to the tree; they create no TaskFile and trigger no listener
        // call.
        val fullPath = adapter.addEntry(name, type)
        if (type != "DIRECTORY") {
            val list = taskFiles.toMutableList()

            // For fullPath "src/com/Foo.java" and name "Foo.java" this gives "src.com.Foo.java",
            // then "src.com", which is then lowercased.
            val pkg =
                fullPath
                    .replace("/", ".")
                    .replace(".$name", "")
                    .lowercase(Locale.getDefault())

            val className = name.replace(".java", "")

            // The type is lowercased into a keyword, so "CLASS" yields "package src.com;\n\npublic
            // class Foo {\n\n}", stored base64 encoded.
            val template =
                buildFileTemplate(
                    pkg = pkg,
                    className = className,
                    type = type.lowercase(Locale.getDefault()),
                ).encodeBase64()

            list.add(TaskFile(fullPath, template))
            taskFiles = list
            // The class name is passed only when this is the single file in the list; otherwise
            // the name is empty.
            if (taskFiles.size == 1) {
                listener?.onFilesAdded(taskFiles, className)
            } else {
                listener?.onFilesAdded(taskFiles, "")
            }
        }

        return true
    }

    // ----------- переименование ------------
    private fun showRenameDialog(oldName: String, oldFullPath: String) {
        val dialog = RenameDialog.newInstance(oldName, oldFullPath) as RenameDialog
        dialog.setRenameListener { newName, name, path ->
            applyRename(newName, name, path)
        }
        // The tag is the same one attachRenameCallback uses to find the dialog again.
        dialog.show(parentFragmentManager, RenameDialog::class.java.name)
    }

    private fun renameInFiles(newName: String, oldName: String, oldFullPath: String) {
        // Paths are matched with contains, so any file whose path contains the old name as a
        // substring is changed. Class files swap "Old.java" for "New.java"; others replace only
        // the first occurrence. TaskFile objects are modified in place.
        val isClass = oldFullPath.endsWith(".java")

        taskFiles.forEach { file ->
            // пути
            if (file.path.contains(oldName)) {
                file.path = when {
                    isClass -> file.path.replace("${oldName}.java", "${newName}.java")
                    else -> file.path.replaceFirst(oldName, newName)
                }
            }

            // тело файла
            val content = file.content.decodeBase64()
            if (content.contains(oldName)) {
                val updated = when {
                    isClass -> {
                        // Drops the last two dot-separated parts, so "src.com.Old.java" gives the
                        // package "src.com".
                        val packageName = oldFullPath.split(".").toMutableList()
                        if (packageName.size >= 2) {
                            packageName.removeAt(packageName.size - 1) // .java
                            packageName.removeAt(packageName.size - 1) // file name
                        }
                        val fullPkg = packageName.joinToString(".")

                        // имя пакета временно прячем, чтобы замена его не задела
                        content.replace(fullPkg, "#$#")
                            // заменяем класс
                            .replace(oldName, newName)
                            .replace("#$#", fullPkg)
                    }

                    else ->
                        content.replace(oldFullPath, oldFullPath.replace(oldName, newName))
                }
                // Non-class renames only rewrite occurrences of the full old path, with the old
                // name substituted inside it.
                file.content = updated.encodeBase64()
            }
        }
        // уведомляем Activity
        listener?.onFilesRenamed(taskFiles)
    }

    /**
     * Files are updated first, then the adapter entry; finishing the mode comes last because it
     * clears the selection that renameSelected acts on.
     */
    private fun applyRename(newName: String, oldName: String, oldFullPath: String) {
        renameInFiles(newName, oldName, oldFullPath)
        adapter.renameSelected(newName)
        actionMode?.finish()
    }

    private fun attachRenameCallback() {
        val dialog = parentFragmentManager.findFragmentByTag(RenameDialog::class.java.name)
        if (dialog != null) {
            (dialog as RenameDialog).setRenameListener { newName, oldName, oldFullPath ->
                applyRename(newName, oldName, oldFullPath)
            }
        }
    }

    // ------- вспомогательные --------
    fun hasItems() = adapter.currentPathMatches()

    /**
     * Works on a copy and replaces taskFiles with it at the end.
     */
    private fun removeMatchingFiles(namesToRemove: List<String>) {
        val mutable = taskFiles.toMutableList()
        namesToRemove.forEach { name ->
            val iter = mutable.iterator()
            while (iter.hasNext()) {
                val f = iter.next()
                // At most one file is removed per name: the first whose path ends with that name.
                if (f.path == name || f.path.endsWith("/$name")) {
                    // The loop breaks right after removing through the list, so the iterator is
                    // never advanced after the change.
                    mutable.remove(f)
                    break
                }
            }
        }
        taskFiles = mutable
    }

    private fun buildFileTemplate(
        pkg: String,
        className: String,
        type: String,
    ): String =
        String.format(
            Locale.getDefault(),
            "package %s;\n\n" +
                "public %s %s {\n\n}",
            pkg,
            type,
            className,
        )

    /**
     * Sets the flag on every call but starts the ActionMode only once; the host must be an
     * AppCompatActivity for the cast.
     */
    fun enterSelectionMode() {
        restoreEditMode = true
        if (actionMode == null) {
            actionMode =
                (activity as AppCompatActivity)
                    .startSupportActionMode(ActionModeCallback())
            adapter.setSelectionMode(true)
            updateSelectionTitle(0)
        }
    }

    private fun updateSelectionTitle(selectedCount: Int) {
        actionMode?.apply {
            // The title shows the count followed by the text of R.string.selected.
            title = String.format(Locale.getDefault(), "%d %s", selectedCount, getString(R.string.selected))
        }
    }

    override fun onSelectionToggled(position: Int) {
        // The first toggle opens selection mode if it is not already active.
        if (!restoreEditMode) enterSelectionMode()
        val selected = adapter.toggleSelection(position)
        if (selected) selectedPositions.add(position) else selectedPositions.remove(position)

        actionMode?.apply {
            if (adapter.selectedCount > 0) {
                // Rename is offered only when exactly one entry is selected; with none selected
                // both items are hidden, but the mode stays open.
                menu.findItem(R.id.rename).isVisible = (adapter.selectedCount == 1)
                menu.findItem(R.id.delete).isVisible = true
            } else {
                menu.findItem(R.id.rename).isVisible = false
                menu.findItem(R.id.delete).isVisible = false
            }
            updateSelectionTitle(adapter.selectedCount)
        }
    }

    // ---------- TreeAdapter callbacks ----------
    override fun onFileSelected(name: String) {
        // Every file whose path ends with the name triggers the callback, so equal names in
        // different folders report more than once.
        taskFiles.forEach { f ->
            if (f.path == name || f.path.endsWith("/$name")) listener?.onFileEdited(f, name)
        }
    }

    override fun onFileClicked(name: String) {
        taskFiles.forEach { f ->
            if (f.path == name || f.path.endsWith("/$name")) listener?.onFileOpened(f, name)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that no callbacks reach a detached activity.
        listener = null
    }

    companion object {
        fun newInstance(
            taskFiles: List<TaskFile>,
            taskKey: String = "",
        ): Fragment =
            TaskFilesFragment().apply {
                arguments = Bundle().apply {
                    // The cast requires an ArrayList; these keys are the ones restoreViewState
                    // reads on first creation.
                    putParcelableArrayList("extra.FILES", taskFiles as ArrayList<TaskFile>)
                    putString("extra.TASK_KEY", taskKey)
                }
            }
    }
}
