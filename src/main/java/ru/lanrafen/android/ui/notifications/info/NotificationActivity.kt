/*
 * Shows one notification in detail by turning its type string into a title, an HTML message, an
 * avatar and up to two action buttons. The notification arrives in the launch intent or saved
 * state and is held in a field. On every resume the presenter is attached and asked to reload it
 * by id; the presenter answers through showNotification, which rebinds the screen and replaces the
 * field. Some button clicks open URLs or activities directly. Others ask the presenter for a post,
 * discussion or question, which comes back through openPost, openDiscussion or openQuestion.
 * Leaving by back or up returns the held notification as the result.
 */
package ru.lanrafen.android.ui.notifications.info

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.ui.base.BaseActivity
import com.bumptech.glide.Glide
import com.hitechrush.codegym.R
import app.binding.NotificationActivityBinding
import app.android.ext.fromHtmlText
import app.android.ext.getParcelableOrThrow
import app.android.ext.openUrl
import app.android.ext.setupActionBar
import app.android.ext.show
import app.avatar.AvatarOptions
import notifications.NotificationPresenter
import notifications.NotificationView
import org.koin.android.ext.android.get
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.domain.entity.notification.Notification
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.ui.community.groups.group.GroupActivity
import ru.lanrafen.android.ui.community.posts.post.PostActivity
import ru.lanrafen.android.ui.discussions.DiscussionsActivity
import ru.lanrafen.android.ui.help.questions.question.QuestionActivity
import ru.lanrafen.android.ui.main.MainActivity
import ru.lanrafen.android.ui.settings.SettingsActivity

class NotificationActivity : BaseActivity(), NotificationView {

    /**
     * Resolved from the Koin container on first use, with no lazy synchronization.
     */
    private val presenter: NotificationPresenter by lazy(LazyThreadSafetyMode.NONE) { get() }

    private lateinit var binding: NotificationActivityBinding
    /**
     * Set by restoreViewState and replaced by each showNotification call. It must be initialized
     * before onResume, saveViewState or finishWithNotification read it.
     */
    private lateinit var notification: Notification

    /**
     * Sends back the latest notification, which may be the presenter's reloaded copy. It uses the
     * same key the activity was launched with, so the caller can read the updated state.
     */
    private fun finishWithNotification() {
        setResult(Activity.RESULT_OK, Intent().putExtra("extra.NOTIFICATION", notification))
        finish()
    }

    /**
     * Glide is bound to this activity's lifecycle, so the request is dropped when the activity is
     * destroyed.
     */
    private fun loadPicture(url: String?) {
        Glide.with(this)
            .load(url)
            .apply(AvatarOptions.avatarPlaceholderAndError())
            .into(binding.avatar)
    }

