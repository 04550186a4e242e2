package app.data

import app.achievements.ui.PreferencesManager
import app.api.LanraFenApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.lanrafen.android.domain.entity.bookmark.BookmarkCommentResponse
import ru.lanrafen.android.domain.entity.bookmark.BookmarkForumQuestion
import ru.lanrafen.android.domain.entity.bookmark.BookmarkLecture
import ru.lanrafen.android.domain.entity.bookmark.BookmarkPost
import ru.lanrafen.android.domain.entity.bookmark.BookmarkQuestion
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.likes.LikeRequest
import ru.lanrafen.android.domain.entity.likes.Likes
import ru.lanrafen.android.domain.entity.tasks.TaskFile
import ru.lanrafen.android.domain.entity.tasks.TaskRunResult

// Suspend data access for purchases, posts, bookmarks, likes, group members and tasks,
// each run on the IO dispatcher.
class Repository(
    private val api: LanraFenApi,
    private val localStore: PreferencesManager
) {


    /**
     * Whatever the verification call returns is dropped because this function returns Unit, so a
     * caller learns of a failed verification only through an exception.
     */
    suspend fun purchaseProduct(productId: String, purchaseToken: String) {
        // The call runs on the IO dispatcher, so it can be called from the main thread. Exceptions
        // from the API call are rethrown to the caller.
        return withContext(Dispatchers.IO) {
            api.verifyAndroidPurchase(productPurchaseParams(productId, purchaseToken))
        }
    }

    suspend fun getPosts(groupId: String, postType: String, sort: String, filter: String, page: Int, size: Int): List<Post> {
        return withContext(Dispatchers.IO) {
            api.getPosts(groupTypeParams(groupId, postType, sort, filter, page, size))
        }
    }

    /**
     * Unlike the Android path, this verification also sends the signature, and its result is
     * dropped in the same way.
     */
    suspend fun purchaseProductHuawei(productId: String, purchaseToken: String, signature: String) {
        return withContext(Dispatchers.IO) {
            api.verifyHuaweiPurchase(subscriptionPurchaseParams(productId, purchaseToken, signature))
        }
    }

    /**
     * Each bookmark getter sends its own fixed type literal alongside the query and paging values.
     * Changing one literal would ask for a different kind of bookmark than the list type this
     * method returns.
     */
    suspend fun getBookmarksComments(query: String, page: Int, size: Int): List<BookmarkCommentResponse> {
        return withContext(Dispatchers.IO) {
            api.getCommentBookmarks(typeQueryParams("COMMENT", query, page, size))
        }
    }

    suspend fun removeDiscussionLikes(discussionId: Int): Likes {
        return withContext(Dispatchers.IO) {
            api.likeDiscussion(discussionId, LikeRequest())
        }
    }

    suspend fun getBookmarksForumQuestions(query: String, page: Int, size: Int): List<BookmarkForumQuestion> {
        return withContext(Dispatchers.IO) {
            api.getForumQuestionBookmarks(typeQueryParams("FORUM_QUESTION", query, page, size))
        }
    }

    suspend fun getPreviousLecture(lectureId: String): Lecture {
        return withContext(Dispatchers.IO) {
            api.getPreviousLecture(lectureId)
        }
    }

    suspend fun removeGroupMember(groupId: String, memberId: Int): Any {
        return withContext(Dispatchers.IO) {
            api.deleteGroupMember(groupId, memberId)
        }
    }

    suspend fun getBookmarksLectures(query: String, page: Int, size: Int): List<BookmarkLecture> {
        return withContext(Dispatchers.IO) {
            api.getLectureBookmarks(typeQueryParams("LECTURE", query, page, size))
        }
    }

    suspend fun resetTask(taskKey: String): Boolean {
        return withContext(Dispatchers.IO) {
            api.resetTask(taskKey)
        }
    }

    suspend fun getBookmarksPosts(query: String, page: Int, size: Int): List<BookmarkPost> {
        return withContext(Dispatchers.IO) {
            api.getPostBookmarks(typeQueryParams("POST", query, page, size))
        }
    }

    suspend fun runTask(taskKey: String, solution: String, solutionFiles: List<TaskFile>, originalFiles: List<String>): TaskRunResult {
        return withContext(Dispatchers.IO) {
            // Inside the withContext block the receiver is the CoroutineScope, so the repository
            // has to be passed as this@Repository rather than plain this.
            RunTaskCall(
                taskKey = taskKey,
                solution = solution,
                solutionFiles = solutionFiles,
                originalFiles = originalFiles,
                repository = this@Repository
            )
        }
    }

    suspend fun getBookmarksQuestions(query: String, page: Int, size: Int): List<BookmarkQuestion> {
        return withContext(Dispatchers.IO) {
            api.getQuestionBookmarks(typeQueryParams("QUESTION", query, page, size))
        }
    }
}
