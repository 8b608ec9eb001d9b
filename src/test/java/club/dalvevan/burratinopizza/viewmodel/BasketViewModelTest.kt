/*
 * Pins how the basket view model picks an automatic promo code and how it parses server dates. The
 * chosen code is read from its result holder right after the call, so the choice must be published
 * synchronously.
 */
package club.dalvevan.burratinopizza.viewmodel

import androidx.test.ext.junit.runners.AndroidJUnit4
import club.dalvevan.burratinopizza.api.PromoCodesApi
import club.dalvevan.burratinopizza.models.promocode.response.PromoCodesResponse
import club.dalvevan.burratinopizza.view.delivery.checkout.timepicker.offsetMinutes
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Retrofit
import java.util.Date

@RunWith(AndroidJUnit4::class)
class BasketViewModelTest {
    private val viewModel = BasketViewModel(Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(PromoCodesApi::class.java))

    @Test
    fun validAutoPromoCodeChoice() {
        val now = viewModel.parseDate("2026-06-01 12:00:00")!!
        val expired = PromoCodesResponse(minSum = 100, dateTo = now.offsetMinutes(-1))
        val otherService = PromoCodesResponse(minSum = 200, serviceTypes = listOf(2))
        val small = PromoCodesResponse(minSum = 300, serviceTypes = listOf(1, 2))
        val big = PromoCodesResponse(minSum = 900, dateFrom = now.offsetMinutes(-1))
        // With service type 1, the cases fit this rule: drop codes that list service types without
        // 1 or whose dates miss the given time, then take the lowest minSum above the sum, else
        // the highest. At 50, small (300) wins; at 300 and at 5000, big wins. Ten minutes earlier
        // big has not started, which leaves small. With no date, expired's 100 wins.
        fun valid(date: Date?, sum: Double, codes: List<PromoCodesResponse> = listOf(expired, otherService, small, big)) =
            viewModel.getValidAutoPromocode(date, 1, sum, codes).let { viewModel.getValidAutoPromoCodesResult().value }
        assertSame(small, valid(now, 50.0))
        assertSame(big, valid(now, 300.0))
        assertSame(big, valid(now, 5000.0))
        assertSame(small, valid(now.offsetMinutes(-10), 300.0))
        assertSame(expired, valid(null, 50.0))
        assertNull(valid(now, 50.0, listOf(otherService)))
    }

    @Test
    fun parseDateReadsTheServerFormatOnly() {
        @Suppress("DEPRECATION")
        assertEquals(Date(126, 5, 1, 12, 30), viewModel.parseDate("2026-06-01 12:30:00"))
        assertNull(viewModel.parseDate(null))
        assertNull(viewModel.parseDate("tomorrow"))
    }
}
