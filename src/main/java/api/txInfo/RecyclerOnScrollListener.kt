/*
 * Calls onLoadMore when scrolling comes to rest with the last adapter position fully visible and
 * the most recent scroll step moved forward through the list (dy > 0). onScrolled records that
 * direction, and onScrollStateChanged checks it on idle. The layout manager must be a
 * LinearLayoutManager, which includes GridLayoutManager; another type fails the cast, and a
 * missing one throws once scrolling goes idle.
 */
package api.txInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerOnScrollListener : RecyclerView.OnScrollListener() {
    /**
     * Holds only the sign of the last onScrolled step, not a running total.
     */
    private var isSlidingUpward = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val manager: LinearLayoutManager? = recyclerView.layoutManager as LinearLayoutManager?
        // 当不滚动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 获取最后一个完全显示的itemPosition
            if (manager == null) {
                throw NullPointerException()
            }
            val lastItemPosition: Int = manager.findLastCompletelyVisibleItemPosition()
            // With the adapter above and 10 data entries this is 11, so loading triggers once
            // position 10, the footer, is fully visible.
            val itemCount: Int = manager.getItemCount()
            // 判断是否滑动到了最后一个item，并且是向上滑动
            if (lastItemPosition == itemCount - 1 && isSlidingUpward) {
                //加载更多
                onLoadMore()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // 大于0表示，正在向上滚动
        isSlidingUpward = dy > 0
    }

    abstract fun onLoadMore()
}
