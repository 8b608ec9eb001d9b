/*
 * Retrofit endpoint for auto promo codes. Retrofit sends each element of a List @Query as its own
 * repeated parameter, and the caller enqueues the returned Call.
 */
package club.dalvevan.burratinopizza.api

import club.dalvevan.burratinopizza.models.promocode.response.PromoCodesResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface PromoCodesApi {
    @GET("promocodes/auto")
    fun getAutoPromoCodes(
        @Query("restaurantIds") restaurantIds: List<Int>,
        @Query("productIds") productIds: List<Int>
    ): Call<List<PromoCodesResponse>>
}
