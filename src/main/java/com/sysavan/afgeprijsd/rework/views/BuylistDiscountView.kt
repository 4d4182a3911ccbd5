/*
 * A FrameLayout row that inflates a data-bound item layout to show one discount: its pickup date
 * and time window, its image, and the quantity held for it in a shared BuyListViewModel. Callers
 * bind the discount with setDiscount, the venue with setVenue and the view model with
 * setBuyListViewModel. The view model call wires the minus and plus buttons to remove and put the
 * discount, and the plus button also logs an add-to-cart analytics event. While attached, the row
 * observes the view model's buyList map and either updates its count or hides itself. setDiscount
 * must run before any tap or buy-list emission, because those paths read the bound discount with
 * !!.
 */
package com.sysavan.afgeprijsd.rework.views

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.data.models.Discount
import com.sysavan.afgeprijsd.data.models.Venue
import com.sysavan.afgeprijsd.databinding.BuylistDiscountViewItemBinding
import com.sysavan.afgeprijsd.rework.buylist.BuyListViewModel
import com.sysavan.afgeprijsd.rework.extensions.toNoFoodWastedString
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat

class BuylistDiscountView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val PADDING_ON_LOW_QUANTITY = 2F
    }

    /**
     * Holds the bound discount, venue and buyList variables, which the other methods read back as
     * their shared state.
     */
    var viewBinding: BuylistDiscountViewItemBinding
    var clickDiscount: (() -> Unit)? = null

    init {
        // A generated id gives each row built in code its own view id.
        id = ViewCompat.generateViewId()
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout at
        // once.
        viewBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.buylist_discount_view_item,
                this,
                true
        )
    }

    /**
     * Updates the shown amount, or hides the item once its discount is no longer in the buy list.
     * Observed while the view is attached (onDetachedFromWindow removes it), so rows that were
     * replaced neither keep running nor stay alive.
     */
    private val buyListObserver = Observer<HashMap<Discount, Int>> {
        // Entries are matched on discount id, not on map-key equality, and add records whether any
        // entry matched.
        var add = false
        it!!.entries.forEach { entry ->
            if (entry.key.id == viewBinding.discount!!.id) {
                add = true
                // An entry with value 3 for this discount shows "3".
                viewBinding.discountAmount.text = entry.value.toInt().toString()
            }
        }
        // When no entry matches, for example once the last unit is removed, the row is hidden and
        // nothing here makes it visible again.
        if (!add) {
            viewBinding.root.visibility = View.GONE
        }
    }

    fun setDiscount(discount: Discount) {
        viewBinding.discount = discount

        val dateformat = SimpleDateFormat("dd - MM - yyyy")
        val dateTimeformat = SimpleDateFormat("HH:mm")

        // Only the first pickup date is shown; first() throws on an empty list and !! throws on a
        // null element.
        viewBinding.discountPickupDate.text = dateformat.format(discount.pickupDates.first()!!.start)
        // Start and end times become one range of the form "HH:mm - HH:mm".
        viewBinding.discountPickupTime.text = "${dateTimeformat.format(discount.pickupDates.first()!!.start)} - ${dateTimeformat.format(discount.pickupDates.first()!!.end)}"

        // The image is reloaded now that the discount that supplies it is known.
        setupView()
    }

    fun setVenue(venue: Venue) {
        viewBinding.venue = venue
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If no view model is bound yet, ?. skips the registration, and setBuyListViewModel
        // registers the observer later.
        viewBinding.buyList?.buyList?.observeForever(buyListObserver)
        setupView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewBinding.buyList?.buyList?.removeObserver(buyListObserver)
    }

    fun setBuyListViewModel(buyListViewModel: BuyListViewModel) {
        viewBinding.buyList = buyListViewModel

        // Registering here as well lets a row that is bound after it was attached still receive
        // updates.
        buyListViewModel.buyList.observeForever(buyListObserver)

        viewBinding.discountAmountMinus.setOnClickListener{
            buyListViewModel.removeDiscount(viewBinding.discount!!, true)
        }

        viewBinding.discountAmountPlus.setOnClickListener{
            // The discount is added before the event is logged.
            buyListViewModel.putDiscount(viewBinding.discount!!)

            val discount = viewBinding.discount!!
            val params = Bundle()
            // The event describes one unit: price and value are both the discounted price,
            // quantity is 1 and the currency is fixed to EUR.
            params.putString(FirebaseAnalytics.Param.ITEM_ID , discount.id.toString())
            params.putString(FirebaseAnalytics.Param.ITEM_NAME , discount.title)
            params.putDouble(FirebaseAnalytics.Param.PRICE, discount.discountedPrice.toDouble())
            params.putDouble(FirebaseAnalytics.Param.VALUE, discount.discountedPrice.toDouble())
            params.putString(FirebaseAnalytics.Param.CURRENCY, "EUR")
            params.putLong(FirebaseAnalytics.Param.QUANTITY, 1)

            FirebaseAnalytics.getInstance(it.context).logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params)
        }
    }

    fun setupView() {
        Log.d("DiscountView", "onAttachedToWindow: Test")

        // A spinner in the primary colour is shown while the image loads.
        val placeHolderDrawable = CircularProgressDrawable(context)
        placeHolderDrawable.strokeWidth = 10F
        placeHolderDrawable.centerRadius = 30F
        placeHolderDrawable.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary))

        placeHolderDrawable.start()

        // The source string comes from toNoFoodWastedString on the discount's image.
        // thumbnail(0.25F) shows a quarter-size version first, and the round logo replaces the
        // image if loading fails.
        Glide.with(viewBinding.imageView).load(viewBinding.discount?.image?.toNoFoodWastedString())
                .apply(
                        RequestOptions()
                                .placeholder(placeHolderDrawable)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .optionalCenterCrop()
                                .error(R.drawable.nfdwstd_logo_round)
                )
                .thumbnail(0.25F)
                .into(viewBinding.imageView)
    }
}
