/*
 * Shows a tree of Node objects as a RecyclerView list, one directory's children at a time, and
 * lets the user navigate, select, rename, add and remove entries. The adapter keeps currentNode, a
 * sorted copy of its children in items, and selectedItemsIds keyed by row position in items. Most
 * navigation goes through setChildren, which reloads items and resets the selection, and then
 * publishPath, which stores the dotted path and reports it to the Listener. Edits to items are
 * copied back into currentNode.children. setListener must be called before any navigation, and a
 * node must be entered before entries are added or removed.
 */
package ui.adapters

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.hide
import app.android.ext.show
import app.binding.FileItemBinding
import app.binding.ItemDirBinding
import com.hitechrush.codegym.R
import ru.lanrafen.android.domain.entity.additional.tree.Node
import java.util.Stack

class TreeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types, where TYPE_PARENT is used only for the single row that shows currentNode itself.
     */
    companion object {
        private const val TYPE_FILE = 0
        private const val TYPE_DIR = 1
        private const val TYPE_PARENT = 2
    }

    /**
     * The holders never change the selection themselves; they only report a row position through
     * onSelectionToggled.
     */
    interface Listener {
        fun onPathChanged(path: String)
        fun onFileSelected(name: String)
        fun onFileClicked(name: String)
        fun onSelectionToggled(position: Int)
    }

    private lateinit var listener: Listener
    lateinit var currentNode: Node
    /**
     * Keys are row positions in items, not node identities. The array is created only by
     * setChildren, so a selection never survives navigation, and it is read without an
     * initialization check everywhere except selectedCount and ParentHolder.
     */
    private lateinit var selectedItemsIds: SparseBooleanArray
    // When set, the list shows only the current node as a single row.
    private var singleNode = false
    private var selectionMode = false
    private var items = mutableListOf<Node>()
    /**
     * Dotted path from the root, e.g. root "src" with child "app" gives "src.app".
     */
    var currentPath: String = ""
        private set

    /**
     * SparseBooleanArray keeps its keys in ascending order, so keyAt(0) is the lowest selected
     * row.
     */
    val firstSelectedName: String
        get() = if (selectedItemsIds.size() > 0)
            items[selectedItemsIds.keyAt(0)].name
        else ""

    val selectedCount: Int
        get() = if (::selectedItemsIds.isInitialized) selectedItemsIds.size() else 0

    val hasSelection: Boolean get() = selectedCount > 0

    fun setListener(l: Listener) {
        listener = l
    }

    /**
     * singleNode is set first, so the node stays a single row unless showDirectory finds a
     * directory with a file and calls setChildren. publishPath runs last because showDirectory may
     * replace currentNode.
     */
    fun enterNode(node: Node) {
        singleNode = true
        currentNode = node
        showDirectory(node)
        publishPath(currentNode)
    }

    /**
     * This is ignored in selection mode. At the root it falls back to the single-row view of
     * currentNode and reports an empty path, while currentPath keeps its old value.
     */
    fun navigateUp() {
        if (selectionMode || !::currentNode.isInitialized) return
        val parent = currentNode.parent
        if (parent != null) {
            currentNode = parent
            setChildren(parent.children)
            publishPath(currentNode)
        } else {
            singleNode = true
            listener.onPathChanged("")
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the new entry's slash path, e.g. "src/app/Main.java".
     */
    fun addEntry(name: String, type: String): String {
        val node = Node(name, type, currentNode)
        appendChild(node)
        return slashPathOf(node)
    }

    override fun getItemCount(): Int = if (singleNode) 1 else items.size

    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = when {
        singleNode -> TYPE_PARENT
        items[position].isDir -> TYPE_DIR
        else -> TYPE_FILE
    }

    /**
     * A row can be selected only if its dotted path extends currentPath. Deselecting deletes the
     * key, so size() counts only selected rows. The method returns false both on deselect and when
     * the row is refused.
     */
    fun toggleSelection(position: Int): Boolean {
        if (!isDescendantPath(dotPath(items[position]))) return false
        val selected = !selectedItemsIds.get(position)
        if (selected) selectedItemsIds.put(position, selected)
        else selectedItemsIds.delete(position)
        notifyDataSetChanged()
        return selected
    }

    fun clearSelection() {
        selectedItemsIds.clear()
        notifyDataSetChanged()
    }

    /**
     * Class, enum and interface files get ".java" appended, e.g. "Foo" becomes "Foo.java". Other
     * nodes take the name as given. items is not re-sorted afterwards.
     */
    fun renameSelected(newName: String) {
        for (i in 0 until selectedItemsIds.size()) {
            val node = items[selectedItemsIds.keyAt(i)]
            if (node.isFile && (node.type == "CLASS"
                         || node.type == "ENUM"
                         || node.type == "INTERFACE")) {
                node.name = newName + ".java"
            } else {
                node.name = newName
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Nodes are gathered before any removal, because removing by position would shift the later
     * positions. The returned list holds every file name inside the removed nodes, found by
     * walking directories recursively.
     */
    fun removeSelected(): List<String> {
        val removed = mutableListOf<String>()
        val selected = mutableListOf<Node>()
        for (i in 0 until selectedItemsIds.size()) {
            selected.add(items[selectedItemsIds.keyAt(i)])
        }
        for (node in selected) {
            items.remove(node)
        }
        currentNode.children.clear()
        currentNode.children.addAll(items)
        for (node in selected) {
            collectFileNames(node, removed)
        }
        notifyDataSetChanged()
        return removed
    }

    /**
     * Compares currentNode's dotted path against the last published path as a string prefix.
     */
    fun currentPathMatches(): Boolean = startsWithCurrentPath(dotPath(currentNode))

    /**
     * Searches depth-first by name without stopping at the first hit. Each match becomes current
     * in turn, so the last match visited remains, and a matching node's own children are not
     * searched.
     */
    fun navigateTo(name: String, node: Node) {
        if (node.name == name) {
            currentNode = node
            publishPath(currentNode)
            setChildren(node.children)
        } else {
            for (child in node.children) navigateTo(name, child)
        }
    }

    private fun startsWithCurrentPath(path: String): Boolean =
        path.startsWith(currentPath)

    /**
     * This is a plain string test, so with currentPath "src.app" both "src.app.Main" and
     * "src.apple" pass.
     */
    private fun isDescendantPath(path: String): Boolean =
        path.startsWith(currentPath) && path != currentPath

    private fun publishPath(node: Node) {
        val path = dotPath(node)
        currentPath = path
        listener.onPathChanged(path)
    }

    /**
     * Searches depth-first for directories that hold a file. Each match becomes currentNode,
     * reports its first file child and loads its children, and the search continues through the
     * remaining children.
     */
    private fun showDirectory(node: Node) {
        if (node.isDirWithFile) {
            currentNode = node
            for (child in node.children) {
                if (child.isFile) {
                    listener.onFileSelected(child.name)
                    break
                }
            }
            setChildren(node.children)
        } else {
            for (child in node.children) showDirectory(child)
        }
    }

    private fun appendChild(child: Node) {
        // In single-row mode items is stale, so load the current node's children first.
        if (singleNode) setChildren(currentNode.children)
        items.add(child)
        // Sorting after the add places the new entry by Node's natural order.
        items.sort()
        // Writes the list back so the tree reflects the addition.
        currentNode.children.clear()
        currentNode.children.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Loading children always leaves single-row mode and starts an empty selection sized to the
     * child count.
     */
    private fun setChildren(children: List<Node>) {
        singleNode = false
        items.clear()
        items.addAll(children)
        items.sort()
        selectedItemsIds = SparseBooleanArray(children.size)
        notifyDataSetChanged()
    }

    /**
     * Directories contribute only the files below them, not their own names.
     */
    private fun collectFileNames(node: Node, names: MutableList<String>) {
        if (node.isFile) {
            names.add(node.name)
        } else {
            for (child in node.children) collectFileNames(child, names)
        }
    }

    /**
     * The node name goes on the stack first, then a separator and name for each ancestor going up.
     * Popping returns them root-first: root "a", child "b", node "c" pushes c, /, b, /, a and
     * yields "a/b/c".
     */
    private fun slashPathOf(node: Node): String {
        val sb = StringBuilder()
        val stack = Stack<String>().also { it.push(node.name) }
        pushAncestors(node, stack, "/")
        while (stack.isNotEmpty()) sb.append(stack.pop())
        return sb.toString()
    }

    /**
     * Same stack walk as slashPathOf, joined with dots, e.g. "a.b.c".
     */
    private fun dotPath(node: Node): String {
        val sb = StringBuilder()
        val stack = Stack<String>().also { it.push(node.name) }
        pushAncestors(node, stack, ".")
        while (stack.isNotEmpty()) sb.append(stack.pop())
        return sb.toString()
    }

    private fun pushAncestors(node: Node, stack: Stack<String>, separator: String) {
        val parent = node.parent
        if (parent != null) {
            stack.push(separator)
            stack.push(parent.name)
            pushAncestors(parent, stack, separator)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_DIR -> DirHolder(ItemDirBinding.inflate(inflater, parent, false))
            // The parent row reuses the directory layout.
            TYPE_PARENT -> ParentHolder(ItemDirBinding.inflate(inflater, parent, false))
            else -> FileHolder(FileItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // ParentHolder binds currentNode because items can be stale while in single-row mode.
        when (holder) {
            is DirHolder -> holder.bind(items[position])
            is FileHolder -> holder.bind(items[position])
            is ParentHolder -> holder.bind(currentNode)
        }
    }

    inner class DirHolder(private val binding: ItemDirBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(node: Node) {
            binding.dirName.text = node.name
            // The selection marker appears only in selection mode, and only for rows that
            // toggleSelection would accept.
            if (selectionMode && isDescendantPath(dotPath(items[adapterPosition]))) {
                binding.selectionStatusDir.show()
                binding.dirArrow.hide()
                if (selectedItemsIds.get(adapterPosition)) {
                    binding.selectionStatusDir.setBackgroundResource(R.drawable.ic_selected)
                } else {
                    binding.selectionStatusDir.setBackgroundResource(R.drawable.ic_unselected)
                }
            } else {
                binding.selectionStatusDir.hide()
                binding.dirArrow.show()
            }
            itemView.setOnClickListener {
                // Outside selection mode a click descends into the directory and loads its
                // children before publishing the new path.
                if (selectionMode) {
                    listener.onSelectionToggled(adapterPosition)
                } else {
                    currentNode = items[adapterPosition]
                    setChildren(currentNode.children)
                    publishPath(currentNode)
                }
            }
            itemView.setOnLongClickListener {
                listener.onSelectionToggled(adapterPosition)
                true
            }
        }
    }

    inner class FileHolder(private val binding: FileItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(node: Node) {
            binding.fileName.text = node.name
            // Types not listed here leave whatever icon the recycled view last had.
            when (node.type) {
                "CLASS" -> binding.fileType.setBackgroundResource(R.drawable.ic_class)
                "INTERFACE" -> binding.fileType.setBackgroundResource(R.drawable.ic_interface)
                "ENUM" -> binding.fileType.setBackgroundResource(R.drawable.ic_enum)
                "TEXT" -> binding.fileType.setBackgroundResource(R.drawable.ic_file)
                "PROPERTIES" -> binding.fileType.setBackgroundResource(R.drawable.ic_file)
            }
            // File rows show a marker in every selection mode, without the path check that
            // directory rows apply.
            if (selectionMode) {
                binding.selectionStatusFile.show()
                if (selectedItemsIds.get(adapterPosition)) {
                    binding.selectionStatusFile.setBackgroundResource(R.drawable.ic_selected)
                } else {
                    binding.selectionStatusFile.setBackgroundResource(R.drawable.ic_unselected)
                }
            } else {
                binding.selectionStatusFile.hide()
            }
            itemView.setOnClickListener {
                if (selectionMode) {
                    listener.onSelectionToggled(adapterPosition)
                } else {
                    listener.onFileClicked(items[adapterPosition].name)
                }
            }
            itemView.setOnLongClickListener {
                listener.onSelectionToggled(adapterPosition)
                true
            }
        }
    }

    inner class ParentHolder(private val binding: ItemDirBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(node: Node) {
            binding.dirName.text = node.name
            // Unlike the other rows, the marker depends on whether anything is selected rather
            // than on selectionMode.
            if (this@TreeAdapter::selectedItemsIds.isInitialized && selectedItemsIds.size() > 0) {
                binding.selectionStatusDir.show()
                binding.dirArrow.hide()
                if (selectedItemsIds.get(adapterPosition)) {
                    binding.selectionStatusDir.setBackgroundResource(R.drawable.ic_selected)
                } else {
                    binding.selectionStatusDir.setBackgroundResource(R.drawable.ic_unselected)
                }
            } else {
                binding.selectionStatusDir.hide()
                binding.dirArrow.show()
            }
            itemView.setOnClickListener {
                if (hasSelection) {
                    listener.onSelectionToggled(adapterPosition)
                } else {
                    // With nothing selected, a click expands currentNode into its children and
                    // leaves single-row mode.
                    setChildren(currentNode.children)
                    publishPath(currentNode)
                }
            }
            itemView.setOnLongClickListener {
                listener.onSelectionToggled(adapterPosition)
                true
            }
        }
    }
}
