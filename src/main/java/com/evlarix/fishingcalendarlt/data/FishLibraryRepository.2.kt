package com.evlarix.fishingcalendarlt.data

/**
 * The first non-blank entry of names wins; otherwise latinName is used.
 */
val FishLibrarySpecieData.primaryName: String
    get() {
        val localized = names?.firstOrNull { it.isNotBlank() }
        return if (localized.isNullOrBlank()) {
            latinName
        } else {
            localized
        }
    }
