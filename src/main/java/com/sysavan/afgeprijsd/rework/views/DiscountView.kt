/*
 * Shows one discount as a card inside a FrameLayout and keeps its buy button in step with a shared
 * buy list. Callers pass the discount, venue and BuyListViewModel through setters that fill the
 * data binding; setDiscount must come first, because setBuyListViewModel and setupView dereference
 * the discount with !!. One observer follows the discount's live quantity and another the buy
 * list's selected venue; the venue observer switches the button between enableBuyButton and
 * disableBuyButton, which share previousClickListener. setupView runs on every attach to style the
 * stock count, load the image with Glide and pick the button icon.
 */
package com.sysavan.afgeprijsd.rework.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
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
import com.sysavan.afgeprijsd.databinding.DiscountViewItemBinding
import com.sysavan.afgeprijsd.rework.buylist.BuyListViewModel
import com.sysavan.afgeprijsd.rework.extensions.setAllOnClickListener
import com.sysavan.afgeprijsd.rework.extensions.toNoFoodWastedString
import com.mikepenz.fontawesome_typeface_library.FontAwesome
import com.mikepenz.iconics.IconicsDrawable
import java.text.SimpleDateFormat

class DiscountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    var clickDiscount: (() -> Unit)? = null
    /**
     * Holds the listener given to setClickListener so that enableBuyButton can wire it again after
     * a disable; while it is null, the venue observer never re-enables the button.
     */
    var previousClickListener: View.OnClickListener? = null
    var viewBinding: DiscountViewItemBinding
    /**
     * Flipped by each expandItem call; it starts false, so the first call shows the filler.
     */
    var opened = false
    companion object{
        /**
         * A size in dp, turned into pixels in setupView by multiplying by the screen density. At
         * density 3 this gives 6 px of card padding.
         */
        const val PADDING_ON_LOW_QUANTITY = 2F
    }

    init {
        // ViewCompat.generateViewId returns an id that does not clash with the ids generated for
        // R, so each instance gets its own id.
        id = ViewCompat.generateViewId()
        // The layout is inflated with attachToRoot set to true, so its root becomes a child of
        // this FrameLayout.
        viewBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.discount_view_item, this, true)

    }

    /**
     * The observers of the discount's quantity and of the buy list's venue. One of each per view,
     * observed while the view is attached (onDetachedFromWindow removes them), so they neither
     * pile up on rebinding nor keep a view that is gone alive.
     */
    private val quantityObserver = object : Observer<Int> {
        override fun onChanged(quantity: Int?) {
            Log.d("DiscountView", "setBuyListViewModel: Found quantity = {$quantity} while showing {${viewBinding.discountName.text}}")
        }
    }

    private val selectedVenueObserver = object : Observer<Int> {
        override fun onChanged(selectedId: Int?) {
            Log.d("DiscountView", "setBuyListViewModel: Found buying id = {$selectedId} while showing {${viewBinding.discountName.text}}")

            // A selected id of 0 is treated as no venue chosen. Any other venue than this
            // discount's disables buying; when the list is back to none or this venue, a discount
            // that was disabled, has a click listener and has stock left is enabled again.
            if (selectedId != 0 && selectedId != viewBinding.discount!!.venueId) {
                disableBuyButton()
            } else if (!viewBinding.mainGroup.isEnabled && previousClickListener != null && viewBinding.discount!!.quantityCurrent > 0) {
                enableBuyButton()
            }
        }
    }


    fun setDiscount(discount: Discount) {
        // postValue hands the quantity to the main thread later, so observers see it after this
        // call returns, not during it.
        discount.liveQuantity.postValue(discount.quantityCurrent)
        // Drops the observer from the previously bound discount before switching, so a reused view
        // follows only the new discount. Adding the same observer again on attach does nothing,
        // because LiveData ignores a repeat observeForever.
        viewBinding.discount?.liveQuantity?.removeObserver(quantityObserver)
        viewBinding.discount = discount
        viewBinding.discount!!.liveQuantity.observeForever(quantityObserver)

        // Only the first pickup slot is shown; with no slots, both pickup texts stay as they were.
        if (discount.pickupDates.size > 0) {
            val dateFormatDate = SimpleDateFormat("dd - MM - yyyy")
            val dateFormatHour = SimpleDateFormat("HH:mm")
            viewBinding.discountPickupDate2.text = dateFormatDate.format(discount.pickupDates.first()!!.start)
            // A slot from 18:00 to 20:00 gives "18:00 - 20:00".
            viewBinding.discountPickupTime2.text =
                "${dateFormatHour.format(discount.pickupDates.first()!!.start)} - ${dateFormatHour.format(
                    discount.pickupDates.first()!!.end
                )}"
            // Formatting with the day-only pattern and parsing it back drops the time, leaving
            // midnight of each day. after() then compares calendar days only: a slot from 22:00 to
            // 01:00 the next day spans two days and gets the short "start tot end" form, while a
            // slot from 18:00 to 20:00 on one day keeps the full date.
            val startDate = dateFormatDate.parse(dateFormatDate.format(discount.pickupDates.first()?.start))
            val endDate = dateFormatDate.parse(dateFormatDate.format(discount.pickupDates.first()?.end))
            if (endDate.after(startDate)) {
                val dateFormatDateShort = SimpleDateFormat("dd - MM")
                val combinedDateString =
                    "${dateFormatDateShort.format(discount.pickupDates.first()?.start)} tot ${dateFormatDateShort.format(
                        discount.pickupDates.first()?.end
                    )}"
                viewBinding.discountPickupDate2.text = combinedDateString
            }
            Log.d("discount", "setDiscount: Start date is $startDate && endDate = $endDate")
        }
        // Only a count of exactly zero gets the sold-out styling. The button is disabled here, so
        // a later setClickListener stores its listener without wiring it.
        if(discount.quantityCurrent == 0){
            viewBinding.cardContent.alpha = 0.4F
            viewBinding.soldoutView.visibility = View.VISIBLE
            viewBinding.discountCardBackground.setCardBackgroundColor(resources.getColor(R.color.white))
            disableBuyButton()
        }
    }

    fun setVenue(venue: Venue) {
        viewBinding.venue = venue
    }

    /**
     * Requires setDiscount to have run, and buyList.value must not be null; both are dereferenced
     * with !!.
     */
    fun setBuyListViewModel(buyListViewModel: BuyListViewModel) {
        viewBinding.buyList = buyListViewModel
        // Removed and added again, so that it runs now for the discount this view shows.
        viewBinding.buyList!!.latestVenueSelected.removeObserver(selectedVenueObserver)
        viewBinding.buyList!!.latestVenueSelected.observeForever(selectedVenueObserver)

        // The live quantity shows stock minus what the buy list already holds for this discount.
        // For example, with quantityCurrent 5 and an entry value of 2, it is posted as 3.
        buyListViewModel.buyList.value!!.forEach {
            if (viewBinding.discount!!.id == it.key.id) {
                viewBinding.discount!!.liveQuantity.postValue(viewBinding.discount!!.quantityCurrent - it.value)
            }
        }

    }

    /**
     * setupView relies on setDiscount having run before the view is attached, because it
     * dereferences the discount with !!.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewBinding.discount?.liveQuantity?.observeForever(quantityObserver)
        viewBinding.buyList?.latestVenueSelected?.observeForever(selectedVenueObserver)

        // This runs on each attach, so the styling and the image load are redone whenever the view
        // re-enters the window.
        setupView()


    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewBinding.discount?.liveQuantity?.removeObserver(quantityObserver)
        viewBinding.buyList?.latestVenueSelected?.removeObserver(selectedVenueObserver)
    }

    fun setupView() {
        Log.d("DiscountView", "onAttachedToWindow: Test")
        val circularProgressDrawable = CircularProgressDrawable(context)
        circularProgressDrawable.strokeWidth = 10f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.setColorSchemeColors(resources.getColor(R.color.colorPrimary))
        circularProgressDrawable.start()
        val iv = viewBinding.imageView
        // The check is below 5, so 0 also takes this branch. A count of 3 shows the plural text
        // for 3 in red and pads the card by 2 dp on each side.
        if (viewBinding.discount!!.quantityCurrent < 5) {
            viewBinding.discountAmount.text =
                resources.getQuantityString(R.plurals.discountsLeftPlural, viewBinding.discount!!.quantityCurrent, viewBinding.discount!!.quantityCurrent)
            viewBinding.discountAmount.setTextColor(resources.getColor(R.color.nfdwstd_red))
            val paddingDp =
                (PADDING_ON_LOW_QUANTITY * resources.getDisplayMetrics().density).toInt()
            viewBinding.discountCardBackground.setContentPadding(
                paddingDp,
                paddingDp,
                paddingDp,
                paddingDp
            )
        } else {
            viewBinding.discountAmount.setTextColor(resources.getColor(R.color.textColorPrimary))
            viewBinding.discountCardBackground.setContentPadding(0, 0, 0, 0)
        }

        // The spinner shows while loading and the round logo shows on failure. thumbnail(.25f)
        // first loads the same image at a quarter of its size.
        Glide.with(iv)
            .load(viewBinding.discount?.image?.toNoFoodWastedString())
            .apply(
                RequestOptions()
                    .placeholder(circularProgressDrawable)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .fitCenter()
                    .error(R.drawable.nfdwstd_logo_round)
            )
            .thumbnail(.25f)
            .into(iv)
        // Supermarket items without box or menu, and venues with vouchers, show the list icon
        if (viewBinding.venue?.type?.type.equals(
                "supermarket",
                true
            ) && viewBinding.discount?.box == null && viewBinding.discount?.menu == null
            || viewBinding.venue?.config?.hasVouchers == true
        ) {

            // enableBuyButton puts back the primary colour and the basket icon, so this list icon
            // holds only until the button is re-enabled.
            viewBinding.discountOrderButton.setBackgroundColor(resources.getColor(R.color.nfdwstd_gray))
            val icon = IconicsDrawable(context).icon(
                FontAwesome.Icon.faw_list_alt
            ).color(Color.WHITE).sizeDp(36)
            viewBinding.basketImageview.setImageDrawable(icon)
        }


    }

    private fun enableBuyButton() {
        viewBinding.discountOrderButton.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        val icon = IconicsDrawable(context).icon(
            FontAwesome.Icon.faw_shopping_basket
        ).color(Color.WHITE).sizeDp(36)
        viewBinding.basketImageview.setImageDrawable(icon)
        viewBinding.mainGroup.isEnabled = true
        // Passes the stored listener to setAllOnClickListener for discountButtonGroup; if
        // previousClickListener is null, null is passed.
        setAllOnClickListener(viewBinding.discountButtonGroup, previousClickListener)
    }

    private fun disableBuyButton() {
        // The icon is left unchanged; only the colour, the enabled flag and the listener change.
        // Passing null in place of the listener is what stops the group's clicks from reaching the
        // caller.
        viewBinding.discountOrderButton.setBackgroundColor(resources.getColor(R.color.nfdwstd_gray))
        viewBinding.mainGroup.isEnabled = false
        setAllOnClickListener(viewBinding.discountButtonGroup, null)

    }

    fun expandItem() {
        if(!opened){
            viewBinding.discountFiller.visibility = View.VISIBLE
        }else{
            viewBinding.discountFiller.visibility = View.GONE

        }
        opened = !opened
    }

    /**
     * The listener is stored and wired to the buy button by enableBuyButton, now unless buying is
     * disabled (sold out or another venue chosen), else when it is enabled again.
     */
    fun setClickListener(listener: View.OnClickListener) {
        previousClickListener = listener
        // While buying is disabled, the listener is only stored; the venue observer wires it later
        // if it re-enables the button.
        if (viewBinding.mainGroup.isEnabled) enableBuyButton()
    }
}
