package app.ui.popup

import android.content.Context
import android.view.View
import android.widget.PopupWindow

/** A popup shown next to a view: below it, or above it when there is no room below. */
open class AnchoredPopupWindow(context: Context) : PopupWindow(context) {
    fun show(anchor: View) = showAsDropDown(anchor)
}
