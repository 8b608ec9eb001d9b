/*
 * Binds the promo code row layout to typed view fields. inflate inflates item_promo_code and hands
 * the result to bind, which looks up every child by id and wraps the nested product row in its own
 * ItemPromoProductBinding. The root must be a LinearLayout, or the cast throws ClassCastException.
 * An id that is not found throws NullPointerException through the !! operators, so layout ids and
 * these lookups must change together.
 */
package club.dalvevan.burratinopizza.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import club.dalvevan.burratinopizza.R

/** View bindings of layout/item_promo_code and item_promo_product, in the shape that the generator gives. */
class ItemPromoCodeBinding private constructor(
    private val rootView: LinearLayout,
    val addPromoBtn: Button,
    val descriptionPromo: TextView,
    val etPromo: EditText,
    val promoDeleteBtn: Button,
    val promoSelectableProductContainer: ItemPromoProductBinding,
    val selectPromoContainer: LinearLayout,
    val titlePromo: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.item_promo_code, parent, attachToParent))

        /**
         * The nested row is bound from the view with id promoSelectableProductContainer.
         * ItemPromoProductBinding.bind casts that view as well, so that view must also be a
         * LinearLayout.
         */
        @JvmStatic
        fun bind(rootView: View) = ItemPromoCodeBinding(
            rootView as LinearLayout,
            rootView.findViewById<Button>(R.id.addPromoBtn)!!,
            rootView.findViewById<TextView>(R.id.descriptionPromo)!!,
            rootView.findViewById<EditText>(R.id.etPromo)!!,
            rootView.findViewById<Button>(R.id.promoDeleteBtn)!!,
            ItemPromoProductBinding.bind(rootView.findViewById<View>(R.id.promoSelectableProductContainer)!!),
            rootView.findViewById<LinearLayout>(R.id.selectPromoContainer)!!,
            rootView.findViewById<TextView>(R.id.titlePromo)!!
        )
    }
}

/**
 * Binding for the product row nested in the promo code row. It has no inflate, so it is only
 * created through bind on a view that already exists.
 */
class ItemPromoProductBinding private constructor(
    private val rootView: LinearLayout,
    val promoProductIv: ImageView,
    val promoProductTitle: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View) = ItemPromoProductBinding(
            rootView as LinearLayout,
            rootView.findViewById<ImageView>(R.id.promoProductIv)!!,
            rootView.findViewById<TextView>(R.id.promoProductTitle)!!
        )
    }
}
