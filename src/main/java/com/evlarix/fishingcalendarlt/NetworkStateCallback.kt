/*
 * Keeps AppContainer's network type in step with the system default network. It is set to Wi-Fi or
 * mobile when a network becomes available, and to not connected when it is lost.
 */
package com.evlarix.fishingcalendarlt

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.core.AppContainer

class NetworkStateCallback(private val manager: ConnectivityManager): ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        // Capabilities can be null if the network vanished already; the type is then left
        // unchanged.
        val network = manager.getNetworkCapabilities(network) ?: return

        when {
            network.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                AppContainer.setNetworkType(AppContainer.NetworkType.WIFI)
            }
            else -> {
                // Any non-Wi-Fi transport, such as Ethernet, is reported as MOBILE.
                AppContainer.setNetworkType(AppContainer.NetworkType.MOBILE)
            }
        }
    }

    override fun onLost(network: Network) {
        AppContainer.setNetworkType(AppContainer.NetworkType.NOT_CONNECTED)
    }
}
