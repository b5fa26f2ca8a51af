/*
 * Shows a focusable popup that holds a list of people and is sized once in the constructor from
 * the screen and a given friend count. Callers fill it with loadFriends or loadPostLikeUsers. Each
 * shows a loading bar, fetches on the IO dispatcher, then switches back to the main thread to hide
 * the bar and pass any data to the list view. Tapping a person closes the popup and opens that
 * user's screen; the action button only closes it.
 */
package com.evlarix.fishingcalendarlt.ui.people

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import app.res.DimenRes
import app.ui.binding.PeopleScreenBinding
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import com.evlarix.fishingcalendarlt.ui.user.UserScreenViewActivity
import app.ui.popup.AnchoredPopupWindow
import app.core.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.min

/**
 * friendsCount only sets the height; the rows shown come later from a load call.
 */
class ShowUsersListPopup(private val context: Context, friendsCount: Int) :
    AnchoredPopupWindow(context) {
    private var binding: PeopleScreenBinding

    companion object {
        private val TAG = ShowUsersListPopup::class.java.simpleName
    }

    init {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding = PeopleScreenBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.getRoot())

        val displayMetrics = context.getResources().getDisplayMetrics()
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        // Height needed for all rows plus the header and padding on both sides
        val usersListHeight =
            (friendsCount * context.resources.getDimension(DimenRes.itemHeight) + 2 * context.resources.getDimension(DimenRes.headerHeight) + 2 * context.resources.getDimension(
                DimenRes.listPadding
            )).toInt()

        // Width is 80% of the shorter screen side, so it stays the same in portrait and landscape;
        // for example, a 1080 by 1920 screen gives 864 px.
        setWidth((min(screenWidth, screenHeight) * 0.8f).toInt())
        // Height is the smaller of 80% of the screen height and the content height, so short lists
        // fit tightly: 3 rows of 100 px, 50 px headers and 20 px padding need 440 px, which is
        // below the 1536 px cap on a 1920 px screen.
        setHeight(min((screenHeight * 0.8f).toInt(), usersListHeight))
        setFocusable(true)

        binding.peopleView.setListPadding(
            context.resources.getDimension(DimenRes.listPadding).toInt(),
            context.resources.getDimension(DimenRes.listPadding).toInt(),
            context.resources.getDimension(DimenRes.listPadding).toInt(),
            context.resources.getDimension(DimenRes.listPadding).toInt()
        )
        binding.peopleView.showActionButton()
        binding.peopleView.disableOverScroll()
        binding.peopleView.setPeopleScreenViewListener(object :
            PeopleScreenView.PeopleScreenViewListener {
            override fun onActionClick() {
                dismiss()
            }

            override fun onUserClick(userData: UserApiData) {
                dismiss()

                val intent = Intent(context, UserScreenViewActivity::class.java)
                // The user screen receives the tapped user's id under the "userId" extra.
                intent.putExtra("userId", userData.id)

                context.startActivity(intent)
            }
        })


    }

    fun loadFriends(userId: Long) {
        binding.loadingBar.setVisibility(View.VISIBLE)

        // The network call runs off the main thread; the view changes wait for the switch to
        // Dispatchers.Main below.
        MainScope().launch(Dispatchers.IO) {
            val result = AppContainer.mainApiManager.getUserFriends(userId)

            // On failure or null data, the loading bar is hidden and the list is left
            // unchanged.
            val friendsData = if (result.isSuccess) result.data?.friends else null

            withContext(Dispatchers.Main) {
                binding.loadingBar.setVisibility(View.GONE)
                if (friendsData != null) {
                    binding.peopleView.setPeopleData(friendsData)
                }
            }
        }
    }

    fun loadPostLikeUsers(postId: Long) {
        binding.loadingBar.setVisibility(View.VISIBLE)

        MainScope().launch(Dispatchers.IO) {
            val result = AppContainer.mainApiManager.fetchPostLikeUsers(postId)

            // Unlike loadFriends, this passes the whole data object to the list; a failure hides
            // the bar and leaves the list unchanged.
            val postLikeData = if (result.isSuccess) result.data else null

            withContext(Dispatchers.Main) {
                binding.loadingBar.setVisibility(View.GONE)
                if (postLikeData != null) {
                    binding.peopleView.setPeopleData(postLikeData)
                }
            }
        }
    }

    interface ShowUsersListPopupListener {
    }
}
