/*
 * A binary decision-tree node that holds a list of quiz questions and optional correct and
 * incorrect children. It writes itself to a Parcel and reads itself back, recursing into both
 * children, so a whole subtree travels in one parcel.
 */
package ru.lanrafen.android.domain.entity.additional.tree.decision

import android.os.Parcel
import android.os.Parcelable
import ru.lanrafen.android.domain.entity.quiz.QuizQuestion

class Node(
    val nodeId: Int,
    val quizQuestions: List<QuizQuestion>
): Parcelable {

    /**
     * Set from outside by DecisionTree; a null child marks a branch that is not there.
     */
    var correctNode: Node? = null
    var incorrectNode: Node? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * nodeId, the questions, then both branches are written. The order must match
     * createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(nodeId)

        val quizQuestions = quizQuestions
        // The count comes first so createFromParcel knows how many questions to read. Each
        // question is written inline, without a class name.
        out.writeInt(quizQuestions.size)

        for (question: QuizQuestion in quizQuestions) {
            question.writeToParcel(out, flags)
        }
        out.writeParcelable(correctNode, flags)
        out.writeParcelable(incorrectNode, flags)
    }

    companion object CREATOR : Parcelable.Creator<Node> {
        override fun createFromParcel(parcel: Parcel): Node {
            val nodeId = parcel.readInt()

            val questionCount = parcel.readInt()
            val questions = ArrayList<QuizQuestion>(questionCount)
            // When the count is 0, the range 1..0 is empty and no questions are read.
            for (i in 1..questionCount) {
                questions.add(QuizQuestion.CREATOR.createFromParcel(parcel))
            }

            return Node(nodeId, questions).apply {
                // The correct child is read before the incorrect one, in the same order as the
                // writes.
                correctNode = parcel.readParcelable(Node::class.java.classLoader)
                incorrectNode = parcel.readParcelable(Node::class.java.classLoader)
            }
        }

        override fun newArray(size: Int): Array<Node?> {
            return arrayOfNulls(size)
        }
    }
}
