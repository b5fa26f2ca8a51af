package com.evlarix.fishingcalendarlt.data

import network.NetworkMonitor.NetworkType

// Reacts to a network type change; currently nothing is done here.
internal suspend fun CatchSyncRepository.connectionCheckCoroutine(
    old: NetworkType,
    new: NetworkType
) {
}
