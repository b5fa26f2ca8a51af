package com.evlarix.fishingcalendarlt

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import app.support.AppInfo
import com.evlarix.fishingcalendarlt.data.database.AppDatabase
import com.evlarix.fishingcalendarlt.data.server.TestBackend
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What Android does for the app's process and its screens, and Robolectric leaves to the test. */
object AppProcess {

    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Attaches each content provider of the manifest, highest initOrder first, as Android does at
     * process start: Firebase's, Facebook's and androidx.startup's initializers run (the last sets
     * ProcessLifecycleOwner going), and FileProvider serves the app's files (it also forgets the
     * folders of an earlier test's process).
     */
    fun startProviders() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
        for (provider in info.providers.orEmpty().sortedByDescending { it.initOrder }) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider::class.java)).create(provider)
        }
    }

    /** Starts a screen from its intent; get() follows it when the app recreates it. */
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { screens += it; idle() }

    /** Starts the screen of [type] that [from] asked for, from its intent. */
    fun <T : Activity> opened(from: Activity, type: Class<T>): T =
        start(type, generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == type.name }).get()

    /** The main screen of a user who has seen the onboarding, started as the launcher starts it. */
    fun mainScreen(): ActivityController<FishingCalendarMainActivity> {
        AppInfo.INSTANCE.markOnboardingSeen()
        startProviders()
        return start(FishingCalendarMainActivity::class.java)
    }

    /**
     * Closes the screens the test started, and lets their data observers stop (LiveData's collection
     * ends 5 s after its last observer leaves), so no screen of this test waits on the next one's work.
     */
    fun close() {
        screens.forEach { it.close() }
        screens.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
    }

    /**
     * The replacement server up, and a phone with no catches or places: the database outlives a
     * test in Robolectric's shared sandbox.
     */
    fun emptyDatabase() {
        TestBackend.server
        runBlocking(Dispatchers.IO) { AppDatabase.database.clearAllTables() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
