// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_configuracion (a
// Gradle-only compiler plugin): the views Configuracion uses, each found by the id of the same name.
package kotlinx.android.synthetic.main.activity_configuracion

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.example.controlacceso.R

/**
 * Each access here calls findViewById afresh, whereas the Kotlin Android Extensions plugin caches
 * looked-up views per activity, so repeated reads in loops repeat the view-tree search.
 */
val Activity.layout_etiqueta: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_etiqueta)
val Activity.layout_funcion: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_funcion)
val Activity.layout_date_desde: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_date_desde)
val Activity.layout_date_hasta: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_date_hasta)
val Activity.layout_usuario: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_usuario)
val Activity.layout_header_accesos: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_header_accesos)
val Activity.layout_header_horario: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_header_horario)
val Activity.layout_sector: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_sector)
val Activity.layout_ip: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_ip)
val Activity.layout_habilitacion: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_habilitacion)
val Activity.etiqueta_value: TextView get() = findViewById<TextView>(R.id.etiqueta_value)
val Activity.funcion_value: TextView get() = findViewById<TextView>(R.id.funcion_value)
val Activity.date_desde_value: TextView get() = findViewById<TextView>(R.id.date_desde_value)
val Activity.date_hasta_value: TextView get() = findViewById<TextView>(R.id.date_hasta_value)
val Activity.usuario_value: TextView get() = findViewById<TextView>(R.id.usuario_value)
val Activity.habilitacion_value: TextView get() = findViewById<TextView>(R.id.habilitacion_value)
val Activity.imei: TextView get() = findViewById<TextView>(R.id.imei)
val Activity.connection_data: TextView get() = findViewById<TextView>(R.id.connection_data)
