/*
 * Supplies a ViewModelProvider.Factory as a no-argument function, so the lazily held store owner
 * is only resolved when the factory is requested.
 */
package club.dalvevan.burratinopizza.view.delivery.card

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

// Uses the owner's default factory when it has one, otherwise the fragment's.
internal class DefaultViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        // Reading value forces the Lazy on the first call; an owner that lacks
        // HasDefaultViewModelProviderFactory casts to null and falls through to the fragment's
        // factory.
        val ownerFactory = ownerDelegate.value as? HasDefaultViewModelProviderFactory
        return ownerFactory?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
