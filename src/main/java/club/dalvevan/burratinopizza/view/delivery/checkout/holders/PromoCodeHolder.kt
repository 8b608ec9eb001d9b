/*
 * Renders the promo-code row of the checkout list and reports user actions as CheckoutEvent values
 * through the callback passed to bind. Each bind first rewires the text watcher and click
 * listeners, then initPromoBlock sets the title, field, buttons, description and colours from the
 * PromoState (New, Applied or Error). initPromoSelectableProductContainer then shows the product
 * preview, but only for an Applied state. The watcher keeps the add button's enabled state in step
 * with the field's text, including text that initPromoBlock writes later in the same bind.
 */
package club.dalvevan.burratinopizza.view.delivery.checkout.holders

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import club.dalvevan.burratinopizza.App
import club.dalvevan.burratinopizza.R
import club.dalvevan.burratinopizza.databinding.ItemPromoCodeBinding
import club.dalvevan.burratinopizza.usecases.library.base.usecases.setOnOneClickListener
import club.dalvevan.burratinopizza.utils.extentions.hideKeyboard
import club.dalvevan.burratinopizza.view.delivery.checkout.CheckoutEvent
import club.dalvevan.burratinopizza.view.delivery.checkout.PromoCode
import club.dalvevan.burratinopizza.view.delivery.checkout.promo.PromoState

import coil.load
import coil.size.Scale

import androidx.core.content.ContextCompat

class PromoCodeHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    val binding = ItemPromoCodeBinding.bind(itemView)
    /**
     * Kept between binds so a recycled holder can detach its previous watcher before attaching a
     * new one; otherwise each rebind would stack another watcher on the same field.
     */
    private var promoWatcher: TextWatcher? = null

    fun bind(
        model: PromoCode,
        requestClick: ((CheckoutEvent) -> Unit)?
    ) {
        // This reads whatever text the field still holds from an earlier bind; the setText in
        // initPromoBlock then fires the watcher and corrects it.
        binding.addPromoBtn.isEnabled = binding.etPromo.text.toString().isNotEmpty()
        binding.etPromo.removeTextChangedListener(promoWatcher)
        promoWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // An empty field disables the button, so clearing a typed code greys out "add" at
                // once.
                binding.addPromoBtn.isEnabled = s != null && s.isNotEmpty()
            }
        }
        // The watcher must be attached before initPromoBlock calls setText, so that the text
        // written for the new state also sets the button's enabled state.
        binding.etPromo.addTextChangedListener(promoWatcher)
        binding.addPromoBtn.setOnOneClickListener {
            binding.root.context.hideKeyboard(it)
            // The text is checked again at click time, and an empty field sends no AddPromoCode
            // event.
            if (binding.etPromo.text.toString().isNotEmpty()) {
                requestClick?.invoke(CheckoutEvent.AddPromoCode(binding.etPromo.text.toString()))
            }
        }
        binding.promoDeleteBtn.setOnOneClickListener {
            requestClick?.invoke(CheckoutEvent.DeletePromoCode)
        }
        binding.selectPromoContainer.setOnOneClickListener {
            requestClick?.invoke(CheckoutEvent.ToPromoCodeFragment)
        }
        // An applied code can't be edited in place; tapping the field opens the promo screen instead
        binding.etPromo.setOnOneClickListener {
            if (model.state is PromoState.Applied) {
                requestClick?.invoke(CheckoutEvent.ToPromoCodeFragment)
            }
        }
        initPromoBlock(model.state)
    }

    private fun initPromoBlock(state: PromoState) {
        with(binding) {
            // For Applied, state.title is passed to getString as a string resource id; New and
            // Error share the generic add-promo title.
            titlePromo.text = root.context.resources.getString(
                when (state) {
                    is PromoState.New -> R.string.confirm_add_promo
                    is PromoState.Applied -> state.title
                    is PromoState.Error -> R.string.confirm_add_promo
                }
            )
            when (state) {
                is PromoState.New, is PromoState.Error -> {
                    binding.etPromo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
                is PromoState.Applied -> {
                    binding.etPromo.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        ContextCompat.getDrawable(root.context, R.drawable.ic_success),
                        null
                    )
                }
            }
            // Setting isFocusable to false on Android also clears focusable-in-touch-mode. A
            // holder reused after an Applied bind must therefore turn touch-mode focus back on
            // here, or the field could not be typed into again.
            etPromo.isFocusable = when (state) {
                is PromoState.New, is PromoState.Error -> {
                    binding.etPromo.isFocusableInTouchMode = true
                    true
                }
                is PromoState.Applied -> false
            }
            etPromo.background = ContextCompat.getDrawable(
                root.context,
                when (state) {
                    is PromoState.New, is PromoState.Applied -> R.drawable.bg_input_promo
                    is PromoState.Error -> R.drawable.bg_input_error_promo
                }
            )
            // New clears the field, while Applied and Error keep the code the user entered so it
            // can be shown or corrected.
            etPromo.setText(
                when (state) {
                    is PromoState.New -> ""
                    is PromoState.Applied -> state.code
                    is PromoState.Error -> state.code
                }
            )
            addPromoBtn.visibility =
                if (state is PromoState.Applied) View.GONE
                else View.VISIBLE
            // The delete button appears only for Applied, the one state in which the add button is
            // hidden.
            promoDeleteBtn.visibility =
                if (state is PromoState.New || state is PromoState.Error) View.GONE
                else View.VISIBLE
            // Only Error shows a message from the state; the other two states use fixed resource
            // strings.
            descriptionPromo.text = when (state) {
                is PromoState.New -> root.context.resources.getString(R.string.confirm_add_promo_info)
                is PromoState.Applied -> root.context.resources.getString(R.string.confirm_change_promo_info)
                is PromoState.Error -> state.message
            }
            descriptionPromo.setTextColor(
                ContextCompat.getColor(
                    root.context,
                    when (state) {
                        is PromoState.New, is PromoState.Applied -> R.color.disabled
                        is PromoState.Error -> R.color.colorError
                    }
                )
            )
            initPromoSelectableProductContainer(
                state,
                this
            )
        }
    }

    private fun initPromoSelectableProductContainer(
        state: PromoState,
        binding: ItemPromoCodeBinding
    ) {
        when (state) {
            is PromoState.New, is PromoState.Error -> {
                binding.promoSelectableProductContainer.root.visibility = View.GONE
            }
            is PromoState.Applied -> {
                // A null iconUrl falls back to the placeholder resource. The container below is
                // still hidden in that case, so the image is seen only when a URL is present.
                binding.promoSelectableProductContainer.promoProductIv.load(
                    state.iconUrl ?: App.generalIcons.placeholderId
                ) {
                    placeholder(App.generalIcons.placeholderId)
                    error(App.generalIcons.placeholderId)
                    scale(Scale.FIT)
                }
                binding.promoSelectableProductContainer.promoProductTitle.text = state.description
                // An empty string also hides the preview: iconUrl "" gives GONE even though a
                // description was set.
                binding.promoSelectableProductContainer.root.visibility =
                    if (state.iconUrl.isNullOrEmpty()) View.GONE
                    else View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * Inflates with attachToRoot false because RecyclerView attaches the item view itself.
         */
        fun from(parent: ViewGroup): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemPromoCodeBinding.inflate(layoutInflater, parent, false)
            return PromoCodeHolder(binding.root)
        }
    }
}
