/*
 * Lists the screen actions the presenter calls: show a task, image, question, lecture or post
 * natively, or open a URL externally.
 */
package app.webview

import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.tasks.Task

interface WebContentView {


    fun showTask(task: Task)


    fun showImage(url: String)


    fun openExternal(url: String)

    fun showQuestion(question: Question)

    fun showLecture(lecture: Lecture)


    fun showPost(post: Post)

}
