// Stand-in for the Pluto debug tool (com.plutolib:plugin): what Pluto.Installer accepts.
package com.pluto.plugin

abstract class Plugin(val identifier: String)
