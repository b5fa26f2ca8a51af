/*
 * Builds a subscription paywall with a yearly and a monthly plan card, a paged carousel of feature
 * cards and a purchase button. Billing data arrives through setPurchasesData, which sorts each
 * product's offers into base and trial fields by matching product ids against the SKUs from
 * setSkus. updateUi then rebuilds every label, price, savings badge and selection state from those
 * fields and flags. Taps on the plan cards change the selection, and the purchase button reports
 * the selected SKU and offer token to the registered listener. A coroutine advances the carousel
 * every five seconds until a user-initiated stop disables it for good.
 */
package com.evlarix.fishingcalendarlt.ui.purchases

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.res.AppStringIds
import app.res.DrawableRes
import app.ui.binding.CardGridBinding
import app.ui.binding.CardGuidelineBinding
import app.ui.binding.CardGuidelineBinding2
import app.ui.binding.CardSummaryBinding
import app.ui.binding.DayCardBinding
import app.ui.binding.OnboardingBinding
import com.android.billingclient.api.ProductDetails
import com.evlarix.fishingcalendarlt.billing.BillingManager
import com.evlarix.fishingcalendarlt.billing.SubscriptionBillingManager
import java.text.NumberFormat
import java.util.Currency
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The view inflates its own layout and fills its parent; callers only push data in (SKUs, product
 * details, fetch errors) and receive close and purchase requests through the listener.
 */
