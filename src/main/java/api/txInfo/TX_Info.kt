/*
 * Builds a feed view of content ads with a horizontal tab strip above a pull-to-refresh vertical
 * list, and loads the feed's pages through the ad SDK's ContentAD. loadInfo inflates the views in
 * initView, then setTx attaches the list adapter, creates the ContentAD with its listener and
 * requests the first page. Tab clicks, pull-to-refresh and scrolling to the bottom all call loadAD
 * with the page counter index and the channel id mIds[p]. The listener replaces the list when the
 * refresh spinner is showing and appends to it otherwise, so p, index and lastId are the state
 * that ties each response back to its request.
 */
package api.txInfo

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.idotools.sdk.gdt.R
import com.qq.e.ads.contentad.ContentAD
import com.qq.e.ads.contentad.ContentAdData

class TX_Info : InfoListAPI_TX() {

    private var view: View? = null
    private var recyclerView: RecyclerView? = null
    private var tabRecyclerView: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var contentDataList: ArrayList<ContentAdData> = ArrayList()
    private var tabAdapter: TabAdapter? = null
    /**
     * Tab labels; each entry pairs by position with mIds, and both arrays hold 25 entries.
     */
    private val mItems =
            arrayOf("推荐", "时事", "军事", "财经", "汽车", "体育", "娱乐", "房产", "科技", "教育", "时尚", "人文",
                    "摄影", "旅游", "健康", "星座", "美食", "家居", "育儿", "科普", "动漫", "图片", "生活", "社会", "国际")
    /**
     * Channel ids passed to loadAD, so a click on tab i requests mIds[i].
     */
    private val mIds = arrayOf(98, 100, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 115, 116, 117, 118,
            119, 122, 123, 128, 136, 143, 1002, 10001)

    private var p: Int = 0  //记录当前第几个标签
    private var content: ContentAD? = null
    private var index: Int = 0 //记录当前加载的页码
    /**
     * Starts at 0, which matches no id in mIds, so a first load that returns no content is handled
     * as a channel change.
     */
    private var lastId: Int = 0 //记录上一个标签的ID，用于判断是滚动加载还是点击刷新
    private var myAdapter: LoadMoreAdapter? = null

    /**
     * Resets the list and the page counter, then builds the views and starts the first request.
     * The view is returned before any data arrives, and context must be non-null.
     */
    override fun loadInfo(context: Context?, infoId: String?, callBack: LoadInfoCallBack?): View? {
        contentDataList.clear()
        index = 0
        initView(context!!)
        setTx(context, infoId, callBack)
        return view
    }

    /**
     * 初始化布局
     */
    private fun initView(context: Context) {
        view = LayoutInflater.from(context).inflate(R.layout.info_content, null, false)
        tabRecyclerView = view!!.findViewById(R.id.tab_recycler_view)
        recyclerView = view!!.findViewById(R.id.recycler_view)
        refreshLayout = view!!.findViewById(R.id.refreshLayout)
        // Three colours that the refresh spinner cycles through.
        refreshLayout!!.setColorSchemeColors(0xff0000ff.toInt(), 0xff00ff00.toInt(), 0xffffff00.toInt())
        //水平布局
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        tabRecyclerView!!.layoutManager = layoutManager
        tabAdapter = TabAdapter(context, mItems,
                object : TabAdapter.TabOnItemClickListener {
                    @SuppressLint("LongLogTag")
                    override fun onItemClick(temView: View, position: Int) {
                        // Turning the spinner on makes onContentADLoaded take its replace branch,
                        // so the new channel's items replace the old ones instead of being
                        // appended.
                        refreshLayout!!.isRefreshing = true
                        index = 0
                        p = position
                        Log.e("info", mIds[position].toString())
                        content!!.loadAD(index, mIds[position], true)
                    }

                })
        tabRecyclerView!!.adapter = tabAdapter
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        //添加滚动监听
        recyclerView!!.addOnScrollListener(object : RecyclerOnScrollListener() {
            override fun onLoadMore() {
                // Shows the loading footer until a listener callback sets another load state.
                myAdapter!!.setLoadState(myAdapter!!.LOADING)
                content?.loadAD(index, mIds[p], true)
            }
        })
        //添加刷新监听
        refreshLayout!!.setOnRefreshListener {
            // Requests the current channel with the current index; whether the response replaces
            // the list depends on the spinner, which the swipe turns on.
            content?.loadAD(index, mIds[p], true)
        }

    }


