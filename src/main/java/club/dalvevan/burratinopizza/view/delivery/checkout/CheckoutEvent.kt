/*
 * Checkout actions as a sealed set, so a when over them can be exhaustive: add a typed code,
 * delete the code, or open the promo code screen.
 */
package club.dalvevan.burratinopizza.view.delivery.checkout

import club.dalvevan.burratinopizza.view.delivery.checkout.promo.PromoState

sealed class CheckoutEvent {
    data class AddPromoCode(val code: String) : CheckoutEvent()
    object DeletePromoCode : CheckoutEvent()
    object ToPromoCodeFragment : CheckoutEvent()
}

/**
 * The promo code row of the checkout.
 */
data class PromoCode(val state: PromoState)
