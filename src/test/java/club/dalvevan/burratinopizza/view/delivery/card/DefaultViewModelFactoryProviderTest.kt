/*
 * Checks DefaultViewModelFactoryProvider, built from fragment f and a lazy owner, with two owners.
 * With the activity as owner, it must return the activity's default factory. With an object that
 * only delegates ViewModelStoreOwner to f, it must return f's default factory.
 */
package club.dalvevan.burratinopizza.view.delivery.card

import androidx.lifecycle.ViewModelStoreOwner
import androidx.test.ext.junit.runners.AndroidJUnit4
import club.dalvevan.burratinopizza.MainActivity
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity

@RunWith(AndroidJUnit4::class)
class DefaultViewModelFactoryProviderTest {
    @Test
    fun picksFactory() {
        val a = buildActivity(MainActivity::class.java).setup().get()
        val f = a.supportFragmentManager.fragments[0]
        fun p(o: ViewModelStoreOwner) = DefaultViewModelFactoryProvider(f, lazyOf(o))()
        assertSame(a.defaultViewModelProviderFactory, p(a))
        assertSame(f.defaultViewModelProviderFactory, p(object : ViewModelStoreOwner by f {}))
    }
}
