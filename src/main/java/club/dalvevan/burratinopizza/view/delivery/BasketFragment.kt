/*
 * The basket screen, built from its layout alone. Tapping the catalog's basket panel navigates
 * here.
 */
package club.dalvevan.burratinopizza.view.delivery

import androidx.fragment.app.Fragment
import club.dalvevan.burratinopizza.R

class BasketFragment : Fragment(R.layout.fragment_basket)
