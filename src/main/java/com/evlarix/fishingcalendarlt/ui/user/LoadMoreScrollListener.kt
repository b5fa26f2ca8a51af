package com.evlarix.fishingcalendarlt.ui.user

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Asks the user screen for the next page of posts once the end of the list comes within
 * visibleThreshold items while scrolling down.
 */
class LoadMoreScrollListener(private val screen: UserScreenView, private val visibleThreshold: Ref.IntRef) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (dy >= 0 && layoutManager.itemCount <= layoutManager.findLastVisibleItemPosition() + visibleThreshold.element) {
            screen.loadPosts()
        }
    }
}
