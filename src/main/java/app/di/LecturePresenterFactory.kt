/*
 * Registers a Koin factory that builds a new LecturePresenter on each request from the bound
 * Repository, CoroutineScope and PreferenceStore, ignoring any injection parameters.
 */
package app.di

import managers.PreferenceStore
import app.data.Repository
import course.lecture.presenter.LecturePresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val lecturePresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        LecturePresenter(
            repository = get<Repository>(),
            scope = get<CoroutineScope>(),
            preferencesManager = get<PreferenceStore>()
        )
    }
}
