/*
 * Runs a full-screen sign-in panel from one inflated layout that switches between three sections:
 * a method picker, an email form used for sign-in, registration and password reset, and a
 * name-entry section for the USER type. setType stores the type, toggles which section is visible,
 * then calls updateViews to refill the email field from AccountState, clear the password fields
 * and set per-type labels, and finally moves keyboard focus. Click handlers validate input and
 * hand results to the SignInViewListener; the view itself never signs anyone in. methodChosen
 * records whether the form was opened from the picker, which decides where back goes.
 */
package com.evlarix.fishingcalendarlt.ui.settings

import account.AccountState
import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.doOnPreDraw
import app.ui.binding.EditProfileBinding
import dialogs.DialogHelper
import com.evlarix.fishingcalendarlt.R
import app.util.KeyboardUtils
import app.util.ResourceUtils
import app.auth.UrlLauncher

class SignInView : FrameLayout {

    /**
     * METHOD_PICKER and USER each show their own section; SIGN_IN, REGISTER and RESET_PASSWORD
     * share the form section and differ only in what updateViews shows inside it.
     */
    enum class ViewType { METHOD_PICKER, SIGN_IN, REGISTER, RESET_PASSWORD, USER }

    interface SignInViewListener {
        fun onDismiss()
        fun onClose()
        fun onCancel()
        fun onBack()
        fun onSignUp(email: String, password: String)
        fun onNameEntered(firstName: String, lastName: String)
        fun onGoogleSignIn()
        fun onResetRequested(email: String)
        fun onSignIn(email: String, password: String)
    }

    private val binding: EditProfileBinding = EditProfileBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    /**
     * Captured once, before updateViews ever recolors the field, so the email field's original
     * color list can be restored whenever it becomes editable again after being disabled.
     */
    private val emailTextColors = binding.editTextFirst.textColors
    private var listener: SignInViewListener? = null
    /**
     * Stays null until setType or currentType assigns it; with null, updateViews only refreshes
     * the email and password fields, and a submit checks the email and then forwards nothing.
     */
    private var type: ViewType? = null
    /**
     * Set true only by the picker's second button and reset to false on entering METHOD_PICKER or
     * USER; updateViews uses it to pick the back arrow over imageViewSecond, and handleBack uses
     * it to return to the picker.
     */
    private var methodChosen = false

    companion object {
        @JvmStatic fun getBinding(view: SignInView): EditProfileBinding = view.binding
        @JvmStatic fun getListener(view: SignInView): SignInViewListener? = view.listener
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        binding.imageView.setOnClickListener { handleBack() }
        binding.constraintLayoutThird.setOnClickListener { listener?.onGoogleSignIn() }
        // methodChosen is set before setType so that the updateViews call inside setType already
        // sees it and shows the back arrow; a logged-in account opens SIGN_IN, otherwise REGISTER.
        binding.constraintLayoutSecond.setOnClickListener {
            methodChosen = true
            setType(if (AccountState.isLoggedIn()) ViewType.SIGN_IN else ViewType.REGISTER)
        }

        setupPrivacyText()

        // OR-ing the flag keeps the paint flags the view already had and only adds the underline.
        binding.textViewEighth.paintFlags = binding.textViewEighth.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.textViewEighth.setOnClickListener { onToggleModeClick() }

        binding.textViewSixth.setOnClickListener { setType(ViewType.RESET_PASSWORD) }

        binding.buttonSecond.setOnClickListener { onSubmitClick() }

        // Back-key events while the keyboard is shown
        binding.editTextFifth.setBackImeEventEditTextListener(SignInSecondFieldImeListener(this))
        binding.editTextFourth.setBackImeEventEditTextListener(SignInThirdFieldImeListener(this))
        binding.editTextFirst.setBackImeEventEditTextListener(SignInResetPasswordImeListener(this))

        binding.editTextThird.setBackImeEventEditTextListener(SignInFirstFieldImeListener(this))

        binding.button.setOnClickListener { onContinueClick() }
        binding.imageViewSecond.setOnClickListener { onSkipClick() }

        binding.profileView.currentType = ProfileView.Type2.IMAGE
        binding.profileView.profileViewListener = SignInProfileListener(this)
        binding.profileView.bindProfile()

        // type is still null here, so only the email and password fields are set up; a caller must
        // call setType to show a section.
        updateViews()
    }

