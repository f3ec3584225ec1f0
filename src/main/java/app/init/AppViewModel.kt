/*
 * Ties BaseViewModel to BaseModel with the application, adding no members of its own.
 */
package app.init

import android.app.Application
import app.model.BaseModel
import app.viewmodel.BaseViewModel

class AppViewModel(application: Application) : BaseViewModel<BaseModel>(application)
