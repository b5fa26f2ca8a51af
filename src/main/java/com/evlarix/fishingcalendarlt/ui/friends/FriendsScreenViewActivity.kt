/*
 * Hosts FriendsScreenView as its whole content and wires its listener: an add-friend request
 * closes this activity, and selecting a user opens UserScreenViewActivity with that user's id
 * under the "userId" extra.
 */
package com.evlarix.fishingcalendarlt.ui.friends

import android.content.Intent
import android.os.Bundle
import app.res.BaseActivity
import app.ui.binding.FriendsScreenBinding
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import com.evlarix.fishingcalendarlt.ui.user.UserScreenViewActivity

class FriendsScreenViewActivity : BaseActivity() {
    lateinit var binding: FriendsScreenBinding

    companion object {
        private val TAG = FriendsScreenViewActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FriendsScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Because a listener is registered here, the view's own fallback of launching
        // NewFriendScreenViewActivity never runs on this screen.
        binding.friendsScreen
            .setFriendsScreenViewListener(object :
                FriendsScreenView.FriendsScreenViewListener {
                override fun onAddFriendRequested() {
                    finish()
                }

                override fun onUserSelected(userData: UserApiData) {
                    val intent = Intent(this@FriendsScreenViewActivity, UserScreenViewActivity::class.java)
                    intent.putExtra("userId", userData.id)
                    startActivity(intent)
                }
            })
    }
}
