// Stand-in for the Pluto network plugin (com.plutolib.plugins:network): the plugin of the network
// calls that PlutoOkhttpInterceptor passes on.
package com.pluto.plugins.network

import com.pluto.plugin.Plugin

class PlutoNetworkPlugin(identifier: String = "network") : Plugin(identifier)
