/*
 * The promo code row is new, applied with a title resource and an optional icon and description,
 * or failed with its code and a message.
 */
package club.dalvevan.burratinopizza.view.delivery.checkout.promo

import androidx.annotation.StringRes

sealed class PromoState {
    object New : PromoState()
    data class Applied(@StringRes val title: Int, val code: String, val iconUrl: String?, val description: String?) : PromoState()
    data class Error(val code: String, val message: String) : PromoState()
}
