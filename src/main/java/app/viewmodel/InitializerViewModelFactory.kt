/*
 * Creates a view model by scanning its initializers for one whose class equals the requested class
 * exactly, then invoking it with the given extras; the no-extras overload passes
 * EmptyCreationExtras.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitializerViewModelFactory(
    vararg initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    private val initializers = initializers

    override fun <T : ViewModel> create(modelClass: Class<T>): T = create(modelClass, CreationExtras.EmptyCreationExtras)

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: T? = null
        // The loop does not stop at the first match, so with duplicate registrations for one class
        // the last one wins.
        for (init in initializers) {
            if (init.clazz == modelClass) {
                viewModel = init.initializer(extras) as? T
            }
        }

        // Throws IllegalArgumentException when no initializer's class matches.
        requireNotNull(viewModel) { "No initializer set for given class ${modelClass.name}" }
        return viewModel
    }
}
