/*
 * Lazily creates one shared CatchSyncRepository per process from the application context.
 */
package com.evlarix.fishingcalendarlt.data

import android.content.Context

class CatchSyncRepository(context: Context) {

    companion object {
        @Volatile private var INSTANCE: CatchSyncRepository? = null
        fun getInstance(context: Context): CatchSyncRepository =
            INSTANCE ?: synchronized(this) {
                // Rechecked under the lock so threads racing past the first check create only one
                // instance.
                INSTANCE ?: CatchSyncRepository(context.applicationContext).also{ INSTANCE = it }
            }
    }
}
