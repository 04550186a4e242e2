/*
 * Registers a Koin factory that builds a new QuizStartPresenter on each request, resolving
 * Repository, PreferenceStore, CoroutineScope and the ThemeController, passed as themeManager; any
 * injection parameters are ignored.
 */
package app.di

import managers.PreferenceStore
import app.achievements.ui.ThemeController
import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import ui.quizzes.start.QuizStartPresenter

val quizStartPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        QuizStartPresenter(
            repository = get<Repository>(),
            preferencesManager = get<PreferenceStore>(),
            themeManager = get<ThemeController>(),
            scope = get<CoroutineScope>(),
        )
    }
}
