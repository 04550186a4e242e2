/*
 * Registers a Koin factory that builds a new KickPresenter on each request, resolving Repository,
 * PreferenceStore, CoroutineScope and the AlarmScheduler, which it passes as kickAlarmManager;
 * injection parameters are ignored.
 */
package app.di

import app.achievements.ui.AlarmScheduler
import managers.PreferenceStore
import app.data.Repository
import app.group.KickPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val kickPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        KickPresenter(
            repository = get<Repository>(),
            preferencesManager = get<PreferenceStore>(),
            kickAlarmManager = get<AlarmScheduler>(),
            scope = get<CoroutineScope>(),
        )
    }
}
