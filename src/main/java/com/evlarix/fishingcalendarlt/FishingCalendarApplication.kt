/*
 * Sets up app-wide services once when the process is created: AppContainer, purchase handling, the
 * Facebook SDK and startup work, in that order. It then watches the process lifecycle and the
 * system default network. When the whole app comes to the foreground, the observer calls
 * AppContainer's network-resume hook. When the app goes to the background, it reloads data from
 * the server and reschedules reminders.
 */
package com.evlarix.fishingcalendarlt

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.core.AppContainer
import app.reminder.ReminderScheduler
import startup.StartupInitializer
import com.facebook.FacebookSdk
import purchase.PurchaseChangeHandler

class FishingCalendarApplication : Application() {

    companion object {
        private val TAG = FishingCalendarApplication::class.java.simpleName
        private lateinit var appForegroundObserver: AppForegroundObserver

    }

    /**
     * ProcessLifecycleOwner sends onStart when the first activity starts. It sends onStop, after a
     * short delay, once the last activity stops, so single screen changes do not trigger it.
     */
    inner class AppForegroundObserver : DefaultLifecycleObserver {

        private var isInForeground = false

        override fun onStart(owner: LifecycleOwner) {
            this.isInForeground = true
            Log.d("AppState", "App is in FOREGROUND")
            AppContainer.onNetworkResume()
        }

        override fun onStop(owner: LifecycleOwner) {
            this.isInForeground = false
            Log.d("AppState", "App is in BACKGROUND")

            // Background is the point where data is reloaded, so reminders are rescheduled
            // afterwards against the refreshed state.
            AppContainer.reloadFromServer()
            ReminderScheduler.reschedule(AppContainer.appContext)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Must run first because later steps and the observer read AppContainer.appContext.
        AppContainer.init(this)

        PurchaseChangeHandler.init(this)

        FacebookSdk.fullyInitialize()

        StartupInitializer.init(this);

        appForegroundObserver = AppForegroundObserver()
        ProcessLifecycleOwner.get().lifecycle.addObserver(appForegroundObserver)

        val connectivityManager =
            AppContainer.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Tracks the system default network for the rest of the process, feeding AppContainer's
        // network type.
        connectivityManager.registerDefaultNetworkCallback(
            NetworkStateCallback(connectivityManager)
        )
    }
}
