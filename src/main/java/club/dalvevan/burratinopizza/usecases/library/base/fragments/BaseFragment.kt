/*
 * Base for fragments that own a view binding and get their fields from Dagger. onAttach runs the
 * subclass's inject with App.component. onCreateView builds the binding with the constructor's
 * inflater function and returns its root. onDestroyView drops the binding, so the view hierarchy
 * is not held past the view's life.
 */
package club.dalvevan.burratinopizza.usecases.library.base.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import club.dalvevan.burratinopizza.App
import club.dalvevan.burratinopizza.di.AppComponent
import club.dalvevan.burratinopizza.usecases.library.base.viewmodel.BaseViewModel
import club.dalvevan.burratinopizza.usecases.library.base.viewmodel.ViewModelFactory
import club.dalvevan.burratinopizza.utils.ErrorHandler
import javax.inject.Inject

abstract class BaseFragment<VB : ViewBinding, V : BaseViewModel>(
    private val bindingInflater: (inflater: LayoutInflater) -> VB
) : Fragment() {

    private var viewBinding: VB? = null
    /**
     * Throws NullPointerException before onCreateView and after onDestroyView, so read it only
     * while the view exists.
     */
    val binding: VB get() = viewBinding!!

    /**
     * Each fragment gets its own ErrorHandler, which keeps no state.
     */
    private val errorHandler = ErrorHandler()

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Injects the @Inject fields of the concrete fragment and its bases.
     */
    protected abstract fun inject(component: AppComponent)

    fun getErrorHandler() = errorHandler

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject(App.component)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = bindingInflater(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
