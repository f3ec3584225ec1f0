/*
 * Describes a page to open, with extras, flags and a result callback; every field has a default.
 */
package app.viewmodel2

import android.os.Bundle
import androidx.activity.result.ActivityResult

data class UIOpenEntity(
    val clazz: Class<*>? = null,
    val routerPath: String? = null,
    val bundle: Bundle? = null,
    val flags: Int = -1,
    val resultCallBack: ((ActivityResult) -> Unit)? = null
)
