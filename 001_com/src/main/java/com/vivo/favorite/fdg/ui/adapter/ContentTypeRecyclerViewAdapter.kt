/*
 * Shows content-type filter chips in a RecyclerView, one VButton per ContentFilterTypeBean,
 * labelled from a fixed map of type codes to string resources. setNewData replaces the adapter's
 * list and redraws it. Each bind picks the label, calls s() or t() on the button according to
 * isChecked, and forwards taps as positions to the OnItemClickListener. clearChecked resets every
 * bean's flag in place, so the caller's bean objects change too.
 */
package com.vivo.favorite.fdg.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torviria.widget.button.VButton
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.data.ContentFilterTypeBean
import com.vivo.favorite.fdg.ui.callback.OnItemClickListener

class ContentTypeRecyclerViewAdapter : RecyclerView.Adapter<ContentTypeRecyclerViewAdapter.ViewHolder>() {
    /**
     * Codes 1 to 7 map to labels. A bean whose type has no entry, or whose string lookup yields
     * null, gets no text set on bind.
     */
    private val typeNames = mutableMapOf(
        1 to R.string.type_link,
        2 to R.string.type_picture,
        3 to R.string.type_video,
        4 to R.string.type_audio,
        5 to R.string.type_document,
        6 to R.string.type_text,
        7 to R.string.type_note
    )
    private var typeFilters: MutableList<ContentFilterTypeBean> = mutableListOf()
    private var listener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return typeFilters.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        typeNames[typeFilters[position].type]?.let { ResourceUtils.getString(it)?.let { it1 -> holder.setTypeName(it1) } }
        if (typeFilters[position].isChecked) {
            holder.button.s()
        } else {
            holder.button.t()
        }
        // The tap reports the position captured at bind time, not one read from the holder when
        // the tap happens.
        holder.button.setOnClickListener { view: View ->
            listener?.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.label_type_item, parent, false))
        return holder
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var button: VButton = itemView.findViewById(R.id.label_type_view)!!

        fun setTypeName(typeName: String) {
            button.text = typeName
            button.setFollowSystemColor(true)
        }
    }

    fun clearChecked() {
        // Each row is notified on its own, and indexOf finds the row by equality.
        for (element in typeFilters) {
            element.isChecked = false
            notifyItemChanged(typeFilters.indexOf(element))
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun setNewData(typeFilterList: List<ContentFilterTypeBean>) {
        typeFilters.clear()
        typeFilters.addAll(typeFilterList)
        notifyDataSetChanged()
    }
}
