/*
 * Hosts ReportScreenView as a full activity. It reads a mode ordinal, a post id and a user as JSON
 * from the intent extras, then binds them to the view. Closing finishes the activity without
 * setting a result. Completing returns RESULT_OK with a modeResult ordinal, plus the user as JSON
 * when blocking or the post id when reporting.
 */
package com.evlarix.fishingcalendarlt.ui.report

import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import app.res.BaseActivity
import app.ui.binding.ReportScreenBinding

class ReportScreenViewActivity : BaseActivity() {
    companion object {
        private val TAG: String = ReportScreenViewActivity::class.java.getSimpleName()
    }

    lateinit var binding: ReportScreenBinding

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReportScreenBinding.inflate(getLayoutInflater())
        setContentView(binding.root)

        val intent = getIntent()
        // If the extra is missing, the default is REPORT_POST's ordinal. An out-of-range value
        // such as 5 also falls back to REPORT_POST.
        val mode = ReportScreenView.ReportMode.entries.getOrElse(
            intent.getIntExtra("mode", ReportScreenView.ReportMode.REPORT_POST.ordinal)
        ) { ReportScreenView.ReportMode.REPORT_POST }

        // This is -1 when the extra is absent.
        val postId = intent.getLongExtra("postId", -1)
        // Missing or malformed JSON gives null, which makes the block button do nothing in the
        // view.
        val userData = try {
            intent.getStringExtra("userData")?.let { Gson().fromJson(it, UserApiData::class.java) }
        } catch (e: Exception) {
            null
        }

        binding.reportScreen.setReportScreenViewListener(object : ReportScreenView.ReportScreenViewListener {
            override fun onClose() {
                finish()
            }

            override fun onComplete(mode: ReportScreenView.ReportMode) {
                val resultIntent = Intent().apply {
                    putExtra("modeResult", mode.ordinal)
                    if (mode == ReportScreenView.ReportMode.BLOCK_USER) {
                        // When userData is null, the result carries only modeResult.
                        userData?.let { putExtra("userDataResult", Gson().toJson(it)) }
                    } else {
                        putExtra("postIdResult", postId)
                    }
                }
                setResult(RESULT_OK, resultIntent)
                finish()
            }
        })

        binding.reportScreen.bind(mode, postId, userData)
    }
}
