/*
 * Declares a stateful view model over LiveRepository that adds no members of its own.
 */
package app.collect

import android.app.Application
import app.viewmodel.StatefulViewModel
import i.d.a.p.remote.LiveRepository

class CollectStoreViewModel(application: Application) : StatefulViewModel<LiveRepository>(application) {

}