    /** Scrolls to the top and hides the keyboard, then focuses the first field of the current form. */
    private fun focusInitialField() {
        binding.scrollView.scrollTo(0, 0)
        if (type == ViewType.METHOD_PICKER) {
            KeyboardUtils.hideKeyboard(this)
        } else if (type == ViewType.USER) {
            KeyboardUtils.hideKeyboard(binding.editTextSecond)
            // The keyboard is hidden at once and shown again 100 ms later on the UI thread, after
            // setType has changed what is visible.
            postDelayed({
                KeyboardUtils.showKeyboard(binding.editTextSecond)
            }, 100)
        } else {
            KeyboardUtils.hideKeyboard(binding.editTextFirst)
            postDelayed({
                // updateViews disables the email field when the logged-in account has an email, so
                // focus then goes to the password field instead.
                if (binding.editTextFirst.isEnabled) {
                    KeyboardUtils.showKeyboard(binding.editTextFirst)
                } else {
                    KeyboardUtils.showKeyboard(binding.editTextFourth)
                }
            }, 100)
        }
    }

    private fun setupPrivacyText() {
        val tosStr = context.getString(R.string.terms_of_service)
        val privacyStr = context.getString(R.string.privacy_policy)
        val fullText = context.getString(R.string.terms_and_privacy_notice, tosStr, privacyStr)
        val spannable = SpannableString(fullText)

        // indexOf returns -1 when the formatted notice does not contain the term text, and then no
        // link is attached to it.
        val tosStart = fullText.indexOf(tosStr)
        if (tosStart >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: android.view.View) {
                    UrlLauncher.openUrl(context, "https://www.vendor.example/privacy/tos.php")
                }
            }, tosStart, tosStart + tosStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(android.text.style.UnderlineSpan(), tosStart, tosStart + tosStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // The search starts just past the terms span, so the two links cannot overlap.
        val privacyStart = fullText.indexOf(privacyStr, tosStart + tosStr.length)
        if (privacyStart >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: android.view.View) {
                    UrlLauncher.openUrl(context, "https://www.vendor.example/privacy/privacy.php")
                }
            }, privacyStart, privacyStart + privacyStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(android.text.style.UnderlineSpan(), privacyStart, privacyStart + privacyStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.textViewTenth.text = spannable
        // Without LinkMovementMethod, touches on the text never reach the ClickableSpan onClick
        // handlers.
        binding.textViewTenth.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun onToggleModeClick() {
        when (type) {
            // Only SIGN_IN and REGISTER toggle; updateViews hides this link for a logged-in
            // account, so such a user stays on SIGN_IN.
            ViewType.SIGN_IN -> { binding.editTextFirst.setText(""); setType(ViewType.REGISTER) }
            ViewType.REGISTER -> { binding.editTextFirst.setText(""); setType(ViewType.SIGN_IN) }
            else -> {}
        }
    }

    /**
     * Checks run in order and the first failure shows a dialog and returns: email for every type
     * but USER, password for SIGN_IN and REGISTER, then for REGISTER a length of at least 6 and a
     * match with the confirmation. For example, "abc12" fails on length and "abcdef" against
     * "abcdeg" fails on the match.
     */
    private fun onSubmitClick() {
        if (type != ViewType.USER) {
            if (binding.editTextFirst.text.isNullOrEmpty()) {
                DialogHelper.showDialog(context, null, context.getString(R.string.error_email_empty), context.getString(R.string.ok), null, null, null)
                return
            }
        }
        if (type == ViewType.SIGN_IN || type == ViewType.REGISTER) {
            if (binding.editTextFourth.text.isNullOrEmpty()) {
                DialogHelper.showDialog(context, null, context.getString(R.string.error_password_empty), context.getString(R.string.ok), null, null, null)
                return
            }
        }
        if (type == ViewType.REGISTER) {
            if (!binding.editTextFourth.text.isNullOrEmpty() && binding.editTextFourth.text!!.length < 6) {
                DialogHelper.showDialog(context, null, context.getString(R.string.error_password_too_short, 6), context.getString(R.string.ok), null, null, null)
                return
            }
            if (binding.editTextFourth.text.toString() != binding.editTextFifth.text.toString()) {
                DialogHelper.showDialog(context, null, context.getString(R.string.error_passwords_do_not_match), context.getString(R.string.ok), null, null, null)
                return
            }
        }
        if (type == ViewType.SIGN_IN) {
            val enteredEmail = binding.editTextFirst.text.toString()
            if (AccountState.isLoggedIn()) {
                // If the account has no email, the entered one stands in, so the comparison
                // passes; otherwise the two strings must match exactly, including case.
                val realEmail = AccountState.currentUser()?.email?: enteredEmail
                if (realEmail != enteredEmail) {
                    val title = context.getString(R.string.email_mismatch_title)
                    val template = context.getString(R.string.email_mismatch_message)
                    val body = String.format(template, realEmail)
                    DialogHelper.showDialog(context, title, body, context.getString(R.string.ok))
                    return
                }
            }

            listener?.onSignIn(enteredEmail, binding.editTextFourth.text.toString())
        } else if (type == ViewType.REGISTER) {
            listener?.onSignUp(
                binding.editTextFirst.text.toString(),
                binding.editTextFourth.text.toString()
            )
        } else if (type == ViewType.RESET_PASSWORD)
            listener?.onResetRequested(binding.editTextFirst.text.toString())
    }

    private fun onContinueClick() {
        KeyboardUtils.hideKeyboard(this)
        val first = binding.editTextSecond.text.toString()
        val last = binding.editTextThird.text.toString()
        // Both names empty counts as skipping and calls onBack; one filled name, such as a first
        // name with an empty last name, still goes to onNameEntered. Text is not trimmed, so a
        // single space counts as entered.
        if (first.isEmpty() && last.isEmpty()) listener?.onBack()
        else listener?.onNameEntered(first, last)
    }

    private fun onSkipClick() {
        KeyboardUtils.hideKeyboard(this)
        listener?.onBack()
    }

    /**
     * Gives both picker buttons the wider one's width, capped by the container's inner width.
     * Example: a container 300 wide with padding 16 on each side leaves 268; buttons 180 and 220
     * both become 220, while a 300-wide button would cap both at 268. It returns early while
     * either button or the container is unmeasured.
     */
    private fun matchButtonWidths() {
        val first = binding.constraintLayoutThird
        val second = binding.constraintLayoutSecond
        val container = binding.linearLayoutSecond
        val available = container.width - container.paddingLeft - container.paddingRight
        if (available <= 0 || first.width == 0 || second.width == 0) return
        val target = minOf(maxOf(first.width, second.width), available)
        if (first.width != target) first.layoutParams = first.layoutParams.apply { width = target }
        if (second.width != target) second.layoutParams = second.layoutParams.apply { width = target }
    }

    fun setName(name: String?, lastName: String?) {
        binding.editTextSecond.setText(name ?: "")
        binding.editTextThird.setText(lastName ?: "")
        // The cursor is moved to the end and then selectAll runs, so the first name ends up fully
        // selected; null values become empty fields.
        binding.editTextSecond.text?.let { binding.editTextSecond.setSelection(it.length) }
        binding.editTextSecond.requestFocus()
        binding.editTextSecond.selectAll()
    }

    /**
     * The setter only stores the type and changes nothing on screen; use setType to switch
     * sections.
     */
    var currentType: ViewType?
        get() = type
        set(value) { type = value }

    /**
     * setType calls updateViews, which overwrites the email field, so call this after setType for
     * the value to stay.
     */
    fun setEmail(email: String) {
        binding.editTextFirst.setText(email)
        binding.editTextFirst.requestFocus()
        binding.editTextFirst.text?.let { binding.editTextFirst.setSelection(it.length) }
    }

    fun setSignInViewListener(viewListener: SignInViewListener?) { listener = viewListener }

    /**
     * linearLayoutSecond holds the picker, linearLayout the email form and linearLayoutThird the
     * name fields; each branch shows exactly one of the three.
     */
    fun setType(viewType: ViewType) {
        type = viewType
        if (viewType == ViewType.METHOD_PICKER) {
            methodChosen = false
            binding.imageView.visibility = View.INVISIBLE
            binding.imageViewSecond.visibility = View.VISIBLE
            binding.textViewEleventh.visibility = View.VISIBLE
            binding.linearLayoutSecond.visibility = View.VISIBLE
            binding.linearLayout.visibility = View.GONE
            binding.linearLayoutThird.visibility = View.GONE
            // Reset both buttons to wrap content, then give both the wider
            // one's width once they have been measured.
            binding.constraintLayoutThird.layoutParams =
                binding.constraintLayoutThird.layoutParams.apply { width = ViewGroup.LayoutParams.WRAP_CONTENT }
            binding.constraintLayoutSecond.layoutParams =
                binding.constraintLayoutSecond.layoutParams.apply { width = ViewGroup.LayoutParams.WRAP_CONTENT }
            // Widths are reset to WRAP_CONTENT first so that matchButtonWidths sees the natural
            // sizes rather than an earlier target; doOnPreDraw runs it once, after that
            // measurement and before the next draw.
            binding.linearLayoutSecond.doOnPreDraw { matchButtonWidths() }
        } else if (viewType == ViewType.USER) {
            methodChosen = false
            binding.imageView.visibility = View.GONE

            binding.imageViewSecond.visibility = View.VISIBLE
            binding.textViewEleventh.visibility = View.GONE
            binding.linearLayoutSecond.visibility = View.GONE
            binding.linearLayoutThird.visibility = View.VISIBLE
            binding.linearLayout.visibility = View.GONE
            // Name fields are cleared on every entry to USER; call setName afterwards to prefill
            // them.
            binding.editTextThird.setText("")
            binding.editTextSecond.setText("")
        } else {
            binding.imageView.visibility = View.VISIBLE
            binding.imageViewSecond.visibility = View.GONE
            binding.textViewEleventh.visibility = View.VISIBLE
            binding.linearLayoutSecond.visibility = View.GONE
            binding.linearLayoutThird.visibility = View.GONE
            binding.linearLayout.visibility = View.VISIBLE
        }
        // updateViews must run before focusInitialField, because focus depends on whether
        // updateViews left the email field enabled.
        updateViews()
        focusInitialField()
    }

    fun handleBack() {
// reset password --> sign in
        if (type == ViewType.RESET_PASSWORD) { setType(ViewType.SIGN_IN); updateViews() }
// sign in/register --> button choice
        else if ((type == ViewType.SIGN_IN || type == ViewType.REGISTER) && methodChosen) {
            KeyboardUtils.hideKeyboard(this)
            setType(ViewType.METHOD_PICKER)
        }
// otherwise --> hand back to the listener
        else {
            // Also reached from METHOD_PICKER, USER, a null type, and SIGN_IN or REGISTER opened
            // by setType from outside, where methodChosen is false.
            KeyboardUtils.hideKeyboard(this)
            listener?.onBack()
        }
    }

    /**
     * Each call clears both password fields and resets the email field from AccountState, so
     * switching type discards typed passwords and any typed email. A logged-in account with an
     * email gets a disabled field in the theme's disabled color; otherwise the field is editable
     * and gets back its original colors.
     */
    fun updateViews() {
        binding.profileView.bindProfile()
        if (AccountState.isLoggedIn()) {
            val email = AccountState.currentUser()?.email
            if (email != null) {
                binding.editTextFirst.setText(email)
                binding.editTextFirst.isEnabled = false
                binding.editTextFirst.setTextColor(ResourceUtils.resolveThemeAttribute(context, R.attr.disabledTextColor))
            } else {
                binding.editTextFirst.setText("")
                binding.editTextFirst.isEnabled = true
                binding.editTextFirst.setTextColor(emailTextColors)
            }
        } else {
            binding.editTextFirst.setText("")
            binding.editTextFirst.isEnabled = true
            binding.editTextFirst.setTextColor(emailTextColors)
        }
        binding.editTextFourth.setText("")
        binding.editTextFifth.setText("")
        if (type == ViewType.METHOD_PICKER) {
            val title = if (AccountState.isLoggedIn())
                context.getString(R.string.sign_in)
            else
                context.getString(R.string.register)
            binding.textViewEleventh.text = title
            binding.featuresItemsView.setItem(title) { focusInitialField() }
            return
        } else if (type == ViewType.SIGN_IN) {
            binding.textViewEleventh.text = context.getString(R.string.sign_in)
            binding.buttonSecond.text = context.getString(R.string.sign_in)
            // When the form was reached from the picker, the back arrow shows; otherwise
            // imageViewSecond shows, which calls onSkipClick and so onBack.
            if (methodChosen) {
                binding.imageView.visibility = View.VISIBLE
                binding.imageViewSecond.visibility = View.INVISIBLE
            } else {
                binding.imageView.visibility = View.INVISIBLE
                binding.imageViewSecond.visibility = View.VISIBLE
            }
            binding.textViewSixth.visibility = View.VISIBLE
            binding.textViewEighth.setText(R.string.switch_to_register)
            binding.textViewEighth.visibility = if (AccountState.isLoggedIn()) View.GONE else View.VISIBLE
            binding.textViewNinth.visibility = View.VISIBLE
            binding.editTextFourth.visibility = View.VISIBLE
            binding.textViewThird.visibility = View.GONE
            binding.editTextFifth.visibility = View.GONE
            binding.editTextFourth.setHint(R.string.password)
            // The last visible field gets DONE and earlier ones NEXT: email then password for
            // SIGN_IN, and email, password and confirmation for REGISTER.
            binding.editTextFirst.imeOptions = EditorInfo.IME_ACTION_NEXT
            binding.editTextFourth.imeOptions = EditorInfo.IME_ACTION_DONE
        } else if (type == ViewType.REGISTER) {
            binding.textViewEleventh.text = context.getString(R.string.register)
            binding.buttonSecond.text = context.getString(R.string.register)
            if (methodChosen) {
                binding.imageView.visibility = View.VISIBLE
                binding.imageViewSecond.visibility = View.INVISIBLE
            } else {
                binding.imageView.visibility = View.INVISIBLE
                binding.imageViewSecond.visibility = View.VISIBLE
            }
            binding.textViewSixth.visibility = View.GONE
            binding.textViewEighth.setText(R.string.switch_to_sign_in)
            binding.textViewEighth.visibility = if (AccountState.isLoggedIn()) View.GONE else View.VISIBLE
            binding.textViewNinth.visibility = View.VISIBLE
            binding.editTextFourth.visibility = View.VISIBLE
            binding.textViewThird.visibility = View.VISIBLE
            binding.editTextFifth.visibility = View.VISIBLE
            binding.editTextFourth.setHint(R.string.password)
            binding.editTextFirst.imeOptions = EditorInfo.IME_ACTION_NEXT
            binding.editTextFourth.imeOptions = EditorInfo.IME_ACTION_NEXT
            binding.editTextFifth.imeOptions = EditorInfo.IME_ACTION_DONE
        } else if (type == ViewType.RESET_PASSWORD) {
            binding.textViewEleventh.text = context.getString(R.string.reset_password)
            binding.buttonSecond.text = context.getString(R.string.reset_password)
            // The back arrow always shows here because handleBack returns RESET_PASSWORD to
            // SIGN_IN whatever methodChosen is; methodChosen is kept, so back from that sign-in
            // still reaches the picker if it did before.
            binding.imageView.visibility = View.VISIBLE
            binding.imageViewSecond.visibility = View.INVISIBLE
            binding.textViewSixth.visibility = View.GONE
            binding.textViewEighth.visibility = View.GONE
            binding.textViewNinth.visibility = View.GONE
            binding.editTextFourth.visibility = View.GONE
            binding.textViewThird.visibility = View.GONE
            binding.editTextFifth.visibility = View.GONE
            binding.editTextFirst.imeOptions = EditorInfo.IME_ACTION_DONE
        }
    }
}
