/*
 * A new Tree is empty, with a null root, until something sets it.
 */
package ru.lanrafen.android.domain.entity.additional.tree

/**
 * A task's files as a tree of path segments; the root is the first segment of the first path.
 */
class Tree {
    var root: Node? = null
}
