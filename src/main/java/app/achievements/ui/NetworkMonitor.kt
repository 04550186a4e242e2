/*
 * Tracks whether the active network is connected and tells listeners on the main thread when that
 * changes. After register, connectivity callbacks call onNetworkChanged, which re-reads the active
 * network and compares it with the cached flag. It posts a notification only on a real change, and
 * unregister stops the callbacks.
 */
package app.achievements.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Handler

class NetworkMonitor(context: Context) : ConnectivityManager.NetworkCallback() {
    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val networkRequest: NetworkRequest = NetworkRequest.Builder().build()
    private val listeners = ArrayList<ConnectionListener>()
    private var handler: Handler
    private var connected = false

    /**
     * Example: losing Wi-Fi while mobile data stays active still reads true, so nothing is posted.
     */
    private fun onNetworkChanged() {
        val isConnectedNow = isConnected()
        if (connected != isConnectedNow) {
            connected = isConnectedNow

            // Listeners run later on the main Looper and read connected as it stands then.
            handler.post { notifyListeners(this) }
        }
    }

    private fun notifyListeners(networkMonitor: NetworkMonitor) {
        with(networkMonitor) {
            for (l in listeners) {
                l.onConnectionChanged(connected)
            }
        }
    }

    fun isConnected(): Boolean {
        val netInfo = connectivityManager.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }

    fun addListener(l: ConnectionListener) {
        if (!listeners.contains(l)) {
            listeners.add(l)
        }
    }

    fun register() {
        connectivityManager.registerNetworkCallback(networkRequest, this)
    }

    fun unregister() {
        connectivityManager.unregisterNetworkCallback(this)
    }

    fun removeListener(l: ConnectionListener) {
        if (listeners.contains(l)) {
            listeners.remove(l)
        }
    }

    override fun onAvailable(network: Network) {
        onNetworkChanged()
    }

    override fun onLost(network: Network) {
        onNetworkChanged()
    }

    fun interface ConnectionListener {
        fun onConnectionChanged(connected: Boolean)
    }

    /**
     * Initializers run in textual order, so connectivityManager is set before isConnected is
     * called here.
     */
    init {
        handler = Handler(context.mainLooper)
        connected = isConnected()
    }
}
