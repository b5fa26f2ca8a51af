package indicator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator
import com.tbuonomo.viewpagerdotsindicator.OnPageChangeListenerHelper

/**
 * Drives a dots indicator from a horizontal RecyclerView that pages with a SnapHelper, the way the
 * indicator follows a ViewPager2: one dot per item, and the snapped item is the current page.
 */
object PagerDotsHelper {
    fun attach(indicator: BaseDotsIndicator, recyclerView: RecyclerView, snapHelper: SnapHelper) {
        indicator.pager = object : BaseDotsIndicator.Pager {
            private var scrollListener: RecyclerView.OnScrollListener? = null

            override val count: Int
                get() = recyclerView.adapter?.itemCount ?: 0
            override val isEmpty: Boolean
                get() = count == 0
            override val isNotEmpty: Boolean
                get() = count > 0
            override val currentItem: Int
                get() {
                    val layoutManager = recyclerView.layoutManager ?: return 0
                    val snapView = snapHelper.findSnapView(layoutManager) ?: return 0
                    return layoutManager.getPosition(snapView)
                }

            override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
                if (smoothScroll) recyclerView.smoothScrollToPosition(item) else recyclerView.scrollToPosition(item)
            }

            override fun removeOnPageChangeListener() {
                scrollListener?.let { recyclerView.removeOnScrollListener(it) }
                scrollListener = null
            }

            override fun addOnPageChangeListener(onPageChangeListenerHelper: OnPageChangeListenerHelper) {
                val listener = object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // The first visible item is the page being left; the offset is how much of
                        // its width has scrolled out.
                        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                        val position = layoutManager.findFirstVisibleItemPosition()
                        val view = layoutManager.findViewByPosition(position) ?: return
                        if (view.width == 0) return
                        onPageChangeListenerHelper.onPageScrolled(position, -view.left.toFloat() / view.width)
                    }
                }
                scrollListener = listener
                recyclerView.addOnScrollListener(listener)
            }
        }
    }
}
