/*
 * Formats with two decimals, a dot and the ₴ sign: 280.0 gives 280.00 ₴, and null gives 0.00 ₴.
 */
package club.dalvevan.burratinopizza.utils

import java.util.Locale
import javax.inject.Inject

class ViewFormatHelper @Inject constructor() {
    fun formatPrice(price: Double?): String = String.format(Locale.US, "%.2f ₴", price ?: 0.0)
}
