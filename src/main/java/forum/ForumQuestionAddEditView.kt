/*
 * Callbacks for empty-field errors, a saved forum question and an uploaded image URL.
 */
package forum

import ru.lanrafen.android.domain.entity.forum.ForumQuestion

interface ForumQuestionAddEditView  {
    
    fun showTitleEmptyError()
    fun showContentEmptyError()
    fun showForumQuestion(question: ForumQuestion)
    fun showUploadedImage(url: String);
    
}
