/*
 * The catalog screen, built on FragmentWithBasket. It inflates fragment_catalog into an anonymous
 * ViewBinding whose root is that view, and it injects itself through AppComponent. It returns the
 * view with id basket as its basket view. It counts the delivery type as picked once
 * deliveryViewModel holds one.
 */
package club.dalvevan.burratinopizza.view.delivery

import android.view.View
import androidx.viewbinding.ViewBinding
import club.dalvevan.burratinopizza.R
import club.dalvevan.burratinopizza.di.AppComponent
import club.dalvevan.burratinopizza.usecases.library.base.viewmodel.BaseViewModel

/**
 * The app's first screen: the menu, with the basket panel below it.
 */
class CatalogFragment : FragmentWithBasket<ViewBinding, BaseViewModel>({ inflater ->
    val root = inflater.inflate(R.layout.fragment_catalog, null)
    ViewBinding { root }
}) {
    override fun inject(component: AppComponent) = component.inject(this)

    override fun getBasketView(): View? = binding.root.findViewById(R.id.basket)

    override fun getBasketType() = BasketType.CATALOG

    override fun isDeliveryTypePicked() = deliveryViewModel.deliveryType != null
}
