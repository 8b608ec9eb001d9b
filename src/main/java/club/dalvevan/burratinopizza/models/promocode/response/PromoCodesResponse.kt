package club.dalvevan.burratinopizza.models.promocode.response

import java.util.Date

/**
 * An auto promo code as the server sends it: valid from dateFrom to dateTo (either may be open), for the
 * listed service types (all when none is listed), from the minimum sum on.
 */
class PromoCodesResponse(
    private val minSum: Int? = null,
    private val dateFrom: Date? = null,
    private val dateTo: Date? = null,
    private val serviceTypes: List<Int>? = null,
    private val description: Description? = null
) {
    fun getMinSum() = minSum
    fun getDateFrom() = dateFrom
    fun getDateTo() = dateTo
    fun getServiceTypes() = serviceTypes
    fun getDescription() = description

    class Description(private val title: String?) {
        fun getTitle() = title
    }
}
