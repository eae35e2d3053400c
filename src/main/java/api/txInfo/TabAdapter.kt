/*
 * Shows the tab labels in a row and keeps a parallel list of selected flags, with only the first
 * entry set at start. A click clears every flag, sets the clicked one and rebinds all rows so they
 * restyle, then reports the position to the listener. The selected tab is drawn at 18 sp in one
 * colour, and every other tab at 15 sp in another.
 */
package api.txInfo

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.idotools.sdk.gdt.R

class TabAdapter(private val context: Context,
                 private val mData: Array<String>,
                 private val listener: TabOnItemClickListener) :
        RecyclerView.Adapter<TabAdapter.TabViewHolder>() {

    /**
     * One flag per label, kept in the same order as mData.
     */
    private val isClicks: ArrayList<Boolean> = ArrayList()

    init {
        isClicks.clear()
        for (i in mData.indices) {
            isClicks.add(false)
        }
        // Selects the first tab at start. mData must not be empty, otherwise this index is out of
        // range.
        isClicks[0] = true
    }


    interface TabOnItemClickListener {
        fun onItemClick(temView: View, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tab_item, parent, false)
        return TabViewHolder(view)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        holder.title.text = mData[position]
        holder.title.setOnClickListener { temView ->
            for (i in isClicks.indices) {
                isClicks[i] = false
            }
            isClicks[holder.layoutPosition] = true
            // A full rebind is needed because the tab that was selected before also has to return
            // to its unselected style.
            notifyDataSetChanged()

            // The listener is called after the visual selection changes, using the position this
            // row was bound with.
            listener.onItemClick(temView, position)

        }
        holder.itemView.tag = holder.title
        // Each bind sets both the colour and the size, so a recycled row does not keep the style
        // of a tab it showed before.
        if (isClicks[position]) {
            holder.title.setTextColor(Color.parseColor("#876742"))
            holder.title.textSize = 18f
        } else {
            holder.title.setTextColor(Color.parseColor("#9B7242"))
            holder.title.textSize = 15f
        }

    }

    override fun getItemCount(): Int {
        return mData.size
    }


    inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.tab_title)
    }

}
