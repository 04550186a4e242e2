/*
 * Models a path-tree node whose kind comes only from its name: a name without a dot is a
 * directory, and a name with a dot and no children is a file.
 */
package ru.lanrafen.android.domain.entity.additional.tree

class Node(
    var name: String,
    var type: String,
    var parent: Node?
) : Comparable<Node> {

    var children: MutableList<Node> = ArrayList()

    val isRoot: Boolean
        get() = parent == null

    val isDir: Boolean
        get() = !name.contains(".")

    val isDirWithFile: Boolean
        get() {
            if (!isDir) return false
            for (child in children) {
                if (child.isFile) return true
            }
            return false
        }

    val isFile: Boolean
        get() = children.isEmpty() && name.contains(".")

    /**
     * Ranks directories before files and treats two nodes of the same kind as equal, so sorting
     * groups the kinds without ordering by name.
     */
    override fun compareTo(other: Node): Int {
        if (isDir == other.isDir) return 0
        if (isDir) return -1

        return 1
    }
}
