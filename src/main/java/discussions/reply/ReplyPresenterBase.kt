/*
 * Fixes the view type of BasePresenterImpl to CommentReplyView for reply presenters.
 */
package discussions.reply

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class ReplyPresenterBase(scope: CoroutineScope) : BasePresenterImpl<CommentReplyView>(scope)
