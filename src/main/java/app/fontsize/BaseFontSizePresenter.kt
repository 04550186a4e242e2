/*
 * Fixes FontSizeView as the view type that font-size presenters expose through ViewProvider.
 */
package app.fontsize

import app.ui.base.ViewProvider

abstract class BaseFontSizePresenter : ViewProvider<FontSizeView>
