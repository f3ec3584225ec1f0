/*
 * Open base for models; its clear hook does nothing unless a subclass overrides it.
 */
package app.model

open class BaseModel {
    open fun clear() {}
}
