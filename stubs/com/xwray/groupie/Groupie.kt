// Stand-in for the Groupie RecyclerView library, which no registry here serves: a working adapter over items
// (clear, addAll), its view holder and the Item base that HabilitacionItem extends.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class GroupieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

abstract class Item<VH : GroupieViewHolder> {
    abstract fun getLayout(): Int

    abstract fun bind(viewHolder: VH, position: Int)
}

/** Each item's layout id is its view type; the item binds its own views. */
open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>() {
    private val items = ArrayList<Item<*>>()

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addAll(groups: Collection<Item<*>>) {
        val start = items.size
        items.addAll(groups)
        notifyItemRangeInserted(start, groups.size)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getLayout()

    /**
     * This always builds a plain GroupieViewHolder, where real Groupie asks the item's
     * createViewHolder.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        GroupieViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) as VH

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int) {
        (items[position] as Item<VH>).bind(holder, position)
    }
}
