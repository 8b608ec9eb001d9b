/*
 * Holds the basket and delivery choices as plain fields. Only basket notifies anyone: its setter
 * calls basketChanged, which pushes the current list into the LiveData behind getBasketChanged. A
 * change to any other field, such as viewOnly, reaches observers only after basketChanged is
 * called again.
 */
package club.dalvevan.burratinopizza.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import club.dalvevan.burratinopizza.models.basket.BasketItem
import club.dalvevan.burratinopizza.models.delivery.DeliveryCostInfo
import club.dalvevan.burratinopizza.models.establishment.EstablishmentDeliveryObject
import club.dalvevan.burratinopizza.usecases.library.base.viewmodel.BaseViewModel
import club.dalvevan.burratinopizza.utils.SharedPreferencesHelper
import java.util.Date

/** The basket and the delivery state that the rest of the app sets. */
class DeliveryViewModel(val sharedPreferencesHelper: SharedPreferencesHelper) : BaseViewModel() {

    enum class DeliveryType { DELIVERY, GLOVO, PICKUP }

    var basket: List<BasketItem> = emptyList()
        set(value) {
            field = value
            // basketChanged uses setValue, so basket must be assigned on the main thread.
            basketChanged()
        }
    var establishment: EstablishmentDeliveryObject? = null
    /** Null until the user picks one. */
    var deliveryType: DeliveryType? = null
    var deliveryFree = false
    var costInfo: DeliveryCostInfo? = null
    var timeOffset: Int? = null
    var viewOnly = false

    private val basketLiveData = MutableLiveData<List<BasketItem>>()
    /**
     * Nothing in this class sets deliveryDate. getDeliveryDate hands out the mutable LiveData, so
     * callers can set it.
     */
    private val deliveryDate = MutableLiveData<Date?>()

    fun basketChanged() {
        basketLiveData.value = basket
    }

    fun getBasketChanged(): LiveData<List<BasketItem>> = basketLiveData

    /**
     * Adds price times quantity over the basket: 100.0 × 1 plus 180.0 × 1 gives 280.0. An empty
     * basket gives 0.0.
     */
    fun getSum() = basket.sumOf { it.getProduct().getPrice() * it.getQuantity() }

    fun getCurrentEstablishment() = establishment

    /**
     * The callback runs only when an establishment is set; otherwise the call does nothing.
     */
    fun getCurrentEstab(callback: (EstablishmentDeliveryObject) -> Unit) {
        establishment?.let(callback)
    }

    fun isDelivery() = deliveryType == DeliveryType.DELIVERY

    fun isGlovo() = deliveryType == DeliveryType.GLOVO

    fun getDeliveryIsFree() = deliveryFree

    fun getDeliveryCostInfo() = costInfo

    fun getDeliveryDate() = deliveryDate

    fun getDeliveryTimeOffset() = timeOffset

    fun isViewOnly() = viewOnly
}
