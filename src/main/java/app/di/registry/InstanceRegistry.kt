/*
 * Keeps, for one definition scope, a map from a key built by describe from a type and qualifier to
 * the instance factory for that definition. Definitions come in through loadDefinitions,
 * loadDefinition or registerDefinition, which build a single or factory instance factory from the
 * definition's kind and store it under the primary type key and each secondary type key.
 * resolveInstance hands the stored factory a fresh InstanceContext for this scope, and
 * createEagerInstances can only reach factories registered before it runs. The map is a plain
 * HashMap with no locking.
 */
package app.di.registry

import app.di3.DiApplication
import app.di.definition.Definition
import app.di5.describe
import app.di5.InstanceKind
import app.di.instance.FactoryInstanceFactory
import app.di.instance.InstanceContext
import app.di.instance.InstanceFactory
import app.di.instance.SingleInstanceFactory
import app.di.scope.DefinitionScope
import app.logging.LogLevel
import app.values.Values

class InstanceRegistry(private val koin: DiApplication, private val scope: DefinitionScope) {

    private val _instances = hashMapOf<String, InstanceFactory<*>>()
    val instances: Map<String, InstanceFactory<*>>
        get() = _instances

    fun loadDefinitions(definitions: Set<Definition<*>>) {
        definitions.forEach {
            // Checking the level first means the log strings are not built at all when debug
            // output is off.
            if (koin.logger.isLevelEnabled(LogLevel.DEBUG)) {
                if (scope.definition.isRoot) {
                    koin.logger.debug("- $it")
                } else {
                    koin.logger.debug("$scope -> $it")
                }
            }
            registerDefinition(it, allowOverride = false)
        }
    }

    fun loadDefinition(definition: Definition<*>) {
        registerDefinition(definition, allowOverride = false)
    }

    fun createEagerInstances() {
        instances.values.mapNotNull { it as? SingleInstanceFactory<*> }
            .filter { it.definition.options.isCreatedAtStart }
            .forEach { it.get(InstanceContext(koin = koin, scope = scope)) }
    }

    /**
     * Returns null when no factory is stored under indexKey; the parameters lambda is passed into
     * the context unevaluated.
     */
    fun <T> resolveInstance(indexKey: String, parameters: (() -> Values)): T? =
        _instances[indexKey]?.get(createContext(parameters)) as? T

    private fun register(indexKey: String, factory: InstanceFactory<*>, allowOverride: Boolean) {
        // A repeated key without override makes error throw IllegalStateException, leaving the
        // earlier factory in place.
        if (_instances.containsKey(indexKey)) {
            if (!allowOverride) {
                error("InstanceRegistry already contains index '$indexKey'")
            }
        }
        _instances[indexKey] = factory
    }

    private fun registerIfAbsent(indexKey: String, factory: InstanceFactory<*>) {
        if (!_instances.containsKey(indexKey)) {
            _instances[indexKey] = factory
        }
    }

    fun registerDefinition(definition: Definition<*>, allowOverride: Boolean) {
        // Either the definition's own option or the caller's flag is enough to replace an existing
        // entry.
        val override = definition.options.override || allowOverride
        val mappedInstance = createInstance(
            koin = koin,
            definition = definition
        )
        // The same factory object is stored under the primary key and every secondary key.
        register(
            describe(definition.primaryType, definition.qualifier),
            mappedInstance,
            override
        )
        // Without override, a secondary key already taken is kept silently, so only a clash on the
        // primary type throws.
        definition.secondaryTypes.forEach { secondaryType ->
            if (override) {
                register(
                    describe(secondaryType, definition.qualifier),
                    mappedInstance,
                    override
                )
            } else {
                registerIfAbsent(
                    describe(secondaryType, definition.qualifier),
                    mappedInstance
                )
            }
        }
    }

    private fun createInstance(
        koin: DiApplication,
        definition: Definition<*>
    ): InstanceFactory<*> = when (definition.kind) {
        InstanceKind.Single -> SingleInstanceFactory(
            koin = koin,
            definition = definition
        )

        InstanceKind.Factory -> FactoryInstanceFactory(
            koin = koin,
            definition = definition
        )
    }

    private fun createContext(parameters: (() -> Values)?) = InstanceContext(
        koin = koin,
        scope = scope,
        parameters = parameters
    )
}
