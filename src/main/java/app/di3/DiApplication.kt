/*
 * Holds a KoinCore and a set of loaded modules. The core starts only when it has no root scope
 * yet. Modules are added to the set and registered with the core under one lock, so both change
 * together.
 */
package app.di3

import app.di.registry.KoinCore
import app.di.registry.ScopedValues
import app.logging.ConsoleLogger
import app.logging.Logger
import app.module.KoinModule

class DiApplication {

    val core = KoinCore(this)
    private val registry = ScopedValues(this)

    var logger: Logger = ConsoleLogger()
    private val modules = HashSet<KoinModule>()

    fun startIfNeeded() {
        if (core.rootScope == null) {
            core.start()
        }
    }

    fun reset() {
        // Makes sure the core has started before its scope registry is closed.
        startIfNeeded()
        core.scopeRegistry.close()
    }

    fun start() {
        core.start()
    }

    fun loadModules(modules: List<KoinModule>) {
        synchronized(this) {
            this.modules.addAll(modules)
            core.registerModules(modules)
        }
    }
}
