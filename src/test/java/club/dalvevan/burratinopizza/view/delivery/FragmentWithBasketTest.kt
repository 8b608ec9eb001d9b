/*
 * Tests the catalog's basket panel against a PromoCodesServer started over a JSON file. launch
 * stores that server's URL in the app preferences before building the activity, so AppModule aims
 * PromoCodesApi at it. fill sets up a delivery order, then runs the main looper while the answer
 * arrives.
 */
package club.dalvevan.burratinopizza.view.delivery

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import club.dalvevan.burratinopizza.MainActivity
import club.dalvevan.burratinopizza.R
import club.dalvevan.burratinopizza.models.basket.BasketItem
import club.dalvevan.burratinopizza.models.basket.Product
import club.dalvevan.burratinopizza.models.delivery.DeliveryCostInfo
import club.dalvevan.burratinopizza.models.establishment.EstablishmentDeliveryObject
import club.dalvevan.burratinopizza.viewmodel.DeliveryViewModel.DeliveryType
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.PromoCodesServer
import java.io.File

@RunWith(AndroidJUnit4::class)
class FragmentWithBasketTest {
    private val server = PromoCodesServer(File("stubs/promocodes.json")).start()

    @After
    fun stop() = server.stop()

    private fun launch(url: String = server.url): CatalogFragment {
        // commit writes synchronously, so the preference is in place before buildActivity triggers
        // injection. The file name app and mode 0 match what SharedPreferencesHelper opens.
        ApplicationProvider.getApplicationContext<android.app.Application>().getSharedPreferences("app", 0)
            .edit().putString("serverUrl", url).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as CatalogFragment
    }

    private fun CatalogFragment.fill(vararg prices: Double) = deliveryViewModel.run {
        establishment = EstablishmentDeliveryObject(EstablishmentDeliveryObject.Description("Burratino"), listOf(1))
        deliveryType = DeliveryType.DELIVERY
        costInfo = DeliveryCostInfo(50.0, 120.0)
        // Adds one of each product, with ids from 0, all in restaurant 1. Assigning basket fires
        // basketChanged.
        basket = prices.mapIndexed { i, price -> BasketItem(1, Product(i, price), 1) }
        // Polls for up to 40 × 50 ms = 2 s. The sleeps give the network answer time to arrive, and
        // idling the main looper delivers it along with any posted LiveData values.
        repeat(40) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun CatalogFragment.text(id: Int) = requireView().findViewById<TextView>(id)!!.text.toString()
    private fun CatalogFragment.shown(id: Int) = requireView().findViewById<View>(id)!!.isShown

    @Test
    fun panelFollowsTheBasket() = with(launch()) {
        // Right after launch the basket is empty, and the panel must be hidden.
        assertFalse(shown(R.id.basket))
        fill(100.0, 180.0)
        assertEquals("In cart: 2", text(R.id.tvBasketItemsAmount))
        // 100 + 180 = 280, shown as 280.00 ₴. The delivery line shows costInfo's leftToFree of
        // 120.
        assertEquals("280.00 ₴", text(R.id.tvBasketItemsTotalCost))
        assertEquals("Delivery • free after another 120.00 ₴", text(R.id.tvBasketDeliveryCost))
        // viewOnly is a plain field, so basketChanged must be called before the panel reacts.
        deliveryViewModel.viewOnly = true
        deliveryViewModel.basketChanged()
        assertFalse(shown(R.id.basket))
        deliveryViewModel.viewOnly = false
        deliveryViewModel.basketChanged()
        requireView().findViewById<View>(R.id.basketBottomInfoContainer)!!.performClick()
        assertEquals(R.id.basketFragment, findNavController().currentDestination?.id)
    }

    @Test
    fun promoProgressFromTheServer() = with(launch()) {
        fill(100.0, 180.0)
        assertEquals("220.00 ₴ more to the bonus Pizza Margherita", text(R.id.tvPromoTitleInProgress))
        assertTrue(shown(R.id.promoInProgressContainer))
        server.stop() // a cached answer needs no request
        // Adding 300 lifts the sum from 280 to 580, which must turn the same bonus from in
        // progress to received.
        fill(100.0, 180.0, 300.0)
        assertEquals("You have received the bonus Pizza Margherita", text(R.id.tvPromoTitleDone))
        assertTrue(shown(R.id.promoDoneContainer))
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun serverErrorReachesTheUser() {
        // Started over a file that does not exist. The expected toast is server_error filled with
        // an HttpException message for status 500.
        val broken = PromoCodesServer(File("missing.json")).start()
        launch(broken.url).fill(100.0)
        broken.stop()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Server error: HTTP 500"))
    }
}
