/*
 * Robolectric test of a cold start. It finds the NavHostFragment with id navHost and checks that
 * its primary fragment is a CatalogFragment of type CATALOG. Only then does it dump the visible
 * texts and the drawn decor view.
 */
package club.dalvevan.burratinopizza

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import club.dalvevan.burratinopizza.view.delivery.BasketType
import club.dalvevan.burratinopizza.view.delivery.CatalogFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the app as Android would, prints what the first screen shows and saves it to target/first-screen.png. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun launcherShowsTheCatalog() {
        // setup runs create, start, postCreate, resume and visible, so the navigation host has
        // placed its start fragment by the time the next line runs.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment
        val screen = host.childFragmentManager.primaryNavigationFragment as CatalogFragment
        assertEquals(BasketType.CATALOG, screen.type)

        val root = activity.window.decorView
        println("First screen: " + texts(root))
        // The NATIVE graphics mode on the class lets draw fill this bitmap with real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Walks the tree depth first, skips anything not shown, and collects each TextView's text.
     * Buttons and edit texts extend TextView, so their text is collected too.
     */
    private fun texts(view: View): List<CharSequence> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
