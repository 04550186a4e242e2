/*
 * Lists the callbacks the add and edit presenter uses to show task titles, task solutions, saved
 * questions, empty-field errors and task lookup errors.
 */
package app.questions2

import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.tasks.TaskSolution
import ru.lanrafen.android.domain.entity.tasks.TaskTitle

interface QuestionAddEditView {
    fun showTaskSolution(taskSolution: TaskSolution)
    fun showTaskTitles(taskTitles: List<TaskTitle>)
    fun showContentEmpty()
    fun showTitleEmpty()
    fun showQuestionSaved(id: Int, taskKey: String?)
    fun showTaskNotFound()
    fun showQuestion(question: Question)
    fun showTaskSolved()
}
