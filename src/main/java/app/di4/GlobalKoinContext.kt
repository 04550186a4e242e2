/*
 * Holds one process-wide KoinContext. setContext registers it once, under a lock, and refuses a
 * second one; start and getKoin forward to it and fail with an error until it is set.
 */
package app.di4

import app.di3.DiApplicationBuilder

object GlobalKoinContext {

    private var context: KoinContext? = null

    private fun requireContext() = context ?: error(
        "No Koin Context configured. Please use startKoin or koinApplication DSL. "
    )

    fun getKoin () = requireContext().get()

    fun setContext(koinContext: KoinContext) =  synchronized(this){
        check(context == null) { "A KoinContext is already started"}
        context = koinContext
    }
    fun start(koinApplication: DiApplicationBuilder) = requireContext().start(koinApplication)
}
