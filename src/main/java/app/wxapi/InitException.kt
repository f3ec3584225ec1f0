/*
 * Unchecked exception carrying only a message, thrown by WXHelper before registration.
 */
package app.wxapi

class InitException(msg: String) : RuntimeException(msg) {
    companion object {
        private const val serialVersionUID: Long = 5162710183389028792L
    }
}