    /**
     * Only builds the layout and toolbar; all content is filled in later by showNotification.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NotificationActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar(binding.toolbar)
    }

    /**
     * Attaching and reloading on each resume refreshes the notification after returning from a
     * post, discussion or question screen.
     */
    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
        // The id comes from the held notification, so restoreViewState must have set it by now.
        presenter.loadNotification(notification.id)
    }

    /**
     * The view stays attached while paused or stopped, so presenter callbacks can still reach it
     * until destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Back goes through the same exit as up navigation, so the result is always set before
     * finishing.
     */
    override fun onBackPressed() {
        finishWithNotification()
    }

    /**
     * Returning true tells the framework that up navigation was handled here.
     */
    override fun onSupportNavigateUp(): Boolean {
        finishWithNotification()
        return true
    }

    override fun getSnackbarAnchor(): View = binding.contentContainer

    /**
     * Stores the notification under the key that restoreViewState reads back.
     */
    override fun saveViewState(): Bundle = Bundle().apply { putParcelable("extra.NOTIFICATION", notification) }

    /**
     * Saved state takes priority over the launch intent. If there is no saved state and no intent
     * extras, the field stays uninitialized.
     */
    override fun restoreViewState(savedState: Bundle?) {
        if (savedState == null) {
            intent.extras?.let { notification = it.getParcelableOrThrow("extra.NOTIFICATION") }
        } else {
            notification = savedState.getParcelableOrThrow("extra.NOTIFICATION")
        }
    }

    /**
     * This is the presenter's answer to loadPost. openDiscussion and openQuestion below answer
     * loadDiscussion and loadQuestion the same way, each passing the entity as an extra to its
     * screen.
     */
    override fun openPost(post: Post) {
        val intent = Intent(this, PostActivity::class.java).putExtra("extra.POST", post)
        startActivity(intent)
    }

    override fun openDiscussion(discussion: Discussion) {
        val intent = Intent(this, DiscussionsActivity::class.java).putExtra("extra.DISCUSSION", discussion)
        startActivity(intent)
    }

    override fun openQuestion(question: Question) {
        val intent = Intent(this, QuestionActivity::class.java).putExtra("extra.QUESTION", question)
        startActivity(intent)
    }

    /**
     * Both texts are parsed with the title view's fromHtmlText helper, and both get a link
     * movement method so that links inside them can be tapped.
     */
    private fun bindHeader(title: String, message: String?, imageUrl: String?) {
        binding.titleNotification.text = binding.titleNotification.fromHtmlText(title)
        binding.titleNotification.movementMethod = LinkMovementMethod.getInstance()

        // A null message, which several branches can pass through comment?.message, is shown as
        // empty text. Newlines become <br> because HTML parsing collapses
        // plain line breaks.
        binding.contentNotification.text =
                binding.titleNotification.fromHtmlText((message ?: "").replace(oldValue = "\n", newValue = "<br>"))
        binding.contentNotification.movementMethod = LinkMovementMethod.getInstance()

        loadPicture(imageUrl)
    }

    /**
     * A button is shown and wired only when onClick is non-null. With null it keeps whatever
     * visibility, text and listener it already had.
     */
    private fun setActionButton(button: AppCompatButton, label: String, onClick: (() -> Unit)?) {
        onClick?.let {
            button.show()
            button.text = label
            button.setOnClickListener { onClick() }
        }
    }

    /**
     * The field is replaced first, so leaving the screen returns this copy. The type string then
     * picks the binding. The two user types and any unknown type fall back to plain text.
     */
    override fun showNotification(notification: Notification) {
        this.notification = notification

        when (notification.type) {
            "NOTIFICATION_USER_MESSAGE",
            "NOTIFICATION_USER_ACTIVATED" ->
                bindSimpleNotification(notification)

            "NOTIFICATION_USER_NOT_ACCEPTED_FOR_INTERNSHIP" -> bindHeader(
                title = getString(R.string.notification_user_not_accepted_for_internship_title),
                message = getString(
                    R.string.notification_user_not_accepted_for_internship_content,
                    notification.internship?.externalId,
                    notification.internship?.userInternship?.description,
                    getString(R.string.internship_mail)
                ),
                imageUrl = notification.sender?.pictureUrl
            )

            "NOTIFICATION_USER_ACCEPTED_FOR_INTERNSHIP" -> bindHeader(
                title = getString(R.string.notification_user_accepted_for_internship_title),
                message = getString(R.string.notification_user_accepted_for_internship_content, notification.internship?.externalId),
                imageUrl = notification.sender?.pictureUrl
            )

            "NOTIFICATION_USER_ACTIVATION_REQUIRED" -> {
                // The avatar here is the notified user's own picture. The button opens settings
                // with 1 as the current item.
                bindHeader(
                    title = getString(R.string.notification_user_activation_required_title),
                    message = getString(R.string.notification_user_activation_required_content),
                    imageUrl = notification.user?.pictureUrl
                )
                setActionButton(binding.notificationButton, getString(R.string.tab_setting_profile)) {
                    val intent =
                        Intent(this, SettingsActivity::class.java).putExtra("extra.CURRENT_ITEM", 1)
                    startActivity(intent)
                }
            }
            "NOTIFICATION_USER_PAGE_COMMENT_ADDED" -> {

                // A quantity of 0 picks the single-comment title with the commenter's name. Any
                // other value picks the couple format, which also takes the quantity; for example,
                // 4 gives the couple title with the name and 4.
                bindHeader(
                    title = if (notification.quantity == 0) getString(
                        R.string.notification_user_page_comment_added_title, notification.comment?.owner?.displayName
                    ) else getString(
                        R.string.notification_user_page_comment_added_couple_title,
                        notification.comment?.owner?.displayName,
                        notification.quantity
                    ),
                    message = notification.comment?.message,
                    imageUrl = notification.sender?.pictureUrl
                )
                setActionButton(
                    binding.notificationButton, getString(R.string.notification_comments_all)
                ) {
                    // The comment is read when the button is clicked; if it is null, the click
                    // does nothing.
                    notification.comment?.let { presenter.loadDiscussion(it.id) }
                }
            }

            "NOTIFICATION_NEW_GIFT_CARD" -> {
                // The target is built once, when the notification is bound, from the gift card
                // guid.
                val target = "https://academy.example/api/1.0/rest/giftcards/giftcard/${notification.giftCard?.guid}"

                bindHeader(
                    title = notification.title,
                    message = getString(R.string.notification_new_gift),
                    imageUrl = notification.sender?.pictureUrl
                )
                setActionButton(binding.notificationButton, getString(R.string.notification_get_gift)) {
                    openUrl(target)
                }
            }

            "NOTIFICATION_NEW_STORY" -> {
                // The post's author supplies both the name in the message and the avatar.
                bindHeader(
                    title = getString(R.string.notification_new_story_title),
                    message = getString(R.string.notification_new_story_content, notification.post?.authorInfo?.displayName),
                    imageUrl = notification.post?.authorInfo?.pictureUrl
                )
                setActionButton(binding.notificationButton, getString(R.string.new_story)) {
                    notification.post?.let { presenter.loadPost(it.id) }
                }
            }

            "NOTIFICATION_USER_ADDED_AS_FRIEND",
            "NOTIFICATION_FRIEND_FINISHED_INTERNSHIP" -> {
                // Both types share one button, so the outer branch groups them and this inner when
                // picks only the header.
                when (notification.type) {
                    "NOTIFICATION_USER_ADDED_AS_FRIEND" -> bindHeader(
                        title = getString(R.string.notification_user_added_as_friend_title, notification.user?.displayName),
                        message = getString(R.string.notification_user_added_as_friend_content),
                        imageUrl = notification.user?.pictureUrl
                    )

                    "NOTIFICATION_FRIEND_FINISHED_INTERNSHIP" -> bindHeader(
                        title = notification.title,
                        message = getString(R.string.notification_friend_finished_internship, notification.user?.displayName),
                        imageUrl = notification.user?.pictureUrl
                    )
                }
                // Opens the page of notification.user by its id.
                setActionButton(binding.notificationButton, getString(R.string.open_friend_page)) {
                    openUrl("https://academy.example/users/${notification.user?.id}")
                }
            }


            "NOTIFICATION_NEW_POST_COMMENT" -> {

                // Two choices give four title formats: whether quantity is 0, and whether the post
                // is a story. For example, a key containing ".story." with quantity 2 uses the
                // success-story couple title with the post title, the commenter and 2, and labels
                // the button as a story.
                val post = notification.post
                // Success stories are posts whose key contains ".story."
                val isStory = post?.key?.contains(".story.") == true
                val commenter = notification.comment?.owner?.displayName
                // Declared without values; Kotlin's definite-assignment check makes every branch
                // below set both.
                val openLabel: String
                val title: String

                if (notification.quantity == 0)
                    when (isStory) {
                        true -> {
                            openLabel = getString(R.string.new_story)
                            title = getString(R.string.notification_success_story_comment_title, post?.title, commenter)
                        }
                        else -> {
                            openLabel = getString(R.string.open_article)
                            title = getString(R.string.notification_post_comment_title, post?.title, commenter)
                        }
                    }
                else
                    when (isStory) {
                        true -> {
                            openLabel = getString(R.string.new_story)
                            title = getString(
                                R.string.notification_success_story_comment_title_couple, post?.title, commenter, notification.quantity
                            )
                        }
                        else -> {
                            openLabel = getString(R.string.open_article)
                            title =
                                getString(R.string.notification_post_comment_title_couple, post?.title, commenter, notification.quantity)
                        }
                    }
                // The avatar is the commenter's picture rather than the sender's.
                bindHeader(
                    title = title, message = notification.comment?.message, imageUrl = notification.comment?.owner?.pictureUrl
                )
                // The first button loads the post through the presenter, which then calls
                // openPost. The second opens the comment's discussion.
                setActionButton(binding.notificationButton, openLabel) {
                    notification.post?.let { presenter.loadPost(it.id) }
                }
                setActionButton(
                    binding.notificationButtonSecond, getString(R.string.notification_comments_all)
                ) {
                    notification.comment?.let { presenter.loadDiscussion(it.id) }
                }
            }


            "NOTIFICATION_NEW_COMMENT_ANSWER" -> {

                // The answer text follows the first ": " of the description
                val split = notification.description.split(": ", limit = 2)
                // As in the other comment types, a quantity of 0 selects the single form and
                // anything else selects the couple form with the count.
                val title = if (notification.quantity == 0)
                    getString(R.string.notification_new_comment_added_title, notification.comment?.owner?.displayName)
                else
                    getString(
                        R.string.notification_new_comment_added_title_couple,
                        notification.comment?.owner?.displayName,
                        notification.quantity
                    )
                // The answer text is expected to be wrapped: subSequence drops its first character
                // and its last two. For example, a split[1] of "'hi'." (length 5) keeps indices 1
                // until 3, giving "hi". A description without ": ", or whose remainder is shorter
                // than 3 characters, is shown whole instead.
                bindHeader(
                    title = title,
                    message = split.getOrNull(1)?.takeIf { it.length >= 3 }
                        ?.let { it.subSequence(startIndex = 1, endIndex = it.length - 2).toString() }
                        ?: notification.description,
                    imageUrl = notification.sender?.pictureUrl
                )
                // The comment's id is sent to the presenter, which answers through openDiscussion.
                setActionButton(binding.notificationButton, getString(R.string.notification_comments_all)) {
                    notification.comment?.let { presenter.loadDiscussion(it.id) }
                }
            }

            "NOTIFICATION_USER_CAN_WRITE_POSTS" -> {
                // Here the built string becomes the message, while notification.title stays the
                // header title.
                val title = if (notification.quantity == 0)
                    getString(R.string.notification_user_can_write_posts, notification.group?.title)
                else
                    getString(R.string.notification_user_can_write_posts_couple, notification.group?.title, notification.quantity)
                bindHeader(title = notification.title, message = title, imageUrl = notification.group?.avatarUrl)

                setActionButton(binding.notificationButton, getString(R.string.group)) {
                    // The group object itself is passed, so GroupActivity gets whatever
                    // notification.group holds, even null.
                    val intent = Intent(this, GroupActivity::class.java).putExtra("extra.GROUP", notification.group)
                    startActivity(intent)
                }
            }

            "NOTIFICATION_NEW_QUESTION" -> {
                // The question title is inserted into the message; the button loads the question
                // by id through the presenter.
                bindHeader(
                    title = notification.title,
                    message = getString(R.string.notification_new_question_content, notification.question?.title),
                    imageUrl = notification.sender?.pictureUrl
                )
                setActionButton(binding.notificationButton, getString(R.string.open_question)) {
                    notification.question?.let { presenter.loadQuestion(it.id) }
                }
            }

            "NOTIFICATION_NEW_QUESTION_ANSWER" -> {
                // The singular form takes the question title and the answerer's name; the couple
                // form also takes the quantity.
                val title = if (notification.quantity == 0)
                    getString(
                        R.string.notification_new_question_answer,
                        notification.question?.title,
                        notification.comment?.owner?.displayName
                    )
                else
                    getString(
                        R.string.notification_new_question_answer_couple,
                        notification.question?.title,
                        notification.comment?.owner?.displayName,
                        notification.quantity
                    )
                // The avatar is the answerer's picture.
                bindHeader(
                    title = title,
                    message = notification.comment?.message,
                    imageUrl = notification.comment?.owner?.pictureUrl
                )
                setActionButton(binding.notificationButton, getString(R.string.open_question)) {
                    notification.question?.let { presenter.loadQuestion(it.id) }
                }
                // The second button opens all comments through the same discussion loading as the
                // other comment types.
                setActionButton(
                    binding.notificationButtonSecond, getString(R.string.notification_comments_all)
                ) {
                    notification.comment?.let { presenter.loadDiscussion(it.id) }
                }
            }

            "NOTIFICATION_NEW_APP_COMMENT" -> {
                // Unlike the other couple formats, this one takes the quantity before the app
                // title, so its arguments are ordered name, quantity, app title.
                val title = if (notification.quantity == 0)
                    getString(R.string.notification_new_app_comment_title, notification.comment?.owner?.displayName, notification.app?.title)
                else
                    getString(
                        R.string.notification_new_app_comment_title_couple,
                        notification.comment?.owner?.displayName, notification.quantity, notification.app?.title
                    )
                bindHeader(title = title, message = notification.comment?.message, imageUrl = notification.comment?.owner?.pictureUrl)
                // Opens the game's project page, using the app's projectKey as the last path
                // segment.
                setActionButton(binding.notificationButton, getString(R.string.game)) {
                    openUrl("https://academy.example/projects/games/${notification.app?.projectKey}")
                }
                setActionButton(
                    binding.notificationButtonSecond, getString(R.string.notification_comments_all)
                ) {
                    notification.comment?.let { presenter.loadDiscussion(it.id) }
                }
            }
            "NOTIFICATION_SOLUTION_COMMENT_HIDDEN" -> {
                // The description is shown as the message, parsed as HTML.
                bindHeader(
                    title = getString(R.string.notification_solution_comment_hidden),
                    message = notification.description,
                    imageUrl = notification.sender?.pictureUrl
                )
                // Opens the page of the entity the hidden comment belongs to, using its entityInfo
                // url.
                setActionButton(binding.notificationButton, getString(R.string.open_page)) {
                    openUrl("https://academy.example/${notification.comment?.entityInfo?.url}")
                }
                setActionButton(binding.notificationButtonSecond, getString(R.string.open_help)) {
                    // Sends a view intent with the help URI to MainActivity, then finishes.
                    // Because this path skips finishWithNotification, no result is set, so the
                    // caller gets RESULT_CANCELED.
                    val intent = Intent(
                        this, MainActivity::class.java
                    ).apply {
                        data = Uri.parse("https://academy.example//help")
                        action = Intent.ACTION_VIEW
                    }
                    startActivity(intent)
                    finish()
                }
            }

            "NOTIFICATION_INTERNSHIP_QUALIFICATION_STARTED" -> {
                // The description is inserted into the localized message instead of being shown on
                // its own. The button opens the internship request page.
                bindHeader(
                    title = notification.title,
                    message = getString(
                        R.string.notification_internship_qualification_started, notification.description
                    ),
                    imageUrl = notification.sender?.pictureUrl
                )

                setActionButton(binding.notificationButton, getString(R.string.apply)) {
                    openUrl("https://academy.example/internship/request")
                }
            }

            "NOTIFICATION_INTERNSHIP_QUALIFICATION_FINISHED" -> {
                // This type binds only the header and adds no button.
                bindHeader(
                    title = notification.title,
                    message = getString(
                        R.string.notification_internship_qualification_finished,
                        notification.internship?.externalId
                    ),
                    imageUrl = notification.sender?.pictureUrl
                )
            }

            "NOTIFICATION_INTERNSHIP_STARTED" -> {
                // An exclamation mark is appended to the server title; no button is added.
                bindHeader(
                    title = "${notification.title}!",
                    message = getString(
                        R.string.notification_internship_started, notification.internship?.externalId
                    ),
                    imageUrl = notification.sender?.pictureUrl
                )
            }

            "NOTIFICATION_NEW_FORUM_QUESTION_ANSWER" -> {
                // A quantity of 0 gives the singular title with the answerer's name; any other
                // value gives the couple title with the count.
                val title = if (notification.quantity == 0)
                    getString(
                        R.string.notification_forum_question_answer_title, notification.comment?.owner?.displayName
                    )
                else
                    getString(
                        R.string.notification_forum_question_answer_title_couple,
                        notification.comment?.owner?.displayName, notification.quantity
                    )
                bindHeader(
                    title = title,
                    message = notification.comment?.message,
                    imageUrl = notification.comment?.owner?.pictureUrl,
                )
                // Opens the forum question by its id; the second button opens all comments.
                setActionButton(binding.notificationButton, getString(R.string.open_post)) {
                    openUrl("https://academy.example/forum/${notification.forumQuestion?.id}")
                }
                setActionButton(
                    binding.notificationButtonSecond, getString(R.string.notification_comments_all)
                ) {
                    notification.comment?.let { presenter.loadDiscussion(it.id) }
                }
            }

            else -> bindSimpleNotification(notification)
        }
    }

    /**
     * The texts are set as plain text, so the description is not parsed as HTML. The buttons are
     * left untouched.
     */
    private fun bindSimpleNotification(notification: Notification) {
        binding.titleNotification.text = notification.title
        binding.contentNotification.text = notification.description
        loadPicture(notification.sender?.pictureUrl)
    }
}
