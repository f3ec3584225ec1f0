/*
 * Declares no members; all behaviour comes from BaseViewModel<BaseModel>.
 */
package app.find.model

import android.app.Application
import app.model.BaseModel
import app.viewmodel.BaseViewModel

class FindViewModel(application: Application) : BaseViewModel<BaseModel>(application)
