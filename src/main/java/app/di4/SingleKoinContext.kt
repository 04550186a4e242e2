/*
 * Keeps at most one DiApplication. start builds it from the builder under a lock and throws if one
 * already exists; get fails until start has run.
 */
package app.di4

import app.di3.DiApplication
import app.di3.DiApplicationBuilder
import org.koin.core.error.KoinAppAlreadyStartedException

class SingleKoinContext : KoinContext {
    private var koin: DiApplication? = null

    override fun start(koinApplication: DiApplicationBuilder) {
        synchronized(this){
            if (this.koin != null)
                throw KoinAppAlreadyStartedException("A Koin Application has already been started")
            this.koin = koinApplication.diApplication()
        }
    }

    override fun get(): DiApplication =
        checkNotNull (koin){ "KoinApplication has not been started" }
}
