/*
 * Wraps one view model in a mutable property, so the held view model can be swapped later.
 */
package app.viewmodel

import app.viewmodel2.BaseViewModel

open class ViewModelHolder <VM : BaseViewModel<*>>(var viewModel: VM)
