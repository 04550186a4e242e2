// Stand-in for the Pluto debug tool (com.plutolib:pluto): there is no debug UI here; installing
// only logs which plugins were asked for.
package com.pluto

import android.app.Application
import android.util.Log
import com.pluto.plugin.Plugin

object Pluto {

    class Installer(private val application: Application) {
        private val plugins = mutableListOf<Plugin>()

        fun addPlugin(plugin: Plugin): Installer = apply { plugins.add(plugin) }

        fun install() {
            Log.d("Pluto", "No debug UI in ${application.packageName}; plugins ${plugins.map { it.identifier }}")
        }
    }
}
