package app.ui.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextLabelBindingTest {
    @Test
    fun inflatesItsLayoutWithTheLabel() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat)

        val binding = TextLabelBinding.inflate(LayoutInflater.from(context), null, false)

        assertSame(binding.textView, binding.root.getChildAt(0))
    }
}
