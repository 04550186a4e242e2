/*
 * Contract for a holder that starts one DI application and later hands it out.
 */
package app.di4

import app.di3.DiApplication
import app.di3.DiApplicationBuilder

interface KoinContext {

    fun start(koinApplication: DiApplicationBuilder)
    fun get(): DiApplication
}
