/*
 * One injectable app-wide switch for showing the delivery price, true by default.
 */
package club.dalvevan.burratinopizza.config.pojos.general

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GeneralConfig @Inject constructor() {
    var showDeliveryPrice = true

    fun isShowDeliveryPrice() = showDeliveryPrice
}
