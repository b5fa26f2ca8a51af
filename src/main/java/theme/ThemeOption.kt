package theme

/** A display theme the user can choose: its name and its style. */
data class ThemeOption(val name: String, val themeResId: Int)
