/*
 * Shows a bottom basket panel for any fragment that subclasses this one, using a DeliveryViewModel
 * and a BasketViewModel scoped to the activity. onCreate must run first, since it obtains both
 * view models. onViewCreated then finds the panel's subviews inside the view returned by
 * getBasketView(), hides the panel and registers observers. A basket change shows or hides the
 * panel and fills its texts, then either requests auto promo codes or reuses the last valid
 * result. A response triggers validation against the delivery date, service type and sum, and the
 * validated result redraws the promo progress bar.
 */
package club.dalvevan.burratinopizza.view.delivery

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import club.dalvevan.burratinopizza.R
import club.dalvevan.burratinopizza.config.pojos.general.GeneralConfig
import club.dalvevan.burratinopizza.models.basket.BasketItem
import club.dalvevan.burratinopizza.models.establishment.EstablishmentDeliveryObject
import club.dalvevan.burratinopizza.models.promocode.response.PromoCodesResponse
import club.dalvevan.burratinopizza.usecases.library.base.fragments.BaseFragment
import club.dalvevan.burratinopizza.usecases.library.base.usecases.setOnOneClickListener
import club.dalvevan.burratinopizza.usecases.library.base.viewmodel.BaseViewModel
import club.dalvevan.burratinopizza.utils.ViewFormatHelper
import club.dalvevan.burratinopizza.view.delivery.checkout.timepicker.offsetMinutes
import club.dalvevan.burratinopizza.viewmodel.BasketViewModel
import club.dalvevan.burratinopizza.viewmodel.DeliveryViewModel
import com.google.android.material.progressindicator.LinearProgressIndicator
import javax.inject.Inject

/**
 * Base fragment with a bottom basket panel:
 * - shows the basket view while the basket has items
 * - updates items count, total price and delivery cost
 * - loads auto promo codes and updates the promo progress bar
 */
