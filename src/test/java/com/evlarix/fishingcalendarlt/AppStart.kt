package com.evlarix.fishingcalendarlt

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.evlarix.fishingcalendarlt.data.server.TestBackend
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README), not one of the tests (its name leaves it out of `mvn test`): starts
 * the app as Android's launcher would, with the replacement backend running on this machine,
 * follows the activities it opens and the main screen's tabs, and saves a screenshot of each
 * screen in target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    private val folder = File("target/screens").apply { mkdirs() }
    private var count = 0

    private fun shot(activity: Activity, name: String) {
        // Runs what the screen posted (its first load) before drawing it.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        if (view.width == 0) {
            val metrics = activity.resources.displayMetrics
            view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(folder, "%02d-%s.png".format(++count, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }

    /** Starts the activity that [from] asked for, if any. */
    private fun next(from: Activity): Activity? {
        while (true) {
            val intent: Intent = shadowOf(from).nextStartedActivity ?: return null
            // Intents for other apps (a permission prompt, a browser) are passed over.
            val name = intent.component?.className ?: continue
            val type = Class.forName(name).asSubclass(Activity::class.java)
            return Robolectric.buildActivity(type, intent).setup().get()
        }
    }

    @Test
    fun start() {
        TestBackend.server
        val app = RuntimeEnvironment.getApplication()
        AppProcess.startProviders()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Not made visible: the splash keeps the system splash up until it finishes, which on an
        // attached window would redraw without end under Robolectric's looper.
        var activity: Activity = Robolectric.buildActivity(SplashScreenActivity::class.java, launch).create().start().resume().get()
        shot(activity, "splash")
        TestBackend.await { shadowOf(activity).peekNextStartedActivity() != null }
        val main = next(activity)!!
        shot(main, main.javaClass.simpleName)
        activity = main
        // What the main screen opens at start (onboarding on a first launch), then back to it.
        while (true) {
            val opened = next(activity) ?: break
            shot(opened, opened.javaClass.simpleName)
            activity = opened
        }
        val tabs = mapOf(R.id.secondItem to "catches", R.id.thirdItem to "feed", R.id.fifthItem to "tools",
            R.id.fourthItem to "settings", R.id.firstItem to "calendar")
        val bar = main.findViewById<View>(R.id.bottomBar)!!
        for ((id, name) in tabs) {
            bar.findViewById<View>(id)!!.performClick()
            shot(main, "main-$name")
        }
    }
}
