/*
 * Keeps two LIFO stacks of strings: undo moves the top entry from the back stack to the forward
 * stack, and redo moves it back.
 */
package app.achievements.ui

import java.util.Stack

/**
 * 简单导航历史，支持 push / undo / redo
 */
class NavigationHistory {

    private val backStack = Stack<String>()
    private val forwardStack = Stack<String>()

    /** 仅当栈中没有相同值时才压入 */
    fun push(value: String) {
        if (!backStack.contains(value)) {
            backStack.push(value)
        }
    }

    fun hasBack(): Boolean = !backStack.isEmpty()

    fun hasForward(): Boolean = !forwardStack.isEmpty()

    /** 返回被回退的值 */
    fun undo(): String {
        // Throws EmptyStackException when the back stack is empty, so call hasBack first.
        return backStack.pop().also { forwardStack.push(it) }
    }

    /** 返回前进后的值 */
    fun redo(): String {
        return forwardStack.pop().also { backStack.push(it) }
    }
}
