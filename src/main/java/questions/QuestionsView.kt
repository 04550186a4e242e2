/*
 * Defines the display callbacks that QuestionsPresenter invokes on its attached view for question
 * lists, task titles and the empty state.
 */
package questions

import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.tasks.TaskTitle

interface QuestionsView {

    fun showTaskTitles(list: List<TaskTitle>)

    fun showFilteredQuestions(list: List<Question>)

    fun showNoQuestions()

    fun showEmptyState(visible: Boolean)

    fun showQuestions(list: List<Question>)

    fun hideEmptyState()

}
