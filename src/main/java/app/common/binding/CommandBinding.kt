/*
 * Sets a click listener on the ImageView that calls run() on the given ConditionalAction at every
 * tap.
 */
package app.common.binding

import android.widget.ImageView
import app.ui.common.ConditionalAction

/**
 * 点击 ImageView 时执行 command
 */
class CommandBinding {
    companion object{
        @JvmStatic
        fun bind(imageView: ImageView, command: ConditionalAction<Any>) {
            imageView.setOnClickListener {
                command.run()
            }
        }
    }

}
