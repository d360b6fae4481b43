/*
 * Supplies one Groupie row for a habilitación. bind fills the layout's three text views, showing
 * the date-time string as converted by toNormalFormat, and makes a tap on the whole row call
 * onClick with that row's index.
 */
package com.example.controlacceso.adapter

import android.widget.TextView
import com.example.controlacceso.R
import com.example.controlacceso.util.toNormalFormat
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * A habilitación row of the selection dialog; a tap returns its position.
 */
class HabilitacionItem(
    private val descripcion: String,
    private val funcion: String,
    private val fechaHora: String,
    private val onClick: (Int) -> Unit
) : Item<GroupieViewHolder>() {

    override fun getLayout(): Int = R.layout.item_habilitacion

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.txt_descripcion).text = descripcion
        viewHolder.itemView.findViewById<TextView>(R.id.txt_funcion).text = funcion
        viewHolder.itemView.findViewById<TextView>(R.id.txt_fecha_hora).text = fechaHora.toNormalFormat()
        // The position is the one passed to this bind call; when Groupie binds the row again at a
        // new index, the listener is replaced with one that carries the new index.
        viewHolder.itemView.setOnClickListener { onClick(position) }
    }
}
