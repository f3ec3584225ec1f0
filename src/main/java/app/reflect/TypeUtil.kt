/*
 * Reads the type argument at index i of an object's direct generic superclass and casts it to a
 * class.
 */
package app.reflect

import java.lang.reflect.ParameterizedType

object TypeUtil {
    fun <T : Any?> getTypeArgument(t: Any, i: Int = 0): Class<T> {
        val type = (t::class.java.genericSuperclass as ParameterizedType).actualTypeArguments[i]
        return type as Class<T>
    }

}
