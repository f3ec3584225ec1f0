package app.common.view

import android.app.Activity
import android.os.SystemClock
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

/**
 * Click listener that ignores clicks arriving within [time] ms of the last handled one, so a quick
 * double tap runs [block] only once. Each call keeps its own last-click time, so every view has
 * its own window; the first click is always handled.
 */
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    var lastClickTime: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        if (last == null || now - last >= time) {
            lastClickTime = now
            block(this)
        }
    }
}
