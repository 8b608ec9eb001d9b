/*
 * Compose UI tests under Robolectric with a ComponentActivity host. They cover the map view, a QR
 * scan round trip, the favorite toggles of the recommended cards, and the table block.
 */
package club.dalvevan.burratinopizza.ui.screens

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import club.dalvevan.burratinopizza.R
import club.dalvevan.burratinopizza.ui.screens.establishmentdetails.EstablishmentDetailsMapView
import club.dalvevan.burratinopizza.ui.screens.general.*
import com.google.android.gms.maps.model.LatLng
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ScreensTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    private fun str(id: Int) = rule.activity.getString(id)

    @Test fun map() {
        rule.setContent { EstablishmentDetailsMapView(LatLng(50.45, 30.52)) }
        // Only checks that composition settles without throwing.
        rule.waitForIdle()
    }

    /**
     * Clicks the scan button and takes the camera intent Robolectric recorded. It answers that
     * intent with RESULT_OK and the bitmap under the extra data, which is where TakePicturePreview
     * reads its result.
     */
    private fun scan(bitmap: Bitmap) {
        rule.onNodeWithText(str(R.string.qr_scan)).performClick()
        rule.waitForIdle()
        val shadow = shadowOf(rule.activity)
        val intent = shadow.nextStartedActivityForResult.intent
        shadow.receiveResult(intent, Activity.RESULT_OK, Intent().putExtra("data", bitmap))
    }

    @Test fun qr() {
        rule.setContent { QrScannerOpenScreenLambda1() }
        // Encodes table-7 into a 200 × 200 BitMatrix. px lays it out row by row: index i maps to x
        // = i % 200 and y = i / 200, black for a set module and white otherwise.
        val m = QRCodeWriter().encode("table-7", BarcodeFormat.QR_CODE, 200, 200)
        val px = IntArray(200 * 200) { if (m[it % 200, it / 200]) Color.BLACK else Color.WHITE }
        scan(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { setPixels(px, 0, 200, 0, 0, 200, 200) })
        rule.onNodeWithText("table-7").assertIsDisplayed()
        // A plain white bitmap holds no code, and the test expects the qr_no_code text in place of
        // a result.
        scan(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
        rule.onNodeWithText(str(R.string.qr_no_code)).assertIsDisplayed()
    }

    @Test fun recommended() {
        rule.setContent {
            Column {
                RecommendedLambda1(); RecommendedLambda2(); RecommendedLambda3(); RecommendedLambda4(); RecommendedLambda5()
            }
        }
        rule.onNodeWithText(str(R.string.recommended)).assertIsDisplayed()
        // Tapping the first favorite_add toggle must leave exactly one favorite_remove, so the
        // toggles must not share one state.
        rule.onAllNodesWithContentDescription(str(R.string.favorite_add))[0].performClick()
        rule.onAllNodesWithContentDescription(str(R.string.favorite_remove)).assertCountEquals(1)
    }

    @Test fun table() {
        rule.setContent { TableBlockScreenLambda1() }
        rule.onNodeWithText("007").assertIsDisplayed()
        rule.onNodeWithText("Waiter: Ivan Petrenko").assertIsDisplayed()
    }
}
