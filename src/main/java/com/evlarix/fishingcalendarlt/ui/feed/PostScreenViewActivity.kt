/*
 * Hosts a single post screen. It reads a post id, an optional comment id and an optional
 * JSON-encoded post from the launching intent, then either binds that post directly or loads it by
 * id. Back presses and the add-comment action both go through finishWithResult, which returns the
 * view's current post as JSON. Taps on a user or an image open the user or media screen with the
 * user id, or with the post JSON and the tapped index.
 */
package com.evlarix.fishingcalendarlt.ui.feed

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import app.res.BaseActivity
import app.ui.binding.PostScreenBinding
import com.google.gson.Gson
import com.evlarix.fishingcalendarlt.data.server.models.PostApiData
import com.evlarix.fishingcalendarlt.ui.media.MediaImagesScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.user.UserScreenViewActivity

class PostScreenViewActivity: BaseActivity() {
    companion object {
        private val TAG = PostScreenViewActivity::class.java.simpleName
    }

    lateinit var binding: PostScreenBinding
    private var postData: PostApiData? = null
    private var postId = -1L
    private var commentId = -1L

    // Hands the possibly updated post back to the caller before closing.
    fun finishWithResult() {
        // Reads the view's copy rather than the intent's, so changes made on this screen reach the
        // caller. When it is null no result is set, and the caller gets the default
        // RESULT_CANCELED.
        val postData = binding.postScreen.postData
        if (postData != null) {
            val resultIntent = Intent()
            resultIntent.putExtra("postDataResult", Gson().toJson(postData))
            setResult(RESULT_OK, resultIntent)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PostScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Routing back presses through this enabled callback makes them return the result instead
        // of just closing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithResult()
            }
        })

        postId = intent.getLongExtra("postId", -1L)
        if (postId < 0) {
            finish()
        }

        // Extras are read only on a fresh start. After recreation, postData stays null and
        // commentId stays -1, so the post is loaded by id.
        if (savedInstanceState == null) {
            commentId = intent.getLongExtra("commentId", -1)
            if (intent.hasExtra("postData")) {
                postData = Gson().fromJson(intent.getStringExtra("postData"), PostApiData::class.java)
            }
        }

        val data = postData
        if (data != null) {
            binding.postScreen.bindPost(data, commentId, true)
        } else {
            binding.postScreen.loadPostById(postId, commentId, true)
        }
        binding.postScreen.setPostScreenViewListener(object : PostScreenView.PostScreenViewListener {
            override fun onAddCommentClick() {
                finishWithResult()
            }

            override fun onUserClick(userId: Long) {
                val intent = Intent(this@PostScreenViewActivity, UserScreenViewActivity::class.java)
                intent.putExtra("userId", userId)
                startActivity(intent)
            }

            override fun onImageClick(mediaIndex: Int) {
                val intent = Intent(this@PostScreenViewActivity, MediaImagesScreenViewActivity::class.java)
                // Prefers the view's current post and falls back to the one passed in the intent.
                intent.putExtra("postData", Gson().toJson(binding.postScreen.postData ?: postData))
                intent.putExtra("mediaIndex", mediaIndex)
                startActivity(intent)
            }
        })
    }
}
