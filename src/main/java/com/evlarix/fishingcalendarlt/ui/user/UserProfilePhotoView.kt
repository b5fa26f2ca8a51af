/*
 * Shows a user's avatar as either the loaded profile picture, the user's initials, or a tinted
 * placeholder. setUserData chooses between these. For a picture, it clears the image, records the
 * URL in photoUrl and loads the bitmap on an IO coroutine. Back on the main thread, the result is
 * applied only if photoUrl still matches, so a later call overrides an earlier slow load.
 * loadCurrentUser feeds the signed-in account through the same path.
 */
package com.evlarix.fishingcalendarlt.ui.user

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import account.AccountState
import app.core.AppContainer
import app.res.ColorRes
import app.res.DrawableRes
import app.ui.binding.ImageCardBinding
import app.util.ResourceUtils
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserProfilePhotoView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Holds the URL of the picture last requested, and is null whenever no picture is expected. It
     * serves both to skip repeated requests and to drop stale load results.
     */
    private var photoUrl: String? = null
    private var binding = ImageCardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
    }

    /**
     * The placeholder tint stays set until a loaded bitmap clears it.
     */
    private fun resetPlaceholder() {
        binding.imageView.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.profilePlaceholder))
        ImageViewCompat.setImageTintList(
            binding.imageView,
            ColorStateList.valueOf(
                ResourceUtils.resolveThemeAttribute(context, ColorRes.placeholderTint)
            )
        )
    }

    fun loadCurrentUser() {
        setUserData(AccountState.currentUser()?.convertToNormalUserData())
    }

    /**
     * The size is taken in raw pixels, not sp.
     */
    fun setNoImageTextSize(sizePx: Float) {
        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx)
    }

    fun setUserData(user: UserApiData?) {
        if (user == null) {
            // Resetting photoUrl here means a later call with a picture URL always loads again.
            photoUrl = null
            resetPlaceholder()
            binding.titleText.visibility = View.GONE
            return
        }

        if (user.isUserDeleted) {
            photoUrl = null
            resetPlaceholder()
            binding.titleText.visibility = View.GONE
            return
        }

        val fallbackText = user.getInitialsNameText()
        // With no picture, the initials are shown over an empty image. For example, "AB" shows the
        // text with no drawable, while blank initials show the placeholder behind the blank text.
        if (!user.isProfilePictureAvailable()) {
            photoUrl = null
            binding.titleText.text = fallbackText
            binding.titleText.visibility = View.VISIBLE
            if (fallbackText.isBlank()) {
                resetPlaceholder()
            } else {
                binding.imageView.setImageBitmap(null)
            }
            return
        }

        // For the same URL as the current request, nothing is redone. This also covers a load that
        // is still in flight.
        if (photoUrl == user.profilePicture) {
            return
        }

        photoUrl = user.profilePicture
        binding.titleText.text = fallbackText
        binding.titleText.visibility = View.GONE
        binding.imageView.visibility = View.VISIBLE
        // Clearing the image right away keeps the previous user's picture from showing while this
        // one loads.
        binding.imageView.setImageBitmap(null)

        MainScope().launch(Dispatchers.IO) {
            val bitmap = AppContainer.userRepository.loadProfilePicture(user)
            withContext(Dispatchers.Main) {
                // Skip the result if another picture was requested in the meantime
                if (user.profilePicture != photoUrl) {
                    return@withContext
                }
                if (bitmap != null) {
                    binding.titleText.visibility = View.GONE
                    binding.imageView.visibility = View.VISIBLE
                    // Removes the placeholder tint so the photo shows in its own colors.
                    ImageViewCompat.setImageTintList(binding.imageView, null)
                    binding.imageView.setImageBitmap(bitmap)
                } else {
                    // When the load fails, the view falls back the same way as for a user with no
                    // picture.
                    binding.titleText.text = fallbackText
                    binding.titleText.visibility = View.VISIBLE
                    if (fallbackText.isBlank()) {
                        resetPlaceholder()
                    } else {
                        binding.imageView.setImageBitmap(null)
                    }
                }
            }
        }
    }
}
