/*
 * Top-level shortcuts that reach the application context through AppEnvironment and derive
 * resources, string lookups and a network check from it.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import androidx.annotation.StringRes
import app.core2.AppEnvironment
import com.obdera.framework.utils.NetUtil

fun getApplicationContext(): Context = AppEnvironment.getAppContext()

fun getResource(): Resources = getApplicationContext().resources

fun getStringRes(@StringRes id: Int): String = getResource().getString(id)

fun isNetworkAvailable() = NetUtil.detectAvailable(getApplicationContext())
