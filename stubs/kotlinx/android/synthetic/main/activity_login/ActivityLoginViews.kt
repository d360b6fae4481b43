// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_login (a Gradle-only
// compiler plugin): the views LoginActivity uses, each found by the id of the same name.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.example.controlacceso.R

/**
 * Not cached, unlike the plugin's synthetic properties.
 */
val Activity.checkBoxShowPwd: CheckBox get() = findViewById<CheckBox>(R.id.checkBoxShowPwd)
val Activity.txtPwd: EditText get() = findViewById<EditText>(R.id.txtPwd)
val Activity.txtUname: EditText get() = findViewById<EditText>(R.id.txtUname)
val Activity.btnLogin: Button get() = findViewById<Button>(R.id.btnLogin)