class PurchaseScreen2View(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * Callback for the host: close requests come from the arrow image, and purchase requests come
     * from the skip text with the chosen product id and an offer token that may be null.
     */
    interface PurchaseScreen2ViewListener {
        fun onCloseRequested()
        fun onPurchaseRequested(selectedProductId: String, productOfferToken: String?)
    }

    companion object {
        // The handler classes (PurchaseScreen2ActionClickListener ...) reach the view through these.
        @JvmStatic fun onYearlyPlanClick(view: PurchaseScreen2View) = view.selectYearly()
        @JvmStatic fun onMonthlyPlanClick(view: PurchaseScreen2View) = view.selectMonthly()
        @JvmStatic fun getBinding(view: PurchaseScreen2View): OnboardingBinding = view.binding
        @JvmStatic fun cancelAutoScroll(view: PurchaseScreen2View, userInitiated: Boolean) = view.stopAutoScroll(userInitiated)
    }

    /**
     * The third argument, true, attaches the inflated layout directly to this FrameLayout, so the
     * binding root is this view's child.
     */
    private val binding =
        OnboardingBinding.inflate(LayoutInflater.from(context), this@PurchaseScreen2View, true)

    private val adapter = PlansAdapter()

    /**
     * Nullable: requestClose and requestPurchase do nothing until setPurchaseScreen2ViewListener
     * has been called.
     */
    private var listener: PurchaseScreen2ViewListener? = null
    /**
     * At most one auto-scroll loop is kept here; launching a new one cancels the previous one
     * first.
     */
    private var autoScrollJob: Job? = null
    /**
     * Set only by a user-initiated stop; once true, launchAutoScrollJob returns early, so
     * startAutoScroll can no longer resume scrolling.
     */
    private var userStopped = false

    /**
     * Filled by setPurchasesData; updateUi shows prices only when both base offers are non-null,
     * and a non-null trial offer switches the texts and the purchase token to the trial.
     */
    private var yearlyBaseOffer: ProductDetails.SubscriptionOfferDetails? = null
    private var monthlyBaseOffer: ProductDetails.SubscriptionOfferDetails? = null
    private var monthlyTrialOffer: ProductDetails.SubscriptionOfferDetails? = null
    private var yearlyTrialOffer: ProductDetails.SubscriptionOfferDetails? = null

    /**
     * Defaults used for product-id matching unless setSkus replaces them; they must be set before
     * setPurchasesData, or the incoming products will not match.
     */
    private var yearlySku: SubscriptionBillingManager.SubscriptionProduct = SubscriptionBillingManager.SubscriptionProduct.SUB_YEARLY_0
    private var monthlySku: SubscriptionBillingManager.SubscriptionProduct = SubscriptionBillingManager.SubscriptionProduct.SUB_MONTHLY_0

    /**
     * true means the yearly card is highlighted and requestPurchase buys the yearly product; the
     * yearly plan is preselected.
     */
    private var yearlySelected = true
    /**
     * Starts true and is only cleared by a tap on pageLayout; nothing in this class sets it back,
     * so the swap to the second plan card is one-way.
     */
    private var primaryVisible = true
    /**
     * Checked last in updateUi so the error button text overrides whatever text the offer branches
     * chose; setPurchasesData clears it.
     */
    private var fetchError = false

    /**
     * Order defines the carousel pages; PlansAdapter uses the list size as the item count and each
     * entry's ordinal as the view type.
     */
    private val features = listOf(
        FeatureType.EFFICIENCY,
        FeatureType.COMMUNITY_CHAT,
        FeatureType.TIDES,
        FeatureType.REVIEWS,
        FeatureType.WEATHER
    )

    /**
     * Wires clicks and the pager, then renders once; with no offers loaded yet, updateUi takes its
     * empty branch, which blanks the prices and shows the continue text.
     */
    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        // The plan cards and the privacy and terms labels use separate handler classes that reach
        // back into this view through the companion accessors.
        binding.firstItem.root.setOnClickListener(PurchaseScreen2ActionClickListener(this))
        binding.secondItem.root.setOnClickListener(PurchaseScreen2SecondActionClickListener(this))
        binding.labelThree.setOnClickListener(PurchaseScreen2PrivacyClickListener(this))
        binding.labelFour.setOnClickListener(PurchaseScreen2TermsClickListener(this))
        binding.skipText.setOnClickListener { requestPurchase() }
        binding.arrowImage.setOnClickListener { requestClose() }
        // Tapping the page area hides it and reveals the second plan card in its place, as the
        // primaryVisible branch of updateUi shows.
        binding.pageLayout.setOnClickListener { primaryVisible = false; updateUi() }

        // offscreenPageLimit 2 keeps two pages on each side bound, so neighbouring cards already
        // exist while the page transformer runs and auto-scroll animates.
        binding.pager.adapter = adapter
        binding.pager.registerOnPageChangeCallback(PurchaseScreen2PageChangeListener(this))
        binding.pager.clipToPadding = false
        binding.pager.offscreenPageLimit = 2
        binding.pager.setPageTransformer(PurchaseScreen2PageTransformer(this))
        binding.pageIndicator.setViewPager2(binding.pager)

        // Renders the initial state before any billing data arrives.
        updateUi()
    }

    /**
     * Each pass waits 5000 ms and then animates to the next page, so the first move happens five
     * seconds after launch, not immediately.
     */
    private fun launchAutoScrollJob() {
        if (userStopped) return

        // Cancelling first prevents two loops from advancing the pager at once when start is
        // called twice.
        autoScrollJob?.cancel()
        // Advances the feature pager to the next page every 5 seconds, wrapping around
        autoScrollJob = MainScope().launch {
            while (true) {
                delay(5000)
                val count = adapter.itemCount

                if (count > 0) {
                    val current = binding.pager.currentItem
                    // Wraps around with modulo: with 5 features and current page 4, next is (4 +
                    // 1) % 5 = 0, so the pager animates back to the first card.
                    val next = (current + 1) % count
                    // Uses the fake-drag animation below rather than setCurrentItem, spreading the
                    // move over 800 ms.
                    binding.pager.animatePageScroll(next, duration = 800)
                }
            }
        }
    }

    /**
     * Called without an argument by pauseAutoScroll, which stops the loop but allows a later
     * restart; true also blocks every future launch.
     */
    private fun stopAutoScroll(userInitiated: Boolean = false) {
        if (userInitiated) userStopped = true

        autoScrollJob?.cancel()
        autoScrollJob = null
    }

    /**
     * Only stores the products; it does not re-sort offers that are already loaded, so call it
     * before setPurchasesData.
     */
    fun setSkus(
        yearlySku: SubscriptionBillingManager.SubscriptionProduct,
        monthlySku: SubscriptionBillingManager.SubscriptionProduct
    ) {
        this.yearlySku = yearlySku
        this.monthlySku = monthlySku
    }

    /**
     * Divides a micros amount by a period count for a per-period price: 59,990,000 micros with
     * divisor 12 gives 59.99 / 12 ≈ 4.999, which formats as about 5.00 in the given currency.
     */
    private fun formatPrice(
        priceMicros:
        Long,
        divisor: Int,
        currencyCode: String
    ): String {
        val formatter = NumberFormat.getCurrencyInstance()
        formatter.currency = Currency.getInstance(currencyCode)
        // Currency formatting follows the device's default locale; only the currency symbol and
        // code come from the product.
        return formatter.format(priceMicros.toDouble() / divisor.toDouble() / 1_000_000.0)
    }

    private fun selectMonthly() {
        yearlySelected = false
        updateUi()
    }

    private fun selectYearly() {
        yearlySelected = true
        updateUi()
    }

    /**
     * Recomputes the whole screen from the current fields, so it can be called repeatedly and
     * after any state change without keeping track of what changed earlier.
     */
    private fun updateUi() {
        val yearlyOffer = yearlyBaseOffer
        val monthlyOffer = monthlyBaseOffer

        // Prices, the savings badge and the trial texts appear only when both base offers are
        // loaded; if either is missing, the else branch blanks the price texts.
        if (yearlyOffer != null && monthlyOffer != null) {
            binding.labelOne.visibility = View.VISIBLE
            binding.labelTwo.visibility = View.INVISIBLE
            binding.descriptionText.visibility = View.VISIBLE
            binding.descriptionText.visibility = View.VISIBLE

            // The trial wording depends on the currently selected plan, so switching plans can
            // change the button text between trial and continue.
            if (yearlySelected && yearlyTrialOffer != null) {
                binding.skipText.setText(AppStringIds.startTrialButton)
                binding.descriptionText.setText(AppStringIds.trialDescription)
            } else if (!yearlySelected && monthlyTrialOffer != null) {
                binding.skipText.setText(AppStringIds.startTrialButton)
                binding.descriptionText.setText(AppStringIds.trialDescription)
            } else {
                binding.skipText.setText(AppStringIds.continueButton)
                binding.descriptionText.visibility = View.INVISIBLE
            }

            // Only the first pricing phase is read for display and for the savings calculation.
            val yearlyPhases = yearlyOffer.pricingPhases.pricingPhaseList
            val monthlyPhases = monthlyOffer.pricingPhases.pricingPhaseList

            // An empty phase list yields null here, which selects the branch that hides that
            // card's price texts.
            val yearlyPrice = if (yearlyPhases.isNotEmpty()) yearlyPhases[0].formattedPrice else null
            val monthlyPrice = if (monthlyPhases.isNotEmpty()) monthlyPhases[0].formattedPrice else null

            if (yearlyPrice != null) {
                binding.firstItem.titleText.setText(AppStringIds.yearlyPlanTitle)
                binding.firstItem.priceText.visibility = View.VISIBLE
                // The store's formatted price is placed into a localized template; this text is
                // reused inside the trial wording below.
                val yearlyPriceText = String.format(context.getString(AppStringIds.yearlyPriceFormat), yearlyPrice)
                binding.firstItem.priceText.text = yearlyPriceText

                // With a trial offer, the plain yearly price text is replaced by a
                // trial-then-price text that embeds the trial period and the yearly price text
                // built above.
                if (yearlyTrialOffer != null) {
                    // If getBillingPeriod2 returns null, the trial period is shown as "0".
                    val trialPeriod = BillingManager.run { yearlyTrialOffer!!.getBillingPeriod2() } ?: "0"
                    binding.firstItem.priceText.text = String.format(context.getString(AppStringIds.trialThenPriceFormat), trialPeriod, yearlyPriceText)
                }

                binding.firstItem.subPriceText.visibility = View.VISIBLE
                // Shows the yearly price spread over 12 months using formatPrice on the raw micros
                // and currency code, not on the store's formatted string.
                binding.firstItem.subPriceText.text = String.format(
                    context.getString(AppStringIds.monthlyPriceFormat), formatPrice(
                        yearlyPhases[0].priceAmountMicros,
                        12,
                        yearlyPhases[0].priceCurrencyCode
                    )
                )
            } else {
                binding.firstItem.titleText.setText(AppStringIds.yearlyPlanTitle)
                binding.firstItem.priceText.visibility = View.INVISIBLE
                binding.firstItem.subPriceText.visibility = View.INVISIBLE
            }

            if (monthlyPrice != null) {
                binding.secondItem.titleText.setText(AppStringIds.monthlyPlanTitle)
                binding.secondItem.priceText.visibility = View.VISIBLE
                // The monthly price text goes into subPriceText below, while priceText receives
                // either the plan label or the trial wording.
                val monthlyPriceText = String.format(context.getString(AppStringIds.monthlyPriceFormat), monthlyPrice)

                // Default text for the monthly card; it is overwritten on the next lines only when
                // a monthly trial offer exists.
                binding.secondItem.priceText.text = context.getString(AppStringIds.monthlyPlanLabel)

                if (monthlyTrialOffer != null) {
                    val trialPeriod = BillingManager.run { monthlyTrialOffer!!.getBillingPeriod2() } ?: "0"
                    binding.secondItem.priceText.text = String.format(context.getString(AppStringIds.trialThenPriceFormat), trialPeriod, monthlyPriceText)
                }

                binding.secondItem.subPriceText.visibility = View.VISIBLE
                binding.secondItem.subPriceText.text = monthlyPriceText
            } else {
                binding.secondItem.titleText.setText(AppStringIds.monthlyPlanTitle)
                binding.secondItem.priceText.visibility = View.VISIBLE
                binding.secondItem.subPriceText.visibility = View.INVISIBLE
            }

            // Despite the name, the monthly value holds a single month's micros; the savings
            // formula multiplies it by 12.
            var yearlyPricePerYear: Long? = null
            var monthlyPricePerYear: Long? = null

            if (yearlyPhases.isNotEmpty()) {
                yearlyPricePerYear = yearlyPhases[0].priceAmountMicros
            }

            if (monthlyPhases.isNotEmpty()) {
                monthlyPricePerYear = monthlyPhases[0].priceAmountMicros
            }

            // Example: yearly 59,990,000 and monthly 9,990,000 micros give 1 − 59.99 / 119.88 ≈
            // 0.4996, so 49.96 rounds up with ceil to 50 and the badge shows 50%.
            if (yearlyPricePerYear != null && monthlyPricePerYear != null) {
                // Percentage saved by the yearly plan compared to twelve monthly payments
                val saving = ceil(
                    (1 - yearlyPricePerYear.toFloat() / (monthlyPricePerYear * 12)) * 100
                ).toInt()
                binding.labelOne.text = String.format(context.getString(AppStringIds.savingsFormat), "$saving%")
            }
        } else {
            // Without both offers, every price and badge text is hidden or blanked, so the stale
            // values from an earlier render do not stay on screen.
            binding.labelOne.visibility = View.INVISIBLE
            binding.labelTwo.visibility = View.INVISIBLE
            binding.descriptionText.visibility = View.INVISIBLE

            binding.firstItem.titleText.setText(AppStringIds.yearlyPlanTitle)
            binding.secondItem.titleText.setText(AppStringIds.monthlyPlanTitle)
            binding.firstItem.priceText.text = ""
            binding.secondItem.priceText.text = ""
            binding.firstItem.subPriceText.text = ""
            binding.secondItem.subPriceText.text = ""
            binding.skipText.setText(AppStringIds.continueButton)
        }

        // The selected card is fully opaque and shows a check mark and the selected icon; the
        // other card is dimmed to 50% opacity.
        if (yearlySelected) {
            binding.firstItem.root.alpha = 1.0f
            binding.secondItem.root.alpha = 0.5f

            binding.firstItem.checkMark.visibility = View.VISIBLE
            binding.secondItem.checkMark.visibility = View.INVISIBLE

            binding.firstItem.planIcon.setImageResource(DrawableRes.planSelectedIcon)
            binding.secondItem.planIcon.setImageResource(DrawableRes.planUnselectedIcon)
        } else {
            binding.firstItem.root.alpha = 0.5f
            binding.secondItem.root.alpha = 1.0f

            binding.firstItem.checkMark.visibility = View.INVISIBLE
            binding.secondItem.checkMark.visibility = View.VISIBLE

            binding.firstItem.planIcon.setImageResource(DrawableRes.planUnselectedIcon)
            binding.secondItem.planIcon.setImageResource(DrawableRes.planSelectedIcon)
        }

        // pageLayout and the second plan card are shown alternately in the same screen state,
        // never both.
        if (primaryVisible) {
            binding.pageLayout.visibility = View.VISIBLE
            binding.secondItem.root.visibility = View.INVISIBLE
        } else {
            binding.pageLayout.visibility = View.INVISIBLE
            binding.secondItem.root.visibility = View.VISIBLE
        }

        // Runs after all the branches above so that the error text wins over the trial and
        // continue labels.
        if (fetchError) {
            binding.skipText.setText(AppStringIds.fetchErrorButton)
        }
    }

    /**
     * Launches updateUi on the main dispatcher, so it can be called from billing callbacks on
     * other threads and still touch views on the main thread.
     */
    fun scheduleUiUpdate() {
        MainScope().launch(Dispatchers.Main) {
            updateUi()
        }
    }

    /**
     * The flag only changes the purchase button text; offers that are already loaded stay in
     * place.
     */
    fun setFetchError(isError: Boolean) {
        this.fetchError = isError

        scheduleUiUpdate()
    }

    fun setPurchaseScreen2ViewListener(l: PurchaseScreen2ViewListener) {
        this.listener = l
    }

    fun requestClose() {
        listener?.onCloseRequested()
    }

    /**
     * A trial offer's token takes priority over the base offer's token; if neither offer is
     * loaded, the token is null, while the product id is still sent.
     */
    fun requestPurchase() {
        var sku = ""
        var offerToken: String? = null

        if (yearlySelected) {
            sku = yearlySku.value
            offerToken = yearlyBaseOffer?.offerToken
            // Overwrites the base token, so a loaded trial offer is always the one purchased for
            // the selected plan.
            if (yearlyTrialOffer != null) offerToken = yearlyTrialOffer?.offerToken
        } else {
            sku = monthlySku.value
            offerToken = monthlyBaseOffer?.offerToken
            if (monthlyTrialOffer != null) offerToken = monthlyTrialOffer?.offerToken
        }

        // Without a registered listener, the tap is dropped.
        listener?.onPurchaseRequested(sku, offerToken)
    }

    enum class FeatureType {
        EFFICIENCY,
        COMMUNITY_CHAT,
        TIDES,
        REVIEWS,
        WEATHER;
    }

    /**
     * Clears any earlier fetch error, then sorts offers; products whose id matches neither SKU are
     * skipped, and fields are not reset, so offers from earlier calls survive.
     */
    fun setPurchasesData(
        skuDetailsList: List<ProductDetails>
    ) {
        fetchError = false

        // Products with a null or empty offer list are ignored.
        for (skuDetails in skuDetailsList) {
            val offers = skuDetails.subscriptionOfferDetails

            if (!offers.isNullOrEmpty()) {
                if (skuDetails.productId == monthlySku.value) {
                    for (offer in offers) {
                        // Only an offer with id "freetrial" counts as a trial; every other offer,
                        // including one with a null id, overwrites the base field, so the last
                        // such offer in the list wins.
                        if (offer.offerId == "freetrial") {
                            monthlyTrialOffer = offer
                        } else {
                            monthlyBaseOffer = offer
                        }
                    }

                } else if (skuDetails.productId == yearlySku.value) {
                    for (offer in offers) {
                        if (offer.offerId == "freetrial") {
                            yearlyTrialOffer = offer
                        } else {
                            yearlyBaseOffer = offer
                        }
                    }
                }
            }
        }

        // Re-renders once, after the whole list has been processed.
        scheduleUiUpdate()
    }

    /**
     * A non-user stop: it leaves userStopped false, so startAutoScroll can resume later.
     */
    fun pauseAutoScroll() {
        stopAutoScroll()
    }

    /**
     * Has no effect after a user-initiated stop.
     */
    fun startAutoScroll() {
        launchAutoScrollJob()
    }

    // Scrolls the pager to the given page by simulating a drag driven by an animator
    fun ViewPager2.animatePageScroll(
        item: Int,
        duration: Long,
        interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
        pagePxWidth: Int = width
    ) {
        // Tracks the last animated offset so each update drags only the difference since the
        // previous frame.
        var previousValue = 0

        // The total distance is the page width times the page delta: with width 1080, going from
        // page 4 to page 0 animates from 0 to −4320, which drags the pager backward.
        ValueAnimator.ofInt(0, pagePxWidth * (item - currentItem)).apply {
            addUpdateListener {
                val currentValue = it.animatedValue as Int
                // Example: animated values 0, 300 and 750 give drags of 300 and then 450 pixels.
                val currentPxToDrag = (currentValue - previousValue).toFloat()
                // The sign is inverted because dragging content to the left (a negative distance)
                // moves the pager to a later page.
                fakeDragBy(-currentPxToDrag)
                previousValue = currentValue
            }
            addListener(object : Animator.AnimatorListener {
                // The fake drag has to begin before the first update and end afterwards so the
                // pager settles on the nearest page; beginFakeDrag is called in onAnimationStart.
                override fun onAnimationEnd(animation: Animator) { endFakeDrag() }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) { beginFakeDrag() }
            })
            this.interpolator = interpolator
            this.duration = duration
            start()
        }
    }

    /**
     * Pages are static feature cards: all text is set in the holder constructors, so nothing
     * depends on the bound position.
     */
    inner class PlansAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = features.size

        /**
         * The ordinal serves as the view type, which gives each feature its own layout and holder
         * class in onCreateViewHolder.
         */
        override fun getItemViewType(position: Int) = features[position].ordinal

        /**
         * Maps each view type to its layout; an unknown type falls back to the efficiency card
         * instead of failing.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == FeatureType.EFFICIENCY.ordinal) {
                val binding = CardGuidelineBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return EfficiencyHolder(binding)
            } else if (viewType == FeatureType.COMMUNITY_CHAT.ordinal) {
                val binding = DayCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return CommunityChatHolder(binding)
            } else if (viewType == FeatureType.TIDES.ordinal) {
                val binding = CardGuidelineBinding2.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return TidesHolder(binding)
            } else if (viewType == FeatureType.REVIEWS.ordinal) {
                val binding = CardGridBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ReviewsHolder(binding)
            } else if (viewType == FeatureType.WEATHER.ordinal) {
                val binding = CardSummaryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return WeatherHolder(binding)
            } else {
                val binding = CardGuidelineBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return EfficiencyHolder(binding)
            }
        }

        /**
         * Left empty because each holder fills its fixed content once when it is created.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        }

        /**
         * Sets HTML-formatted text, then sizes the title and subtitle together once the card has a
         * real size.
         */
        inner class CommunityChatHolder(private val binding: DayCardBinding) : RecyclerView.ViewHolder(binding.root) {
            init {
                binding.valueText.text = HtmlCompat.fromHtml(context.getString(AppStringIds.communityChatFeatureText), HtmlCompat.FROM_HTML_MODE_LEGACY)

                val v = binding.root
                // Auto-sizing needs measured bounds; if the view is not laid out yet, the work
                // waits for the first layout change.
                if (v.isLaidOut && !v.isLayoutRequested) {
                    applyAutoSizeText()
                } else {
                    v.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            // Removing the listener first makes the sizing run only once, so later
                            // layout changes do not reset the text sizes.
                            v.removeOnLayoutChangeListener(this)
                            applyAutoSizeText()
                        }
                    })
                }
            }

            // Auto-sizes both texts, then fixes them to the smaller of the two resulting sizes
            fun applyAutoSizeText(): Unit =
                with(binding) {
                    titleText.setAutoSizeTextTypeUniformWithConfiguration(8, 80, 1, TypedValue.COMPLEX_UNIT_DIP)
                    subtitleText.setAutoSizeTextTypeUniformWithConfiguration(8, 80, 1, TypedValue.COMPLEX_UNIT_DIP)
                    titleText.post {
                        // Posted so it runs after auto-size has measured both texts; for example,
                        // sizes of 42 px and 36 px leave both texts fixed at 36 px.
                        val finalPx = min(titleText.textSize, subtitleText.textSize)
                        titleText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE)
                        subtitleText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE)
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalPx)
                        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalPx)
                    }
                }
        }

        /**
         * Sets only the HTML-formatted text; this card needs no size matching.
         */
        inner class EfficiencyHolder(private val binding: CardGuidelineBinding) :
            RecyclerView.ViewHolder(binding.root) {
            init {
                binding.titleText.text = HtmlCompat.fromHtml(context.getString(AppStringIds.efficiencyFeatureText), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }

        /**
         * Same deferred, run-once sizing as the community chat card, applied to textThree and
         * textFour.
         */
        inner class ReviewsHolder(private val binding: CardGridBinding) : RecyclerView.ViewHolder(binding.root) {
            init {
                binding.textFive.text = HtmlCompat.fromHtml(context.getString(AppStringIds.reviewsFeatureText), HtmlCompat.FROM_HTML_MODE_LEGACY)

                val v = binding.root
                if (v.isLaidOut && !v.isLayoutRequested) {
                    applyAutoSizeText()
                } else {
                    v.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            v.removeOnLayoutChangeListener(this)
                            applyAutoSizeText()
                        }
                    })
                }
            }

            // Auto-sizes both texts, then fixes them to the smaller of the two resulting sizes
            fun applyAutoSizeText(): Unit =
                with(binding) {
                    textThree.setAutoSizeTextTypeUniformWithConfiguration(8, 80, 1, TypedValue.COMPLEX_UNIT_DIP)
                    textFour.setAutoSizeTextTypeUniformWithConfiguration(8, 80, 1, TypedValue.COMPLEX_UNIT_DIP)
                    // Posting waits for the auto-size pass so the smaller of the two computed
                    // sizes can be fixed on both texts.
                    textThree.post {
                        val finalPx = min(textThree.textSize, textFour.textSize)
                        textThree.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE)
                        textFour.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE)
                        textThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalPx)
                        textFour.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalPx)
                    }
                }
        }

        /**
         * Sets only the HTML-formatted tides text when the holder is created.
         */
        inner class TidesHolder(private val binding: CardGuidelineBinding2) : RecyclerView.ViewHolder(binding.root) {
            init {
                binding.titleText.text = HtmlCompat.fromHtml(context.getString(AppStringIds.tidesFeatureText), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }

        /**
         * Sets only the HTML-formatted weather text when the holder is created.
         */
        inner class WeatherHolder(private val binding: CardSummaryBinding) : RecyclerView.ViewHolder(binding.root) {
            init {
                binding.titleText.text = HtmlCompat.fromHtml(context.getString(AppStringIds.weatherFeatureText), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
    }
}
