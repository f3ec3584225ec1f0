package app.core.mvvm.base.util

import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

/**
 * Reads the view model class a page declares as a type argument of its generic base class.
 */
object GenericUtil {

    /**
     * Returns type argument [index] of the nearest generic superclass of [obj] that has a class
     * there, so a page further down the hierarchy still finds the argument its parent declared.
     * Throws IllegalArgumentException when no superclass declares one.
     */
    @Suppress("UNCHECKED_CAST")
    fun getClass(obj: Any, index: Int): Class<out ViewModel> {
        var clazz: Class<*>? = obj.javaClass
        while (clazz != null && clazz != Any::class.java) {
            val type = clazz.genericSuperclass
            if (type is ParameterizedType) {
                val args = type.actualTypeArguments
                if (index < args.size) {
                    val arg = args[index]
                    val raw = when (arg) {
                        is Class<*> -> arg
                        is ParameterizedType -> arg.rawType as? Class<*>
                        else -> null
                    }
                    if (raw != null && ViewModel::class.java.isAssignableFrom(raw)) {
                        return raw as Class<out ViewModel>
                    }
                }
            }
            clazz = clazz.superclass
        }
        throw IllegalArgumentException("${obj.javaClass.name} declares no view model type argument at $index")
    }
}
