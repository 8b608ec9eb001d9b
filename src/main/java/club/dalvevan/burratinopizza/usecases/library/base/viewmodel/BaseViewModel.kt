/*
 * Common parent that bounds BaseFragment's view model type.
 */
package club.dalvevan.burratinopizza.usecases.library.base.viewmodel

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
