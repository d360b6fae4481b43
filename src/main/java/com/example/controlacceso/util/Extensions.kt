/*
 * Small helpers for views, text fields and dates: visibility setters, text reading and clearing,
 * and date formatting in the default locale, with JvmName wrappers giving Java callers plain
 * static names.
 */
package com.example.controlacceso.util

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.INVISIBLE
}

/**
 * JvmName gives the Java-facing static a distinct name, goneView, so it does not clash with the
 * extension of the same name.
 */
@JvmName("goneView")
fun gone(view: View) = view.gone()

@JvmName("visibleView")
fun visible(view: View) = view.visible()

fun TextView.clear() {
    text = ""
}

// Server date-time "yyyy-MM-dd'T'HH:mm:ss" to "dd/MM/yyyy HH:mm"
fun String.toNormalFormat(): String =
    SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
        .format(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(this)!!)

/**
 * The Long is epoch milliseconds; the pattern follows SimpleDateFormat and the device's time zone
 * applies.
 */
fun Long.toDateFormat(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(this))

fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)

fun EditText.txtString() = text.toString()

@JvmName("txtStringOf")
fun txtString(editText: EditText) = editText.txtString()

/**
 * True only for zero characters; a field holding just spaces is not empty.
 */
fun EditText.vacia() = text.isEmpty()
