/*
 * Each call resolves an IdePresenter from the root scope of the Koin instance reachable through
 * the given ComponentCallbacks. The qualifier and parameters are passed through as given.
 */
package ru.lanrafen.android.ui.ide

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import app.qualifier.Qualifier
import presenter.IdePresenter

class ServiceInjector(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?
) : () -> IdePresenter {
  override fun invoke(): IdePresenter

    = callbacks.getKoin().let { koin ->
      koin.scopeRegistry.rootScope.get(
              clazz = IdePresenter::class, qualifier = qualifier, parameters = parameters
      )
    }
}
