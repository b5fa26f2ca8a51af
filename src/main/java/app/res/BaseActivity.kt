package app.res

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.AppContainer

/** The activities' base: applies the theme the user chose before the activity builds its views. */
open class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        AppContainer.applyTheme(this)
        super.onCreate(savedInstanceState)
    }
}