    private fun setTx(context: Context, infoId: String?,
                      callBack: LoadInfoCallBack?) {
        //创建适配器
        myAdapter =
                LoadMoreAdapter(context, contentDataList, object : LoadMoreAdapter.OnItemClickListener {
                    override fun onItemClick() {
                        if (callBack != null) {
                            callBack.onItemClick()
                        }
                    }

                })
        //设置适配器
        recyclerView!!.adapter = myAdapter
        val contentADListener: ContentAD.ContentADListener = object : ContentAD.ContentADListener {
            override fun onADVideoLoaded(p0: ContentAdData?) {
                Log.e("info", "onADVideoLoaded")
            }

            @SuppressLint("LongLogTag")
            override fun onContentADLoaded(contentAdDataList: List<ContentAdData>?) {
                Log.e("info", "onContentADLoaded")
                lastId = mIds[p]
                myAdapter!!.setLoadState(myAdapter!!.LOADING_COMPLETE)
                contentAdDataList!!.apply {
                    if (this.isNotEmpty()) {
                        // 配置数据
                        if (refreshLayout!!.isRefreshing) {
                            contentDataList.clear()
                            contentDataList.addAll(this)
                            // Setting the adapter again makes the list rebind from scratch after
                            // its contents were replaced.
                            recyclerView!!.adapter = myAdapter
                            refreshLayout!!.isRefreshing = false
                            // This is reset to 0 and then raised by the increment below. A refresh
                            // therefore always leaves index at 1, so the next scroll load asks for
                            // page 1.
                            index = 0
                        } else {
                            contentDataList.addAll(this)
                            myAdapter!!.notifyDataSetChanged()
                        }
                        index++
                        callBack?.onContentLoaded()
                    } else {
                        refreshLayout!!.isRefreshing = false
                        callBack?.onContentError(-1)
                    }
                }
            }


            override fun onNoContentAD(p0: Int) {
                Log.e("info", "onContentADError:" + p0)
                refreshLayout!!.isRefreshing = false
                // lastId changes only on a successful load. A mismatch means the current tab has
                // not loaded yet, so the list still shows another channel and is cleared.
                if (lastId != mIds[p]) {
                    contentDataList.clear()
                    myAdapter!!.notifyDataSetChanged()
                    Toast.makeText(context, "没有更多咯", Toast.LENGTH_SHORT).show()
                } else {
                    // On the same channel, an empty response after earlier pages means the list
                    // has reached its end.
                    if (contentDataList.size > 0) {
                        myAdapter!!.setLoadState(myAdapter!!.LOADING_END)
                    }
                }
                callBack?.onNoContent(p0)
            }

            @SuppressLint("LongLogTag")
            override fun onContentADError(p0: ContentAdData?, p1: Int) {
                Log.e("info", "onContentADError")
                refreshLayout!!.isRefreshing = false
                // Resets the footer so that a later scroll can try again.
                myAdapter!!.setLoadState(myAdapter!!.LOADING_COMPLETE)
                Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show()
                callBack?.onContentError(p1)
            }

            override fun onContentADStatusChanged(p0: ContentAdData?) {
                Log.e("info", "onContentADStatusChanged")
            }
        }
        content = ContentAD(context, infoId, contentADListener)
        // 98 equals mIds[0], the first tab, which is the tab TabAdapter marks as selected at
        // start.
        content?.loadAD(index, 98, true)
    }

}
