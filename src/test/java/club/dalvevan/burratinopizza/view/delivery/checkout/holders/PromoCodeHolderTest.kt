/*
 * Binds a promo code row holder to each PromoState and checks what the row shows. Every event the
 * holder sends through its callback is collected in ev, in order, and checked once at the end of
 * each test across all rebinds.
 */
package club.dalvevan.burratinopizza.view.delivery.checkout.holders

import android.view.View.*
import androidx.recyclerview.widget.*
import androidx.test.ext.junit.runners.AndroidJUnit4
import club.dalvevan.burratinopizza.R
import club.dalvevan.burratinopizza.view.delivery.checkout.*
import club.dalvevan.burratinopizza.view.delivery.checkout.promo.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment.getApplication

@RunWith(AndroidJUnit4::class)
class PromoCodeHolderTest {
    /**
     * The theme is set on the application before the row is inflated, so the row's themed views
     * and colours can resolve.
     */
    val ctx = getApplication().apply { setTheme(R.style.AppTheme) }
    val h = PromoCodeHolder.from(RecyclerView(ctx).apply { layoutManager = LinearLayoutManager(ctx) }) as PromoCodeHolder
    val b = h.binding
    val p = b.promoSelectableProductContainer
    val ev = mutableListOf<Any>()
    fun bind(s: PromoState) = h.bind(PromoCode(s), ev::add)
    /**
     * Snapshot order is the field text, whether the field takes focus, then the visibility of the
     * add button, the delete button and the selected product card.
     */
    fun ui() = listOf("${b.etPromo.text}", b.etPromo.isFocusable, b.addPromoBtn.visibility,
        b.promoDeleteBtn.visibility, p.root.visibility)

    @Test fun newRow() = with(b) {
        bind(PromoState.New)
        assertEquals(listOf("", true, VISIBLE, GONE, GONE), ui())
        assertFalse(addPromoBtn.isEnabled)
        selectPromoContainer.performClick()
        etPromo.setText("PIZZA10")
        addPromoBtn.performClick()
        bind(PromoState.New)
        addPromoBtn.performClick()
        // The two add clicks, one before and one after rebinding New, together yield a single
        // AddPromoCode carrying the typed code.
        assertEquals(listOf(CheckoutEvent.ToPromoCodeFragment, CheckoutEvent.AddPromoCode("PIZZA10")), ev)
    }

    @Test fun states() {
        val a = PromoState.Applied(R.string.confirm_add_promo, "PIZZA10", "http://127.0.0.1:1/p.png", "Free cola")
        bind(a)
        assertEquals(listOf("PIZZA10", false, GONE, VISIBLE, VISIBLE), ui())
        assertEquals("Free cola", "${p.promoProductTitle.text}")
        b.promoDeleteBtn.performClick()
        // Without an icon URL the product card stays hidden, even though a title is still given.
        bind(a.copy(iconUrl = null))
        assertEquals(GONE, p.root.visibility)
        bind(PromoState.Error("BAD", "Code expired"))
        assertEquals(listOf("BAD", true, VISIBLE, GONE, GONE), ui())
        assertEquals("Code expired", "${b.descriptionPromo.text}")
        assertEquals(ctx.getColor(R.color.colorError), b.descriptionPromo.currentTextColor)
        assertEquals(listOf(CheckoutEvent.DeletePromoCode), ev)
    }
}
