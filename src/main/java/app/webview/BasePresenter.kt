package app.webview

import app.ui.base.BasePresenterImpl
import yc.k0_2

/**
 * Fixes the presenter base to WebContentView, the view type subclasses drive.
 */
abstract class BasePresenter(scope: k0_2) : BasePresenterImpl<WebContentView>(scope)
