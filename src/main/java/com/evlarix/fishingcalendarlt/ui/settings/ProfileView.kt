/*
 * Shows the current account's email, name and photo, with the layout chosen by currentType.
 * bindProfile reads AccountState and sets the visibility of each part; a banner tap turns the name
 * into an editable field, and resetEditState turns it back. Photo taps open a
 * SettingsAddImagePopup whose choices go to a ProfileSettingsImageListener, and name field events
 * go to a ProfileNameInputListener; both are given this view, and the companion accessors let them
 * reach its binding and listener. currentType must be set before bindProfile is called for the
 * mode to take effect.
 */
package com.evlarix.fishingcalendarlt.ui.settings

import account.AccountState
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.res.AppStringIds
import app.res.DrawableRes
import app.ui.binding.ProfileEditBinding
import app.util.KeyboardUtils
import app.util.ResourceUtils

class ProfileView : FrameLayout {

    /**
     * A null value lays the view out the same as PREVIEW, with the banner, the avatar and an empty
     * name all hidden.
     */
    var currentType: Type2? = null
    /**
     * Holds the name text captured when editing starts; ProfileNameInputListener compares the
     * typed value against it.
     */
    var savedName: String = ""

    interface ProfileViewListener {
        fun onImageChange()
        fun onNameChanged(name: String)
        fun onEditStart()
        fun onEditComplete()
    }

    enum class Type2 {
        PREVIEW, EDIT, IMAGE
    }

    private var binding = ProfileEditBinding.inflate(LayoutInflater.from(context), this, true)

    var profileViewListener: ProfileViewListener? = null

    companion object {
        @JvmStatic fun getBinding(view: ProfileView): ProfileEditBinding = view.binding
        @JvmStatic fun getListener(view: ProfileView): ProfileViewListener? = view.profileViewListener
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

        // The no-image text size is 30 dp, converted to pixels for the current screen density.
        binding.profilePhoto.setNoImageTextSize(ResourceUtils.dpToPx(context, 30f))

        initActions()

        // This first bind runs while currentType is still null, so the view starts in the preview
        // layout until a caller sets a type and binds again.
        bindProfile()
    }

    private fun initActions() {
        binding.bannerView.setOnClickListener {
            // The enabled state of the name field serves as the editing flag; bindProfile and
            // resetEditState both clear it.
            if (binding.nameInput.isEnabled) {
                // already editing
                return@setOnClickListener
            }
            binding.nameInput.visibility = View.VISIBLE
            binding.bioLabel.visibility = View.GONE

            // The text is captured before editing starts, so the name listener has something to
            // compare the typed value against.
            savedName = binding.nameInput.text.toString()

            binding.bannerView.visibility = View.GONE

            binding.nameInput.isEnabled = true
            binding.nameInput.requestFocus()

            binding.nameInput.setBackgroundResource(DrawableRes.nameInputBackground)
            // The cursor goes to the end of the existing text; for "Tom" the selection is set to
            // 3.
            binding.nameInput.text?.let {
                binding.nameInput.setSelection(it.length)
            }

            KeyboardUtils.showKeyboard(this)
        }
        binding.photoContainer.setOnClickListener {
            // The avatar is only visible in EDIT or IMAGE mode, so the popup never opens in the
            // other modes.
            if (binding.avatarView.visibility == View.VISIBLE) {
                val popup = SettingsAddImagePopup(context)
                popup.show(binding.photoContainer)
                popup.listener = ProfileSettingsImageListener(this)
            }
        }

        binding.nameInput.setBackImeEventEditTextListener(ProfileNameInputListener(this))
    }

    /**
     * Reverses the banner tap's changes, but neither bioLabel's text nor savedName is updated
     * here.
     */
    fun resetEditState() {
        binding.nameInput.isEnabled = false
        KeyboardUtils.hideKeyboard(this)
        binding.nameInput.setBackgroundResource(android.R.color.transparent)
        binding.bannerView.visibility = View.VISIBLE
        binding.nameInput.visibility = View.GONE
        binding.bioLabel.visibility = View.VISIBLE
    }

    fun bindProfile() {
        binding.nameLabel.text = AccountState.currentUser()?.email ?: ""
        binding.nameLabel.visibility = View.VISIBLE

        val name = AccountState.getUserName()

        binding.nameInput.setText(name)
        binding.bioLabel.text = name

        // A present name is shown in the label, while a missing name shows the placeholder only in
        // EDIT mode and hides the label in any other mode.
        if (name != null) {
            binding.nameInput.visibility = View.GONE
            binding.bioLabel.visibility = View.VISIBLE
        } else {
            if (currentType == Type2.EDIT) {
                binding.nameInput.visibility = View.GONE
                binding.bioLabel.visibility = View.VISIBLE
                binding.bioLabel.setText(AppStringIds.namePlaceholder)
            } else {
                binding.nameInput.visibility = View.GONE
                binding.bioLabel.visibility = View.GONE
            }
        }

        // Because the banner is shown only in EDIT mode, editing can only start there.
        binding.bannerView.visibility = if (currentType == Type2.EDIT) View.VISIBLE else View.GONE
        binding.avatarView.visibility = if (currentType == Type2.EDIT || currentType == Type2.IMAGE) View.VISIBLE else View.GONE

        // Clearing this lets the banner tap's guard treat the view as not editing after a rebind.
        binding.nameInput.isEnabled = false

        // IMAGE mode overrides the choices above and leaves only the photo and the avatar.
        if (currentType == Type2.IMAGE) {
            binding.nameInput.visibility = View.GONE
            binding.bioLabel.visibility = View.GONE
            binding.nameLabel.visibility = View.GONE
        }

        binding.profilePhoto.loadCurrentUser()
    }
}
