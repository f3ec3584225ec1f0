/*
 * Adds nothing to ViewModelHolder; it fixes the element type of StatefulViewModel.holders.
 */
package app.viewmodel

import app.viewmodel2.BaseViewModel

open class TypedViewModelHolder<VM : BaseViewModel<*>>(viewModel: VM) : ViewModelHolder<VM>(viewModel)
