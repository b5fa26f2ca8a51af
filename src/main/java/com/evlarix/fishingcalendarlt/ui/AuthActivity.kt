/*
 * Runs the sign-in prompt. onCreate fills the header line from the prompt type and wires the
 * buttons, and showSignIn swaps the prompt for the SignInView. Each SignInView action starts a
 * coroutine in lifecycleScope that calls AccountRequests or GoogleCredentialHelper with this
 * activity and the shared MainViewModel, and the screen closes when the call reports success. The
 * four dismiss-style callbacks simply close the screen.
 */
package com.evlarix.fishingcalendarlt.ui

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.auth.AccountRequests
import app.auth.AuthGate
import app.auth.GoogleCredentialHelper
import app.res.AppStringIds
import app.res.BaseActivity
import app.ui.binding.OnboardingSignInBinding
import com.evlarix.fishingcalendarlt.ui.settings.SignInView
import dialogs.DialogHelper
import kotlinx.coroutines.launch
import mainscreen.MainViewModel

/**
 * The sign-in prompt that AuthGate opens. The "prompt_type" extra (an AuthGate.PromptType code)
 * picks the line under the header; the "log_in_direct" extra skips the prompt and opens the
 * sign-in view at once. The sign-in view's actions go to the backend through AccountRequests and
 * GoogleCredentialHelper, and the screen closes once the account is signed in.
 */
class AuthActivity : BaseActivity() {

    private lateinit var binding: OnboardingSignInBinding
    /**
     * Scoped to this activity and passed to every AccountRequests call below.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnboardingSignInBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With no extra, the code of POST is used, so a plain launch shows the posting prompt.
        val promptType = AuthGate.PromptType.fromCode(intent.getIntExtra("prompt_type", AuthGate.PromptType.POST.code))
        // The when is an expression, so it must name every PromptType; a new type will not compile
        // until it gets a line here.
        binding.subtitleText.setText(
            when (promptType) {
                AuthGate.PromptType.POST -> AppStringIds.authPromptPost
                AuthGate.PromptType.FRIENDS -> AppStringIds.authPromptFriends
                AuthGate.PromptType.RENEW_SUB -> AppStringIds.authPromptRenewSub
            }
        )
        binding.backIcon.setOnClickListener { finish() }
        binding.continueButton.setOnClickListener { showSignIn() }
        binding.signInView.setSignInViewListener(signInListener)

        // Without log_in_direct the sign-in view is hidden explicitly, so only the prompt shows
        // until Continue is pressed.
        if (intent.getBooleanExtra("log_in_direct", false)) {
            showSignIn()
        } else {
            binding.signInView.visibility = View.GONE
        }
    }

    /** Replaces the prompt with the sign-in view, starting at its method picker. */
    private fun showSignIn() {
        // The prompt's back icon is hidden too; from here the screen is left through the sign-in
        // view's callbacks or the system back.
        binding.backIcon.visibility = View.GONE
        binding.contentScroll.visibility = View.GONE
        binding.footerLayout.visibility = View.GONE
        binding.signInView.visibility = View.VISIBLE
        binding.signInView.setType(SignInView.ViewType.METHOD_PICKER)
    }

    private val signInListener = object : SignInView.SignInViewListener {
        override fun onDismiss() {
            finish()
        }

        override fun onClose() {
            finish()
        }

        override fun onCancel() {
            finish()
        }

        override fun onBack() {
            finish()
        }

        override fun onSignUp(email: String, password: String) {
            // The coroutine belongs to lifecycleScope, so it is cancelled if the activity is
            // destroyed first.
            lifecycleScope.launch {
                // A new account is asked for its name next; an existing one is signed in already.
                when (AccountRequests.registerOrResolveConflict(this@AuthActivity, this@AuthActivity, viewModel, email, password, "", "")) {
                    // Any result other than 0 or 1 leaves the view as it is, so the user can try
                    // again.
                    0 -> binding.signInView.setType(SignInView.ViewType.USER)
                    1 -> finish()
                }
            }
        }

        override fun onNameEntered(firstName: String, lastName: String) {
            lifecycleScope.launch {
                AccountRequests.syncUserRecord(this@AuthActivity, this@AuthActivity, viewModel, firstName, lastName)
                // The screen closes once syncUserRecord returns, whatever it did.
                finish()
            }
        }

        override fun onGoogleSignIn() {
            lifecycleScope.launch {
                // If verification returns false, the screen stays open; a Failure shows an error
                // dialog and also keeps the screen open.
                when (val result = GoogleCredentialHelper.requestCredential(this@AuthActivity)) {
                    is GoogleCredentialHelper.CredentialResult.Success ->
                        if (AccountRequests.verifyCredentials(this@AuthActivity, this@AuthActivity, viewModel, result.idToken, result.nonce)) finish()
                    is GoogleCredentialHelper.CredentialResult.Failure ->
                        DialogHelper.showDialog(this@AuthActivity, null, getString(AppStringIds.errorSignIn), getString(AppStringIds.ok))
                }
            }
        }

        override fun onResetRequested(email: String) {
            lifecycleScope.launch {
                // The screen stays open after this call.
                AccountRequests.activateAccount(this@AuthActivity, this@AuthActivity, viewModel, email)
            }
        }

        override fun onSignIn(email: String, password: String) {
            lifecycleScope.launch {
                // Closes only when resendVerification returns true; otherwise the sign-in view
                // stays up.
                if (AccountRequests.resendVerification(this@AuthActivity, this@AuthActivity, viewModel, email, password)) finish()
            }
        }
    }
}
