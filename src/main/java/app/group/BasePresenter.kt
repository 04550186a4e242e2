package app.group

import app.ui.base.BasePresenterImpl
import yc.k0_2

/**
 * Fixes the view type to GroupView and hands scope to BasePresenterImpl unchanged.
 */
abstract class BasePresenter(scope: k0_2): BasePresenterImpl<GroupView>(scope)
