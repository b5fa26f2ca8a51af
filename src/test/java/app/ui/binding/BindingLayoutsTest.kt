package app.ui.binding

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import app.res.AppStyleIds
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Inflates every binding class of the build through its own inflate() with the app's theme: a
 * view missing from its layout, a view of another type or a missing resource fails it. Each one is
 * then laid out at the screen's size, with a word in each text that the code sets: a shown text,
 * image or clickable view with no size, off the screen (outside a scrolling list), or over another
 * such view fails it, but for the views that the code itself stacks or shows one at a time.
 */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    private fun bindingClasses(): List<Class<*>> {
        val folder = File(javaClass.classLoader!!.getResource("app/ui/binding/TextLabelBinding.class")!!.toURI()).parentFile
        return folder.list()!!.filter { it.endsWith("Binding.class") || Regex("Binding\\d+\\.class").containsMatchIn(it) }
            .map { Class.forName("app.ui.binding." + it.removeSuffix(".class")) }
    }

    /** Per binding, the views (id names) that the code shows in turn or over the others: hidden for the check. */
    private val shownInTurn = mapOf(
        "MainScreenBinding2" to setOf("catchesScreen", "feedScreen", "toolsScreen", "settingsScreen", "dayDetails", "locationScreen"),
        "ToolsHubBinding" to setOf("knotsView", "identifyView", "libraryView", "linesView"),
        "CatchesBinding" to setOf("catchesMap", "backButton", "leftIcon", "clearIcon", "searchIcon", "inputLayout"),
        "OnboardingSignInBinding" to setOf("signInView"),
        "EditProfileBinding" to setOf("resIdLowO9", "resIdLowAe"),
        "SearchBarBinding2" to setOf("backButton", "leftIcon", "clearIcon", "searchIcon", "inputLayout"),
    )

    /**
     * Views that the code stacks on purpose, in any binding: UserProfilePhotoView's initials over
     * its photo, and the layered images that the feature art views (CollageFeatureView,
     * SlideFeatureView) add themselves.
     */
    private val stacked = setOf(setOf("imageTitle", "imageView"), setOf("ImageView"))

    private fun idName(view: View) = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)

    private fun layoutFaults(type: Class<*>, binding: Any, context: Context): List<String> {
        val root = type.getMethod("getRoot").invoke(binding) as View
        val screen = root.parent as? FrameLayout ?: FrameLayout(context).apply { addView(root, root.layoutParams ?: FrameLayout.LayoutParams(-1, -2)) }
        root.allViews.filterIsInstance<TextView>().filter { it.text.isEmpty() }.forEach { it.text = "Text" }
        root.allViews.filter { it.id != View.NO_ID && idName(it) in shownInTurn[type.simpleName].orEmpty() }.forEach { it.visibility = View.GONE }
        val metrics = context.resources.displayMetrics
        screen.measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY))
        screen.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        fun rect(view: View): Rect {
            val r = Rect(0, 0, view.width, view.height)
            var v = view
            while (v !== screen) { r.offset(v.left - (v.parent as View).scrollX, v.top - (v.parent as View).scrollY); v = v.parent as View }
            return r
        }
        fun up(view: View) = generateSequence(view) { it.parent as? View }
        fun scrollers(view: View) = up(view).drop(1).filter { it is ScrollView || it is RecyclerView }
        // The part of a view that its scrolling lists show.
        fun shownRect(view: View) = rect(view).also { r -> scrollers(view).forEach { if (!r.intersect(rect(it))) r.setEmpty() } }
        val shown = root.allViews.filter { up(it).all { v -> v.visibility == View.VISIBLE } && (it is TextView || it is ImageView || it.isClickable) }.toList()
        val faults = mutableListOf<String>()
        val screenRect = Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
        for ((i, a) in shown.withIndex()) {
            val ra = shownRect(a)
            if (a.width == 0 || a.height == 0) faults += "${type.simpleName}: ${idName(a)} has no size"
            else if (scrollers(a).none() && !screenRect.contains(ra)) faults += "${type.simpleName}: ${idName(a)} off the screen at $ra"
            for (b in shown.drop(i + 1)) {
                if (a.allViews.contains(b) || b.allViews.contains(a) || setOf(idName(a), idName(b)) in stacked) continue
                if (Rect.intersects(ra, shownRect(b))) faults += "${type.simpleName}: ${idName(a)} over ${idName(b)}"
            }
        }
        return faults
    }

    private fun inflate(type: Class<*>, inflater: LayoutInflater, context: Context): Any? {
        val methods = type.methods.filter { it.name == "inflate" }
        methods.firstOrNull { it.parameterTypes.size == 3 }?.let { return it.invoke(null, inflater, FrameLayout(context), false) }
        methods.firstOrNull { it.parameterTypes.size == 2 }?.let {
            // A merge layout goes into a parent of the binding's root type.
            val parent = type.getMethod("getRoot").returnType.getConstructor(Context::class.java).newInstance(context)
            return it.invoke(null, inflater, parent as ViewGroup)
        }
        return methods.firstOrNull { it.parameterTypes.size == 1 }?.invoke(null, inflater)
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        val failures = mutableListOf<String>()
        var inflated = 0
        for (type in bindingClasses()) {
            // Some views take their activity from the context, and map layouts hold a fragment:
            // each binding inflates in a new created activity with the app's theme.
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            activity.get().setTheme(AppStyleIds.lightTheme)
            val context = activity.create().get()
            val inflater = LayoutInflater.from(context)
            try {
                val binding = inflate(type, inflater, context)
                if (binding != null) { inflated++; failures += layoutFaults(type, binding, context) }
            } catch (e: Exception) {
                failures += "${type.simpleName}: ${generateSequence<Throwable>(e) { it.cause }.last()}"
            }
        }
        assertEquals("", failures.joinToString("\n"))
        assertTrue("bindings inflated: $inflated", inflated >= 125)
    }
}
