/*
 * Maps the two share targets to integer scenes: Session is 0 and Timeline2 is 1.
 */
package app.wxapi

sealed class WXScene {
    object Session : WXScene() {
        fun getValue(): Int {
            return 0
        }
    }

    object Timeline2 : WXScene() {
        fun getValue(): Int {
            return 1
        }
    }
}
