package app.di

import app.achievements.ui.AlarmScheduler
import managers.PreferenceStore
import app.data.Repository
import kick.schedule.KickAddEditPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

/**
 * Builds a new KickAddEditPresenter per request. Its AlarmScheduler argument is named
 * kickAlarmManager, as in KickPresenter.
 */
val kickAddEditPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        KickAddEditPresenter(
            repository = get<Repository>(),
            preferencesManager = get<PreferenceStore>(),
            kickAlarmManager = get<AlarmScheduler>(),
            scope = get<CoroutineScope>(),
        )
    }
}
