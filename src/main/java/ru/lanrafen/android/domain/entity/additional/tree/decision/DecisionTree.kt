/*
 * Holds a binary tree of quiz question sets and walks it by answers. createRoot starts the tree,
 * and addCorrectNode and addIncorrectNode attach children under a node found by nodeId.
 * setDecision moves the root to the chosen branch, and getCurrentQuestions reads the root's
 * questions. Because setDecision replaces rootNode, the nodes above the current one are dropped,
 * and later adds only reach ids in the remaining subtree.
 */
package ru.lanrafen.android.domain.entity.additional.tree.decision

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import ru.lanrafen.android.domain.entity.quiz.QuizQuestion

/**
 * The current root is written to a Parcel with all its branches, so a restored tree goes on where
 * it stopped.
 */
class DecisionTree() : Parcelable {

    /**
     * Rebuilds the tree from the root Node that writeToParcel stored; a stored null root gives a
     * tree whose add calls do nothing.
     */
    companion object CREATOR : Parcelable.Creator<DecisionTree> {
        override fun createFromParcel(parcel: Parcel): DecisionTree {
            val root = parcel.readParcelable<Node>(Node::class.java.classLoader)

            return DecisionTree().apply { rootNode = root }
        }

        override fun newArray(size: Int): Array<DecisionTree?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The current position in the tree, not a fixed top; it is null before createRoot, or after a
     * decision that leads to a branch that was never added.
     */
    private var rootNode: Node? = null

    // Looks for the node with parentId and attaches a new correct-branch child to it.
    // The incorrect subtree is only searched when the correct subtree exists.
    private fun searchTreeAndAddCorrectNode(
        node: Node,
        parentId: Int,
        newNodeId: Int,
        newQuizQuestions: List<QuizQuestion>
    ): Boolean {
        // The id check comes first, so with duplicate ids the first match in correct-first,
        // depth-first order gets the child.
        when {
            node.nodeId == parentId -> {
                // Replaces any existing correct child, dropping its whole subtree.
                node.correctNode = Node(newNodeId, newQuizQuestions)
                return true
            }

            node.correctNode != null -> {
                val isSearchSingleTree =
                    searchTreeAndAddCorrectNode(node.correctNode!!, parentId, newNodeId, newQuizQuestions)

                return if (isSearchSingleTree) {
                    true
                } else {
                    node.incorrectNode?.let {
                        searchTreeAndAddCorrectNode(it, parentId, newNodeId, newQuizQuestions)
                    } ?: false
                }
            }

            else -> return false
        }
    }

    // Looks for the node with parentId and attaches a new incorrect-branch child to it.
    // The incorrect subtree is only searched when the correct subtree exists.
    private fun searchTreeAndAddIncorrectNode(
        node: Node,
        parentId: Int,
        newNodeId: Int,
        newQuizQuestions: List<QuizQuestion>
    ): Boolean {
        when {
            node.nodeId == parentId -> {
                // Replaces any existing incorrect child, dropping its whole subtree.
                node.incorrectNode = Node(newNodeId, newQuizQuestions)
                return true
            }

            node.correctNode != null -> {
                val isSearchSingleTree =
                    searchTreeAndAddIncorrectNode(node.correctNode!!, parentId, newNodeId, newQuizQuestions)

                return if (isSearchSingleTree) {
                    true
                } else {
                    node.incorrectNode?.let {
                        searchTreeAndAddIncorrectNode(it, parentId, newNodeId, newQuizQuestions)
                    } ?: false
                }
            }

            else -> return false
        }
    }

    // Appends the subtree below node as text-drawn branches.
    private fun traverseNodes(
        builder: StringBuilder,
        prefix: String,
        childrenPrefix: String,
        node: Node?,
        drawLine: Boolean
    ) {
        if (node == null) {
            return
        }

        // Each node gets its own line: the parent's indentation, then the branch connector, then
        // the toString of its questions list.
        builder.append("\n")
        builder.append(prefix)
        builder.append(childrenPrefix)
        builder.append(node.quizQuestions)

        val childrenPrefixBuilder = StringBuilder(prefix)
        // drawLine is true when an incorrect sibling comes after this node, so a vertical bar runs
        // past this node's children down to that sibling.
        if (drawLine) {
            childrenPrefixBuilder.append("│  ")
        } else {
            childrenPrefixBuilder.append("   ")
        }

        val nextChildrenPrefix = childrenPrefixBuilder.toString()

        // The correct child gets a tee when an incorrect sibling follows, otherwise a corner. For
        // example, A with children B and C prints "├──B" and then "└──C", and B's own children are
        // indented by "│  ".
        val nextChildrenPrefix2 = if (node.incorrectNode != null) {
            "├──"
        } else {
            "└──"
        }

        traverseNodes(builder, nextChildrenPrefix, nextChildrenPrefix2, node.correctNode, node.incorrectNode != null)
        traverseNodes(builder, nextChildrenPrefix, "└──", node.incorrectNode, false)
    }

    /**
     * Puts the root's questions on the first line with no connector, then draws its two subtrees
     * from empty indentation; a null root gives an empty string.
     */
    private fun traversePreOrder(node: Node?): String {
        if (node == null) return ""

        val builder = StringBuilder()
        builder.append(node.quizQuestions)

        traverseNodes(builder, "", if (node.incorrectNode != null) "├──" else "└──", node.correctNode, node.incorrectNode != null)
        traverseNodes(builder, "", "└──", node.incorrectNode, false)

        return builder.toString()
    }

    fun addCorrectNode(parentId: Int, newNodeId: Int, newQuizQuestions: List<QuizQuestion>) {
        // Does nothing without a root, and ignores a parentId the search does not reach, without
        // reporting it.
        if (rootNode != null) searchTreeAndAddCorrectNode(rootNode!!, parentId, newNodeId, newQuizQuestions)
    }

    fun addIncorrectNode(parentId: Int, newNodeId: Int, newQuizQuestions: List<QuizQuestion>) {
        if (rootNode != null) searchTreeAndAddIncorrectNode(rootNode!!, parentId, newNodeId, newQuizQuestions)
    }

    fun createRoot(nodeId: Int, newQuizQuestions: List<QuizQuestion>) {
        rootNode = Node(nodeId, newQuizQuestions)
    }

    /**
     * Returns null once the tree is empty, either before createRoot or after setDecision moves
     * onto a missing branch.
     */
    fun getCurrentQuestions(): List<QuizQuestion>? {
        return rootNode?.quizQuestions
    }

    /**
     * Logs only the part of the tree below the current root, under the tag "decision".
     */
    fun print() {
        Log.d("decision", traversePreOrder(rootNode))
    }

    /**
     * Moving onto a branch that was never added leaves rootNode null, and add calls then do
     * nothing until createRoot is called again.
     */
    fun setDecision(isCorrect: Boolean) {
        rootNode = if (isCorrect) {
            rootNode?.correctNode
        } else {
            rootNode?.incorrectNode
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writing the root also writes its whole subtree, because Node.writeToParcel recurses into
     * both children.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(rootNode, flags)
    }
}
