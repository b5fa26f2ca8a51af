/*
 * Wraps a ProfileView in edit mode together with an avatar image and two buttons, and forwards
 * their taps to an outside EditProfileViewListener. The constructor first wires the click
 * handlers, then switches the inner profile view to EDIT and rebinds it. A tap on the avatar image
 * saves the profile: it hides the keyboard, calls onSaved, then returns the inner name field to
 * its non-editing layout. Events from the inner view go to an EditProfileViewProfileListener that
 * is given this view.
 */
package com.evlarix.fishingcalendarlt.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.ui.binding.ProfileBinding
import app.util.KeyboardUtils

class EditProfileView : FrameLayout {

    interface EditProfileViewListener {
        fun onChangeImage()
        fun onNameChanged(name: String)
        fun onCancel()
        fun onSaved()
        fun onDeleteRequested()
        fun onChangeAvatar()
        fun logout()
    }

    private var binding = ProfileBinding.inflate(LayoutInflater.from(context), this, true)

    private var editProfileViewListener: EditProfileViewListener? = null

    companion object {
        /**
         * Gives code outside the class read access to the private listener; it returns null when
         * none is set.
         */
        @JvmStatic fun getListener(view: EditProfileView): EditProfileViewListener? = view.editProfileViewListener
    }

    fun setEditProfileViewListener(listener: EditProfileViewListener?) {
        editProfileViewListener = listener
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

        initActions()

        // The inner ProfileView already bound itself once with no type; rebinding as EDIT makes
        // its banner and avatar visible.
        initEditMode()
    }

    fun initEditMode() {
        binding.profileView.currentType = ProfileView.Type2.EDIT
        binding.profileView.bindProfile()
    }

    private fun initActions() {
        binding.avatarImage.setOnClickListener {
            saveProfile()
        }

        binding.profileView.profileViewListener = EditProfileViewProfileListener(this)

        binding.firstButton.setOnClickListener {
            editProfileViewListener?.onDeleteRequested()
        }

        binding.secondButton.setOnClickListener {
            editProfileViewListener?.logout()
        }
    }

    fun saveProfile() {
        KeyboardUtils.hideKeyboard(this)

        // The listener is told first, while the name field is still enabled and visible;
        // resetEditState then disables and hides it.
        editProfileViewListener?.onSaved()

        binding.profileView.resetEditState()
    }

}
