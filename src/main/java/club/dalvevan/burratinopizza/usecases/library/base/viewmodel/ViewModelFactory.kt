/*
 * Creates view models with their dependencies. DeliveryViewModel gets the preferences helper and
 * BasketViewModel gets the promo API. Any other class is built by reflection through a no-argument
 * constructor, which throws NoSuchMethodException when the class lacks one.
 */
package club.dalvevan.burratinopizza.usecases.library.base.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import club.dalvevan.burratinopizza.api.PromoCodesApi
import club.dalvevan.burratinopizza.utils.SharedPreferencesHelper
import club.dalvevan.burratinopizza.viewmodel.BasketViewModel
import club.dalvevan.burratinopizza.viewmodel.DeliveryViewModel
import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory @Inject constructor(
    private val preferences: SharedPreferencesHelper,
    private val promoCodesApi: Provider<PromoCodesApi>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        DeliveryViewModel::class.java -> DeliveryViewModel(preferences)
        // The Provider delays building Retrofit until a BasketViewModel is really created.
        BasketViewModel::class.java -> BasketViewModel(promoCodesApi.get())
        else -> modelClass.getDeclaredConstructor().newInstance()
    } as T
}