abstract class FragmentWithBasket<VB : ViewBinding, V : BaseViewModel>(
    bindingInflater: (inflater: LayoutInflater) -> VB
) : BaseFragment<VB, V>(bindingInflater) {

    /**
     * Root of the panel from getBasketView(); it may be null, and every lookup and update below
     * uses safe calls, so a fragment without a panel simply skips them.
     */
    private var basket: View? = null
    /**
     * Set in onCreate from the activity-scoped provider, so fragments in the same activity share
     * its promo-code state.
     */
    private var basketViewModel: BasketViewModel? = null
    private var deliveryCostContainer: ConstraintLayout? = null
    private var deliveryCost: AppCompatTextView? = null
    private var itemsAmount: AppCompatTextView? = null
    private var basketProgressbar: LinearProgressIndicator? = null
    /**
     * Holds two promo states; when a validated result exists, updateBasketProgressBar shows
     * exactly one of them, otherwise it hides the whole container.
     */
    private var progressBarContainer: LinearLayoutCompat? = null
    private var inProgressContainer: LinearLayoutCompat? = null
    private var doneContainer: LinearLayoutCompat? = null
    private var titleInProgress: AppCompatTextView? = null
    private var titleDone: AppCompatTextView? = null

    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var deliveryViewModel: DeliveryViewModel
    /**
     * Assigned in onViewCreated; CATALOG selects the catalog texts and any other value the
     * establishment texts.
     */
    lateinit var type: BasketType

    @Inject
    lateinit var formatHelper: ViewFormatHelper

    @Inject
    lateinit var generalConfig: GeneralConfig

    /**
     * May return null, in which case the panel features do nothing.
     */
    abstract fun getBasketView(): View?

    abstract fun getBasketType(): BasketType

    /**
     * Only one of several conditions checked in getDeliveryInfoIsShown, so returning true does not
     * by itself show the delivery cost.
     */
    open fun getShowDeliveryCostBlock(): Boolean {
        return true
    }

    /**
     * Because this defaults to false, the catalog delivery cost block stays hidden unless a
     * subclass overrides it.
     */
    open fun isDeliveryTypePicked(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Using requireActivity() as the owner returns the same instance to every fragment of that
        // activity.
        deliveryViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(DeliveryViewModel::class.java)
        basketViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(BasketViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        deliveryViewModel.basketChanged()

        // Subviews are looked up once per view creation; the promo views are searched inside
        // progressBarContainer, so they stay null if that container is missing.
        basket = getBasketView()
        deliveryCostContainer = basket?.findViewById(R.id.deliveryCostContainer)
        deliveryCost = basket?.findViewById(R.id.tvBasketDeliveryCost)
        itemsAmount = basket?.findViewById(R.id.tvBasketItemsAmount)

        progressBarContainer = basket?.findViewById(R.id.basketProgressBarContainer)
        inProgressContainer = progressBarContainer?.findViewById(R.id.promoInProgressContainer)
        doneContainer = progressBarContainer?.findViewById(R.id.promoDoneContainer)
        titleInProgress = progressBarContainer?.findViewById(R.id.tvPromoTitleInProgress)
        titleDone = progressBarContainer?.findViewById(R.id.tvPromoTitleDone)
        basketProgressbar = progressBarContainer?.findViewById(R.id.basketProgressbar)

        type = getBasketType()

        // Starts hidden; only the basket-changed observer makes it visible, and only for a
        // non-empty list.
        basket?.visibility = View.GONE

        // Tapping the bottom info area calls basketViewNavigateAction, which subclasses can
        // override.
        basket?.findViewById<ConstraintLayout>(R.id.basketBottomInfoContainer)?.setOnOneClickListener {
            basketViewNavigateAction()
        }

        initObservers()
    }

    private fun initObservers() {
        basketViewModel?.apply {
            // The delivery date is the picked date if one is set. Otherwise it is the stored
            // "timeServer" value shifted by the delivery time offset, or null when there is no
            // offset. The service type is the current establishment's first service type id, or 0
            // if there is none.
            getAutoPromoCodesResponse().observe(viewLifecycleOwner) {
                it?.let { promoCodes ->
                    val date = deliveryViewModel.getDeliveryTimeOffset()?.let { offset ->
                        basketViewModel?.parseDate(deliveryViewModel.sharedPreferencesHelper.getString("timeServer"))?.offsetMinutes(offset)
                    }
                    val deliveryDate = deliveryViewModel.getDeliveryDate().value ?: date
                    val selectedServiceType = deliveryViewModel.getCurrentEstablishment()?.getServiceTypesIds()?.firstOrNull() ?: 0
                    basketViewModel?.getValidAutoPromocode(deliveryDate, selectedServiceType, deliveryViewModel.getSum(), promoCodes)
                }
            }
            // Every validated result, including null, redraws the progress bar; null hides the
            // promo block.
            getValidAutoPromoCodesResult().observe(viewLifecycleOwner) {
                updateBasketProgressBar(it)
            }

            // Only content not yet marked as handled is passed to the error handler.
            getAutoPromoCodesProcessError().observe(viewLifecycleOwner) {
                it.getContentIfNotHandled()?.let { error -> getErrorHandler().handleAllServerErrors(error, context) }
            }
        }
        // View-only mode hides the panel before the list is examined.
        deliveryViewModel.getBasketChanged().observe(viewLifecycleOwner) {
            if (deliveryViewModel.isViewOnly()) {
                basket?.visibility = View.GONE
                return@observe
            }
            basket?.requestFocus()
            if (it.isNotEmpty()) {
                basket?.visibility = View.VISIBLE
                updateBasketItems(it)
            } else {
                // Clearing the cached response makes the next non-empty basket fetch promo codes
                // again in handleAutoPromoCodes.
                basketViewModel?.getAutoPromoCodesResponse()?.value = null
                basket?.visibility = View.GONE
            }
        }
    }

    /**
     * Fetches only when no promo codes are cached. The two lists carry one entry per basket item,
     * in the same order, and repeats are kept. With a cache present, the last validated result is
     * redrawn against the current sum.
     */
    private fun handleAutoPromoCodes(items: List<BasketItem>) {
        val mainPromocodes = basketViewModel?.getAutoPromoCodesResponse()?.value
        if (mainPromocodes.isNullOrEmpty()) {
            basketViewModel?.getAutoPromoCodes(items.map { it.getRestaurantId() }, items.map { it.getProduct().getId() })
        } else {
            updateBasketProgressBar(basketViewModel?.getValidAutoPromoCodesResult()?.value)
        }
    }

    private fun updateBasketProgressBar(promocodeResponse: PromoCodesResponse?) {
        promocodeResponse?.let {
            // A missing minimum becomes 1. For example, minSum 1000 and sum 650 give diff 350: the
            // bar is set to 650 of 1000 and the in-progress text names 350. A sum of 1200 gives
            // diff -200, which shows the done state.
            val minSum = it.getMinSum() ?: 1
            val sum = deliveryViewModel.getSum()
            val diff = minSum - sum
            val promoCodeTitle = it.getDescription()?.getTitle()
            basketProgressbar?.max = minSum
            basketProgressbar?.setProgressCompat(sum.toInt(), true)
            if (diff > 0) {
                titleInProgress?.text = getTitlePromoInProgress(formatHelper.formatPrice(diff), promoCodeTitle)
                doneContainer?.visibility = View.GONE
                inProgressContainer?.visibility = View.VISIBLE
            } else {
                titleDone?.text = String.format(
                    getString(R.string.promo_in_done),
                    getString(R.string.order_you_have_received_bonus), promoCodeTitle
                )
                inProgressContainer?.visibility = View.GONE
                doneContainer?.visibility = View.VISIBLE
            }
            progressBarContainer?.visibility = View.VISIBLE
        } ?: run {
            progressBarContainer?.visibility = View.GONE
        }
    }

    private fun updateBasketItems(items: List<BasketItem>) {
        // Counts units rather than lines, so two items with quantities 3 and 1 give 4.
        val countItems = items.sumOf { item -> item.getQuantity() }
        // The texts and promo handling run inside the establishment callback. The total cost line
        // below is set outside it, directly from the current sum.
        deliveryViewModel.getCurrentEstab { estab ->
            if (type == BasketType.CATALOG) {
                fillViewForCatalog(countItems)
            } else {
                fillViewForEstablishments(estab, countItems)
            }
            handleAutoPromoCodes(items)
        }
        basket?.findViewById<AppCompatTextView>(R.id.tvBasketItemsTotalCost)?.text = getSumString()
    }

    private fun fillViewForCatalog(countItems: Int) {
        // Visibility depends on getDeliveryInfoIsShown, which must pass every one of its
        // conditions.
        deliveryCostContainer?.isVisible = getDeliveryInfoIsShown()
        deliveryCost?.text = getDeliveryCostString()
        itemsAmount?.text = String.format(getString(R.string.count_products_in_basket), getString(R.string.order_in_cart), countItems)
    }

    private fun fillViewForEstablishments(
        estab: EstablishmentDeliveryObject,
        countItems: Int
    ) {
        itemsAmount?.text = String.format(
            getString(R.string.count_products_in_basket),
            estab.description.title, countItems
        )
        // In establishment mode the delivery cost block is always hidden.
        deliveryCostContainer?.visibility = View.GONE
    }

    private fun getDeliveryInfoIsShown(): Boolean {
        // Requires delivery or Glovo mode, both subclass flags, the config flag, and delivery not
        // being free; if any one fails, the block is hidden.
        return (deliveryViewModel.isDelivery() || deliveryViewModel.isGlovo()) && getShowDeliveryCostBlock() && generalConfig.isShowDeliveryPrice() &&
                isDeliveryTypePicked() && !deliveryViewModel.getDeliveryIsFree()
    }

    private fun getSumString(): String {
        return formatHelper.formatPrice(deliveryViewModel.getSum())
    }

    private fun getTitlePromoInProgress(coloredPromoSum: String, promoProductTitle: String?): SpannableString {
        val textPromoInProgress = String.format(
            getString(R.string.spannable_promo_in_progress),
            getString(R.string.more), coloredPromoSum, getString(R.string.order_to_the_bonus),
            promoProductTitle
        )
        val spannable = SpannableString(textPromoInProgress)
        // The span covers only the formatted sum inside the full text, coloring it with the accent
        // color.
        val indexStart = textPromoInProgress.indexOf(coloredPromoSum)
        spannable.setSpan(
            context?.let {
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        it, R.color.accent
                    )
                )
            },
            indexStart,
            indexStart + coloredPromoSum.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    private fun getDeliveryCostString(): Spanned? {
        // With no delivery cost info, the text view receives null.
        val deliveryCostInfo = deliveryViewModel.getDeliveryCostInfo() ?: return null
        val deliveryCost = formatHelper.formatPrice(deliveryCostInfo.getCost())
        // accent color as RRGGBB, alpha dropped
        val hex = Integer.toHexString(
            ContextCompat.getColor(
                requireContext(), R.color.accent
            )
        ).drop(2)

        // A cost of exactly 0.0 shows the colored free label. A cost with no leftToFree value
        // shows the plain price. Otherwise it shows the amount still needed for free delivery,
        // colored and after a bullet.
        if (deliveryCostInfo.getCost() == 0.0) {
            val freeString = getString(R.string.order_delivery_free)
            val textColored = colorText(hex, freeString)
            return HtmlCompat.fromHtml(
                getString(R.string.order_delivery) + ": " + textColored,
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        } else {
            if (deliveryCostInfo.getLeftToFree() == null) {
                return HtmlCompat.fromHtml(
                    getString(R.string.order_delivery) + " " + deliveryCost,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            } else {
                val deliveryCostFree = formatHelper.formatPrice(deliveryCostInfo.getLeftToFree())
                val freeString = getString(R.string.order_delivery_to_free) + " " + deliveryCostFree
                val textColored = colorText(hex, freeString)
                return HtmlCompat.fromHtml(
                    getString(R.string.order_delivery) + " • " + textColored,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
        }
    }

    /**
     * Wraps the text in a legacy HTML font tag. For example, a color of 0xFF112233 becomes the hex
     * string ff112233, and dropping two characters gives 112233.
     */
    private fun colorText(
        colorHEX: String,
        text: String
    ): String = "<font color='#$colorHEX'>$text</font>"

    /**
     * Default target is the basket screen; subclasses can override it.
     */
    open fun basketViewNavigateAction() {
        findNavController().navigate(R.id.to_basketFragment)
    }

    override fun onPause() {
        super.onPause()
        // Resetting to 0 lets the animated setProgressCompat call made from onResume grow the bar
        // from empty.
        basketProgressbar?.progress = 0
    }

    override fun onResume() {
        super.onResume()
        // Redraws from the cached validated result using the current sum, without fetching again.
        updateBasketProgressBar(basketViewModel?.getValidAutoPromoCodesResult()?.value)
    }
}
