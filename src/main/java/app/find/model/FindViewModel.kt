package app.find.model

import android.app.Application
import app.core.ui.viewmodel.BaseViewModel

/**
 * Adds no members to BaseViewModel.
 */
class FindViewModel(application: Application) : BaseViewModel(application)
