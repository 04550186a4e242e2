/*
 * Checks that the real application class starts Koin with its modules, that every registered
 * definition resolves, and that at least 30 of them are presenters. It also checks that each
 * request for a CoroutineScope gets a separate scope. Koin is global, so tearDown stops it to let
 * the next test's application start it again.
 */
package ru.lanrafen.android

import org.junit.After
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() {
        // Koin refuses a second start while one is running, so without this the next Robolectric
        // application would fail to start.
        stopKoin()
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun appStartsWithItsModulesAndEveryDefinitionResolves() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val koin = GlobalContext.get()
        // Several instance entries can share one bean definition, so distinct keeps each
        // definition to a single resolve.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        assertTrue(definitions.count { it.primaryType.simpleName!!.endsWith("Presenter") } >= 30)
        // The definition's own text is the assertion message, so a failure names the definition
        // that did not resolve.
        definitions.forEach { assertNotNull(it.toString(), koin.get<Any>(it.primaryType, it.qualifier)) }

        // A screen that closes cancels its own scope, and only that one.
        val closed = koin.get<CoroutineScope>()
        val open = koin.get<CoroutineScope>()
        // Two gets return separate scopes, so cancelling one leaves the other active.
        closed.cancel()
        assertFalse(closed.isActive)
        assertTrue(open.isActive)
    }
}
