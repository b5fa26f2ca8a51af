package util

import android.graphics.drawable.Drawable

/** Sets the bounds to the given height at (0, 0), keeping the intrinsic aspect ratio. */
fun Drawable.setHeight(height: Int) {
    setBounds(0, 0, intrinsicWidth * height / intrinsicHeight, height)
}
