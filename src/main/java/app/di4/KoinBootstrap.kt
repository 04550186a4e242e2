package app.di4

import app.di3.DiApplicationBuilder

/**
 * Registers [koinContext] globally, starts a new application in it and then
 * applies [block] to that application.
 */
fun startWith(
    koinContext: KoinContext = SingleKoinContext(),
    block: DiApplicationBuilder.() -> Unit
): DiApplicationBuilder {
    // The context must be set before start, which looks it up; setContext throws on a second call.
    GlobalKoinContext.setContext(koinContext)
    val koinApplication = DiApplicationBuilder.create()
    GlobalKoinContext.start(koinApplication)
    koinApplication.block()
    koinApplication.complete()
    return koinApplication
}
