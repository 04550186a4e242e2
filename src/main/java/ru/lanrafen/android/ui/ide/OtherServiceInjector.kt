/*
 * On each call, gets the Koin instance reachable from the given ComponentCallbacks and resolves a
 * ReviewRequester from its root scope. The optional qualifier and parameters are passed through
 * unchanged.
 */
package ru.lanrafen.android.ui.ide

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import app.qualifier.Qualifier
import app.achievements.ui.ReviewRequester

class OtherServiceInjector(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?
) : () -> ReviewRequester {
  override fun invoke(): ReviewRequester

    = callbacks.getKoin().let { koin ->
      koin.scopeRegistry.rootScope.get(
              clazz = ReviewRequester::class, qualifier = qualifier, parameters = parameters
      )
    }
}
