package com.evlarix.fishingcalendarlt.data

import app.core.AppContainer.NetworkType

// Reacts to a network type change; currently nothing is done here.
internal suspend fun CatchSyncRepository.connectionCheckCoroutine(
    old: NetworkType,
    new: NetworkType
) {
}
