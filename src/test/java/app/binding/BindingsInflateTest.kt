/*
 * Finds every generated binding class by listing the class files next to ItemLikeBinding, keeps
 * those with a three-argument inflate, and inflates each into a FrameLayout under the app theme
 * with Robolectric. Each binding must add exactly one child, and every public instance field must
 * be non-null, with non-View fields checked recursively field by field.
 */
package app.binding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.hitechrush.codegym.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsInflateTest {

    @Test
    fun everyBindingInflatesItsLayoutUnderTheAppThemeAndFindsItsViews() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // Works only when classes load from a directory; a jar URI is not hierarchical, and the
        // File constructor would throw.
        val dir = File(ItemLikeBinding::class.java.getResource("ItemLikeBinding.class")!!.toURI()).parentFile!!
        val bindings = dir.list()!!.filter { it.endsWith("Binding.class") }
            .map { Class.forName("app.binding." + it.removeSuffix(".class")) }
            .filter { c -> c.methods.any { it.name == "inflate" && it.parameterCount == 3 } }
        // Guards against the scan finding few or no classes, which would let the loop pass with
        // nothing checked.
        assertTrue(bindings.size > 80)
        for (binding in bindings) {
            val inflate = binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            val parent = FrameLayout(context)
            // Passing true for attachToParent makes inflate add the root to the parent, which the
            // childCount check then confirms.
            val instance = inflate.invoke(null, inflater, parent, true)
            assertEquals(binding.simpleName, 1, parent.childCount)
            assertFieldsFound(binding.simpleName, instance)
        }
    }

    private fun assertFieldsFound(name: String, binding: Any) {
        for (field in binding.javaClass.fields) {
            if (Modifier.isStatic(field.modifiers)) continue
            val value = field.get(binding)
            assertNotNull("$name.${field.name}", value)
            if (value !is View) assertFieldsFound("$name.${field.name}", value)
        }
    }
}
