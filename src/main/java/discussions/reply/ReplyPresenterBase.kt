package discussions.reply

import app.ui.base.BasePresenterImpl
import yc.CoroutineScope

/**
 * Fixes the view type to CommentReplyView for reply presenters.
 */
abstract class ReplyPresenterBase(scope: CoroutineScope) : BasePresenterImpl<CommentReplyView>(scope)
