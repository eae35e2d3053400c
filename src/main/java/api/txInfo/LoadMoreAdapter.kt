/*
 * Shows a list of ContentAdData entries (ads and articles or videos) in a RecyclerView, followed
 * by one footer row whose look reflects a load-more state. getItemCount adds one slot past the
 * data, getItemViewType marks that last slot as the footer, and onCreateViewHolder picks the
 * layout for each type. onBindViewHolder then fills either an item holder or the footer. loadState
 * is shared: setLoadState changes it and rebinds every row, and the footer binding reads it.
 * Clicks on either kind of data row call the listener first and then pass the click to the data
 * object.
 */
package api.txInfo

import android.content.ContentValues
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.idotools.sdk.gdt.R
import com.qq.e.ads.ContentAdType
import com.qq.e.ads.contentad.ContentAdData
import com.qq.e.ads.contentad.ContentData
import com.qq.e.ads.contentad.ContentType
import com.qq.e.ads.nativ.MediaListener
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeMediaADData
import com.qq.e.comm.util.AdError

/**
 * mData is read by position on every count and bind, so the adapter reflects the list it was given
 * only as of the last notify call.
 */
class LoadMoreAdapter(private val context: Context, private val mData:List<ContentAdData>,listener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val listener: OnItemClickListener = listener
    val TYPE_ITEM = 1 //普通Item View
    val TYPE_FOOTER = 2 //底部FootView

    override fun getItemViewType(position: Int): Int {
        // With 3 data entries itemCount is 4, so position 3 (3 + 1 == 4) is the footer and
        // positions 0 to 2 are items; with no data itemCount is 0 and this is never asked.
        return if (position + 1 == itemCount) {
            TYPE_FOOTER
        } else {
            TYPE_ITEM
        }
    }

    /**
     * Any viewType other than TYPE_ITEM gets the footer layout and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val v: View
        when (viewType) {
            TYPE_ITEM -> {
                v = LayoutInflater.from(parent.context).inflate(R.layout.info_item, parent, false)
                holder = RecyclerViewHolder(v)
            }
            else -> {
                v = LayoutInflater.from(parent.context).inflate(R.layout.refresh_footer, parent, false)
                holder = FootViewHolder(v)
            }
        }
        return holder
    }

    /**
     * Starts at 2, equal to LOADING_COMPLETE, so the footer first binds with its spinner and text
     * invisible but still taking space.
     */
    private var loadState = 2
    val LOADING = 1 //正在加载
    val LOADING_COMPLETE = 2 //加载完成
    val LOADING_END = 3 //加载到底

    /**
     * Called before the data object's own click handler on both ad and content rows, and is given
     * no position or data.
     */
    interface OnItemClickListener{
        fun onItemClick()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecyclerViewHolder) {
            //显示数据
            val data = mData[position]
            if (data.type == ContentAdType.AD) {
                // An AD entry must be a NativeMediaADData, or this cast throws ClassCastException.
                val item = data as NativeMediaADData
                Glide.with(context).load(item.iconUrl).into(holder.imgLogo)

                holder.textName.setText(item.title)
                holder.textFrom.setText("广告")
                // The media view and image count are hidden first so a reused holder does not keep
                // them, and only the loaded-video branch below shows the media view again.
                holder.mediaView?.visibility = View.GONE
                holder.imgSize.visibility = View.GONE
                // 视频广告且已加载时才展示并播放
                if (item.adPatternType == 2) {
                    // A video that is not loaded yet leaves the media view hidden.
                    if (item.isVideoLoaded) {
                        if (item.isPlaying) {
                            // An ad that is already playing is only made visible, so a rebind does
                            // not call bindView or play again.
                            holder.mediaView?.visibility = View.VISIBLE
                        } else {
                            holder.mediaView?.visibility = View.VISIBLE
                            // The view is bound before play() is called, and the listener is set
                            // after playback has been requested.
                            item.bindView(holder.mediaView, true)
                            item.play()
                            item.setMediaListener(object : MediaListener {
                                override fun onVideoReady(videoDuration: Long) {
                                    Log.i(ContentValues.TAG, "onVideoReady, videoDuration = $videoDuration")
                                }

                                override fun onVideoStart() {
                                    Log.i(ContentValues.TAG, "onVideoStart")
                                }

                                override fun onVideoPause() {
                                    Log.i(ContentValues.TAG, "onVideoPause")
                                }

                                override fun onVideoComplete() {
                                    Log.i(ContentValues.TAG, "onVideoComplete")
                                }

                                override fun onVideoError(error: AdError) {
                                    Log.i(ContentValues.TAG, "onVideoError, errorCode: " + error.errorCode)
                                }

                                override fun onReplayButtonClicked() {
                                    Log.i(ContentValues.TAG, "onReplayButtonClicked")
                                }

                                override fun onADButtonClicked() {
                                    Log.i(ContentValues.TAG, "onADButtonClicked")
                                }

                                override fun onFullScreenChanged(inFullScreen: Boolean) {
                                    Log.i(ContentValues.TAG, "onFullScreenChanged, inFullScreen = $inFullScreen")
                                    // Sound is on only while the video is full screen and is
                                    // turned off when it leaves full screen.
                                    if (inFullScreen) {
                                        item.setVolumeOn(true)
                                    } else {
                                        item.setVolumeOn(false)
                                    }
                                }
                            })
                        }
                    }
                }

                // Looked up from itemView on every bind, not cached in the holder.
                val adInfo:RelativeLayout = holder.itemView.findViewById<View>(R.id.ad_info) as RelativeLayout
                // Runs on every bind of this row, including the full rebinds caused by
                // setLoadState.
                item.onExposured(adInfo)
                // A new listener is set on each bind so the click always reaches the item bound
                // last.
                adInfo.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View) {
                        listener.onItemClick()
                        item.onClicked(view)
                    }
                })
            } else if (data.type == ContentAdType.INFORMATION) {
                val contentData = data as ContentData
                // 复用的 holder 可能显示过视频广告或文章
                holder.mediaView?.visibility = View.GONE
                // Cleared because only the ARTICLE branch below sets a time, and a reused holder
                // may hold an old one.
                holder.texTime.setText("")
                // With 3 images the first image is loaded and the label reads "3图"; with none the
                // image request is cleared so a reused row shows no old picture.
                if(contentData.images.size>0){
                    Glide.with(context).load(contentData.images.get(0)).into(holder.imgLogo)
                    holder.imgSize.visibility = View.VISIBLE
                    holder.imgSize.setText(contentData.images.size.toString() + "图")
                }else{
                    Glide.with(context).clear(holder.imgLogo)
                    holder.imgSize.visibility = View.GONE
                }
                holder.textName.setText(contentData.title)
                if (contentData.contentType == ContentType.ARTICLE) {
                    holder.textFrom.setText(contentData.from)
                    holder.texTime.setText(contentData.elapseTime)
                } else if (contentData.contentType == ContentType.VIDEO) {
                    // Video rows show the source and label joined by three spaces, and their time
                    // stays empty.
                    holder.textFrom.setText((contentData.from + "   " + contentData.label))
                }

                val info: LinearLayout = holder.itemView.findViewById<View>(R.id.contentContainer) as LinearLayout
                // Like the ad branch, this runs again on every bind of the row.
                contentData.onExpouse(info)
                info.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(view: View?) {
                        listener.onItemClick()
                        contentData.onClick(view)
                    }
                })
            }
            // Each bound item view keeps its holder as its tag.
            holder.itemView.setTag(holder)
        } else if (holder is FootViewHolder) {
            // LOADING shows the spinner and text, LOADING_COMPLETE hides them but keeps their
            // space, and LOADING_END removes them and shows the end layout; any other value leaves
            // the footer as it was.
            if (loadState == LOADING) {
                holder.pbLoading.visibility = View.VISIBLE
                holder.tvLoading.visibility = View.VISIBLE
                holder.llEnd.visibility = View.GONE
            } else if (loadState == LOADING_COMPLETE) {
                holder.pbLoading.visibility = View.INVISIBLE
                holder.tvLoading.visibility = View.INVISIBLE
                holder.llEnd.visibility = View.GONE
            } else if (loadState == LOADING_END) {
                holder.pbLoading.visibility = View.GONE
                holder.tvLoading.visibility = View.GONE
                holder.llEnd.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty list gives 0 rows, so no footer shows even while loadState is LOADING.
        return if (mData.isNotEmpty()){
            mData.size + 1
        }else{
            0
        }
    }

    /**
     * Caches the item layout's views once per holder; each cast throws if info_item lacks the id
     * or the view has another type.
     */
    inner class RecyclerViewHolder : RecyclerView.ViewHolder {
        val mediaView: MediaView
        val imgLogo: ImageView
        val textName: TextView
        val textFrom: TextView
        val texTime:TextView
        val imgSize:TextView
        constructor(itemView: View) : super(itemView) {
            mediaView = itemView.findViewById<View>(R.id.media_view) as MediaView
            imgLogo = itemView.findViewById<View>(R.id.img) as ImageView
            textName = itemView.findViewById<View>(R.id.title) as TextView
            textFrom = itemView.findViewById<View>(R.id.from) as TextView
            texTime = itemView.findViewById<View>(R.id.time) as TextView
            imgSize = itemView.findViewById<View>(R.id.imgSize) as TextView
        }
    }

    /**
     * 底部FootView布局
     */
    inner class FootViewHolder : RecyclerView.ViewHolder {
        /**
         * Cached once per holder from the refresh_footer layout, and the same cast rules apply.
         */
        val pbLoading: ProgressBar
        var tvLoading: TextView
        var llEnd: LinearLayout
        constructor(itemView: View) : super(itemView) {
            pbLoading = itemView.findViewById<View>(R.id.pb_loading) as ProgressBar
            tvLoading = itemView.findViewById<View>(R.id.tv_loading) as TextView
            llEnd = itemView.findViewById<View>(R.id.ll_end) as LinearLayout
        }
    }

    /**
     * 使用GridLayoutManager时，让底部FootView占满一整行
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            // Only a GridLayoutManager gets this lookup; with spanCount 3 the footer takes all 3
            // spans and each data row takes 1.
            manager.spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (getItemViewType(position) == TYPE_FOOTER) manager.spanCount else 1
                    }
                }
        }
    }

    /**
     * 设置上拉加载状态
     *
     * @param loadState 1.正在加载 2.加载完成 3.加载到底
     */
    fun setLoadState(loadState: Int) {
        // notifyDataSetChanged rebinds every row, not only the footer, so the item binds and their
        // exposure calls run again.
        this.loadState = loadState
        notifyDataSetChanged()
    }
}
