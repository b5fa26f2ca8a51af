package app.ui.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.res.AppStyleIds
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Inflates every binding class of the build through its own inflate() with the app's theme: a
 * view missing from its layout, a view of another type or a missing resource fails it.
 */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    private fun bindingClasses(): List<Class<*>> {
        val folder = File(javaClass.classLoader!!.getResource("app/ui/binding/TextLabelBinding.class")!!.toURI()).parentFile
        return folder.list()!!.filter { it.endsWith("Binding.class") || Regex("Binding\\d+\\.class").containsMatchIn(it) }
            .map { Class.forName("app.ui.binding." + it.removeSuffix(".class")) }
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
                if (inflate(type, inflater, context) != null) inflated++
            } catch (e: InvocationTargetException) {
                failures += "${type.simpleName}: ${generateSequence(e.targetException) { it.cause }.last()}"
            }
        }
        assertEquals("", failures.joinToString("\n"))
        assertTrue("bindings inflated: $inflated", inflated >= 125)
    }
}
