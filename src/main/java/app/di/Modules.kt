/*
 * Gathers the remaining Koin definitions into three modules. storageModule and utilsModule mostly
 * pull in other modules through includes. featureModule registers presenter factories in two ways:
 * the Module.() -> Unit values are invoked on the module being built, which adds their own factory
 * definitions, and the (Scope, ParametersHolder) lambdas are handed to factory as definitions.
 * Every get() here runs when an instance is requested, not when the module is built. So a
 * dependency only has to be bound in some loaded module by the time a presenter is injected, and a
 * missing binding fails only at that injection.
 */
package app.di

import analytics.AppLaunchTracker
import app.auth.AuthPresenter
import app.auth.ui.RegistrationPresenter
import app.bookmarks.BookmarksLecturesPresenter
import app.bookmarks.forum.BookmarksForumQuestionsPresenter
import app.notification.NotificationEventManager
import app.bookmarks.ui.BookmarksCommentsPresenter
import app.bookmarks2.BookmarksPostsPresenter
import app.ide.editor.LevelPresenter
import app.login.secret.LoginBySecretKeyPresenter
import app.question.presenter.QuestionPresenter
import app.questions2.QuestionAddEditPresenter
import app.ui.bookmarks.BookmarksQuestionsPresenter
import app.ui.recovery.RecoveryPresenter
import lectures.ui.LecturesPresenter
import mvp.SplashPresenter
import notifications.NotificationPresenter
import org.koin.core.module.Module
import org.koin.dsl.module
import post.presenter.PostPresenter
import presenter.IdePresenter
import ru.lanrafen.android.ui.languages.LanguagesPresenter
import presentation.GroupPresenter
import tasks.typing.TaskTypingPresenter
import ui.achievements.AchievementsPresenter
import ui.bookmarks.tasks.BookmarksTasksPresenter
import ui.course.levels.LecturesInLevelPresenter
import ui.main.MainPresenter
import ui.tasks.video.TaskVideoPresenter

/*
 * App loads six modules; appModule, dataModule and networkModule stand in their files, and these three
 * gather the remaining definitions under the names App gives them.
 */

// The analytics store and data source, and the loggers built on them.
val storageModule: Module = module {
    // Including merges AnalyticsModule's definitions into this module wherever storageModule is
    // loaded.
    includes(AnalyticsModule)
}

val utilsModule: Module = module {
    // getErrorReporterModule() is called once, when utilsModule is built; the module it returns is
    // included just like the other two.
    includes(coroutineModule, stompModule, getErrorReporterModule())
    // Both constructor arguments are resolved by type on each injection, so every request builds a
    // new tracker.
    factory { AppLaunchTracker(get(), get()) }
}

// Every presenter a screen injects; each injection gets a new presenter with its own scope.
val featureModule: Module = module {
    // Each call runs that extension with this module as receiver, so its factory definition lands
    // in featureModule; dropping a call leaves that presenter unbound.
    kickPresenterFactory()
    socialAuthPresenterFactory()
    chatGroupsPresenterFactory()
    quizzesAppPresenterFactory()
    loginByEmailPresenterFactory()
    appSettingsPresenterFactory()
    fontSizePresenterFactory()
    forumQuestionsPresenterFactory()
    discussionPresenterFactory()
    questionsPresenterFactory()
    commentAddPresenterFactory()
    commentsPresenterFactory()
    quizStartPresenterFactory()
    forumQuestionAddEditPresenterFactory()
    kickAddEditPresenterFactory()
    postsPresenterFactory()
    chatPresenterFactory()
    commentReplyPresenterFactory()
    profileSettingPresenterFactory()
    webViewPresenterFactory()
    lecturePresenterFactory()
    tasksPresenterFactory()
    forumQuestionPresenterFactory()
    groupsPresenterFactory()
    // These values are plain definition lambdas, not Module extensions, so they are passed to
    // factory instead of being called.
    factory(definition = billingPresenterFactory)
    factory(definition = quizPresenterFactory)
    factory(definition = questsPresenterFactory)
    factory(definition = notificationsPresenterFactory)
    factory(definition = groupPostsPresenterFactory)
    // Each bare get() takes its type from the constructor parameter in that position, so every one
    // of those types must be bound when the presenter is requested.
    factory { AchievementsPresenter(get(), get()) }
    factory { AuthPresenter(get(), get(), get()) }
    factory { BookmarksCommentsPresenter(get(), get()) }
    factory { BookmarksForumQuestionsPresenter(get(), get()) }
    factory { BookmarksLecturesPresenter(get(), get()) }
    factory { BookmarksPostsPresenter(get(), get()) }
    factory { BookmarksQuestionsPresenter(get(), get()) }
    factory { BookmarksTasksPresenter(get(), get()) }
    factory { IdePresenter(get(), get(), get()) }
    factory { LanguagesPresenter(get(), get(), get()) }
    factory { LecturesInLevelPresenter(get(), get(), get()) }
    factory { GroupPresenter(get(), get()) }
    factory { LecturesPresenter(get(), get()) }
    factory { LevelPresenter(get(), get()) }
    factory { LoginBySecretKeyPresenter(get(), get(), get(), get()) }
    factory { MainPresenter(get(), get(), get(), get()) }
    factory { NotificationEventManager(get(), get(), get()) }
    factory { NotificationPresenter(get(), get()) }
    factory { PostPresenter(get(), get(), get()) }
    factory { QuestionAddEditPresenter(get(), get()) }
    factory { QuestionPresenter(get(), get()) }
    factory { RecoveryPresenter(get(), get(), get()) }
    factory { RegistrationPresenter(get(), get(), get(), get()) }
    factory { SplashPresenter(get(), get(), get()) }
    factory { TaskTypingPresenter(get(), get(), get()) }
    factory { TaskVideoPresenter(get(), get()) }
}
