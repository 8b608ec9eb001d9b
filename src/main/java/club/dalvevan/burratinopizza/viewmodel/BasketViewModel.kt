/*
 * Loads auto promo codes and picks the one to show for a basket. getAutoPromoCodes sends the ids
 * without duplicates and posts either the list or an Event wrapping the failure.
 * getValidAutoPromocode filters a list and sets the chosen code with setValue, so it must run on
 * the main thread.
 */
package club.dalvevan.burratinopizza.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import club.dalvevan.burratinopizza.api.PromoCodesApi
import club.dalvevan.burratinopizza.models.promocode.response.PromoCodesResponse
import club.dalvevan.burratinopizza.usecases.library.base.viewmodel.BaseViewModel
import club.dalvevan.burratinopizza.utils.Event
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BasketViewModel(private val promoCodesApi: PromoCodesApi) : BaseViewModel() {

    private val autoPromoCodesResponse = MutableLiveData<List<PromoCodesResponse>?>()
    private val validAutoPromoCodesResult = MutableLiveData<PromoCodesResponse?>()
    /**
     * Wrapped in Event so an observer that subscribes again does not handle the same error twice.
     */
    private val autoPromoCodesProcessError = MutableLiveData<Event<Throwable>>()

    /**
     * Unlike the two getters below, this returns the mutable LiveData.
     */
    fun getAutoPromoCodesResponse() = autoPromoCodesResponse

    fun getValidAutoPromoCodesResult(): LiveData<PromoCodesResponse?> = validAutoPromoCodesResult

    fun getAutoPromoCodesProcessError(): LiveData<Event<Throwable>> = autoPromoCodesProcessError

    fun getAutoPromoCodes(restaurantIds: List<Int>, productIds: List<Int>) {
        promoCodesApi.getAutoPromoCodes(restaurantIds.distinct(), productIds.distinct())
            .enqueue(object : Callback<List<PromoCodesResponse>> {
                override fun onResponse(call: Call<List<PromoCodesResponse>>, response: Response<List<PromoCodesResponse>>) {
                    // A success with a null body posts null. Any non-2xx code becomes an
                    // HttpException, whose message begins with HTTP and the status code, for
                    // example HTTP 500.
                    if (response.isSuccessful) autoPromoCodesResponse.postValue(response.body())
                    else autoPromoCodesProcessError.postValue(Event(HttpException(response)))
                }

                override fun onFailure(call: Call<List<PromoCodesResponse>>, t: Throwable) {
                    autoPromoCodesProcessError.postValue(Event(t))
                }
            })
    }

    /**
     * Of the codes valid at the date (a null date skips this check) and for the service type, the one with
     * the smallest minimum sum above the sum; when the sum reaches them all, the one with the largest.
     */
    fun getValidAutoPromocode(date: Date?, serviceType: Int, sum: Double, promoCodes: List<PromoCodesResponse>) {
        // A missing dateFrom or dateTo leaves that side open: the safe call gives null, and !=
        // true lets it pass. A date equal to a bound also passes, because after and before are
        // strict.
        val valid = promoCodes.filter { code ->
            (date == null || (code.getDateFrom()?.after(date) != true && code.getDateTo()?.before(date) != true)) &&
                code.getServiceTypes().let { it.isNullOrEmpty() || serviceType in it }
        }
        // A null minSum counts as 1. Take minimum sums 300, 500 and null. With sum 280, 300 and
        // 500 are above it, so 300 is chosen. With sum 600 none is above, so the largest, 500, is
        // chosen. An empty valid list gives null.
        validAutoPromoCodesResult.value = valid.filter { (it.getMinSum() ?: 1) > sum }.minByOrNull { it.getMinSum() ?: 1 }
            ?: valid.maxByOrNull { it.getMinSum() ?: 1 }
    }

    /**
     * Gives null for null text or for text that does not parse. The formatter uses the device's
     * default time zone.
     */
    fun parseDate(text: String?): Date? =
        text?.let { runCatching { SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).parse(it) }.getOrNull() }

    companion object {
        const val SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
    }
}
