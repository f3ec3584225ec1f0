package app.common.view

import android.app.Activity
import android.view.View

fun View.setOnClick(block: (View) -> Unit) {
    setOnClickListener {
        block(it)
    }
}
fun <V : View> Activity.findActivityView(id: Int): V = findViewById(id)!!
/**
 * The result is cast to the receiver's own type V.
 */
fun <V : View> V.findChildView(id: Int): V = findViewById(id)!!
