/*
 * Shows one discount in a full-width dialog with its image and first pickup window, and lets the
 * user change how many of it are in the buy list. The buy list lives in an activity-scoped
 * BuyListViewModel. onViewCreated reads the starting count from it, and each accepted plus or
 * minus tap writes to it at once. amountOnEnter keeps the count from when the dialog opened, so
 * cancel can remove only the items added since then. Close opens BuyListFragment when anything is
 * chosen; otherwise it just dismisses.
 */
package com.sysavan.afgeprijsd.rework.dialogs

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.data.models.Discount
import com.sysavan.afgeprijsd.databinding.NfwDialogRestaurantMenuDetailsBinding
import com.sysavan.afgeprijsd.rework.buylist.BuyListFragment
import com.sysavan.afgeprijsd.rework.buylist.BuyListViewModel
import com.sysavan.afgeprijsd.rework.extensions.toNoFoodWastedString
import com.sysavan.afgeprijsd.rework.venue_details.VenueDetailsViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The Discount arrives through the constructor rather than fragment arguments. The no-argument
 * constructor is the one the system uses to recreate the dialog, which then has no discount and
 * closes (onCreate).
 */
class RestaurantDiscountDetailsDialog() : AppCompatDialogFragment() {

    /**
     * Only the one-argument constructor sets this, so every lifecycle method first checks
     * isInitialized before reading it.
     */
    private lateinit var mDiscount: Discount

    constructor(discount: Discount) : this() {
        mDiscount = discount
    }

    private lateinit var viewBinding: NfwDialogRestaurantMenuDetailsBinding
    /**
     * Buy-list count for this discount when the view was created; cancel rolls the list back down
     * to this value.
     */
    private var amountOnEnter = 0
    /**
     * Count shown in discountAmount2 and compared against quantityCurrent to enable or disable the
     * plus and minus buttons.
     */
    private var amountChosen = 0

    /**
     * Both view models are scoped to the activity, so the dialog shares their state with the
     * screen that opened it. lazy delays the lookup until first use, when requireActivity() can
     * succeed.
     */
    private val buyListViewModel: BuyListViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(BuyListViewModel::class.java)
    }
    private val venueViewModel: VenueDetailsViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(VenueDetailsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated without its discount, it closes. Each plus and minus already changed the buy
        // list, so closing loses nothing.
        if (!::mDiscount.isInitialized) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no view, the fragment skips onViewCreated, so none of the listeners below are set
        // up.
        if (!::mDiscount.isInitialized) return null
        viewBinding = DataBindingUtil
            .inflate(layoutInflater, R.layout.nfw_dialog_restaurant_menu_details, null, false)
        viewBinding.discount = mDiscount
        // The venue is requested by the discount's venueId before the binding gets the view model,
        // so the layout can show the venue's data.
        venueViewModel.apply {
            getVenueDataForId(mDiscount.venueId)
        }
        viewBinding.venueViewModel = venueViewModel
        return viewBinding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog window exists by then; width fills the screen and
        // height wraps the content.
        dialog?.let { it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
    }

    /**
     * True only when start and end share a day of year and a year, and today's day of year equals
     * the start's.
     */
    private fun isToday(pickupStart: Date, pickupEnd: Date): Boolean {
        val pickupEndCalendar = Calendar.getInstance()
        val pickupStartCalendar = Calendar.getInstance()
        val todayCalendar = Calendar.getInstance()

        pickupStartCalendar.time = pickupStart
        pickupEndCalendar.time = pickupEnd

        return (pickupStartCalendar.get(Calendar.DAY_OF_YEAR) == pickupEndCalendar.get(Calendar.DAY_OF_YEAR))
            && (pickupStartCalendar.get(Calendar.YEAR) == pickupEndCalendar.get(Calendar.YEAR))
            && (todayCalendar.get(Calendar.DAY_OF_YEAR) == pickupStartCalendar.get(Calendar.DAY_OF_YEAR))
    }

    /**
     * Same test as isToday, but end is moved one day later first, so start must fall on the
     * calendar day after end.
     */
    private fun isTomorrow(pickupStart: Date, pickupEnd: Date): Boolean {
        val pickupEndCalendar = Calendar.getInstance()
        val pickupStartCalendar = Calendar.getInstance()
        val todayCalendar = Calendar.getInstance()

        pickupStartCalendar.time = pickupStart
        pickupEndCalendar.time = pickupEnd

        pickupEndCalendar.add(Calendar.DAY_OF_YEAR, 1)

        return (pickupStartCalendar.get(Calendar.DAY_OF_YEAR) == pickupEndCalendar.get(Calendar.DAY_OF_YEAR))
            && (pickupStartCalendar.get(Calendar.YEAR) == pickupEndCalendar.get(Calendar.YEAR))
            && (todayCalendar.get(Calendar.DAY_OF_YEAR) == pickupStartCalendar.get(Calendar.DAY_OF_YEAR))
    }

    @SuppressLint("SimpleDateFormat")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reading from the buy list means reopening the dialog shows items added earlier, not
        // zero.
        amountOnEnter = buyListViewModel.getAmountForDiscount(mDiscount)
        amountChosen = amountOnEnter

        // Spinner in the primary colour used as the Glide placeholder while the image loads.
        val circularProgressDrawable = CircularProgressDrawable(view.context)
        circularProgressDrawable.strokeWidth = 10f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.setColorSchemeColors(ContextCompat.getColor(view.context, R.color.colorPrimary))
        circularProgressDrawable.start()

        // A 10 percent thumbnail shows first, the round logo replaces a failed load, and image!!
        // throws if the discount has no image.
        Glide.with(activity!!)
            .load(mDiscount.image!!.toNoFoodWastedString())
            .apply(
                RequestOptions()
                    .placeholder(circularProgressDrawable)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .fitCenter()
                    .error(R.drawable.nfdwstd_logo_round)
            )
            .thumbnail(0.1f)
            .into(viewBinding.discountImage)

        viewBinding.cancelDialog.setSupportAllCaps(true)
        viewBinding.closeDetailsDialog.setSupportAllCaps(true)

        val dateFormatter = SimpleDateFormat("dd - MM - yyyy")
        val timeFormatter = SimpleDateFormat("HH:mm")

        // Only the first pickup window is shown; first() throws on an empty list and !! throws on
        // a null entry.
        viewBinding.discountPickupDate.text = dateFormatter.format(mDiscount.pickupDates.first()!!.start)
        viewBinding.discountPickupTime.text = "${timeFormatter.format(mDiscount.pickupDates.first()!!.start)} - ${timeFormatter.format(mDiscount.pickupDates.first()!!.end)}"

        viewBinding.cancelDialog.setOnClickListener {
            // Undo the items added while the dialog was open
            if (amountChosen > amountOnEnter) {
                // Runs amountChosen minus amountOnEnter times. For example, opening at 2 and
                // raising to 5 removes 3. If the user lowered the count instead, nothing is added
                // back.
                for (x in amountChosen downTo amountOnEnter + 1) {
                    buyListViewModel.removeDiscount(mDiscount)
                }
            }
            dialog?.dismiss()
        }

        viewBinding.closeDetailsDialog.setOnClickListener {
            // With items chosen, close also replaces the home container with the buy list and puts
            // that change on the back stack.
            if (amountChosen > 0) {
                dialog?.dismiss()
                activity!!.supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.activity_home_fragment_container, BuyListFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
            } else {
                dialog?.dismiss()
            }
        }

        viewBinding.discountAmount2.text = "$amountChosen"

        viewBinding.discountAmountPlus.setOnClickListener {
            // Each tap stops at quantityCurrent and adds one item to the buy list right away. The
            // counter follows the list, which refuses another venue's discount or one without stock.
            if (amountChosen < mDiscount.quantityCurrent) {

                buyListViewModel.putDiscount(mDiscount)
                // The count is read back rather than incremented, so a put the list refuses leaves
                // the counter where it was.
                amountChosen = buyListViewModel.getAmountForDiscount(mDiscount)
                viewBinding.discountAmount2.text = "$amountChosen"

                // Close and minus are turned back on once the list holds at least one item.
                if (amountChosen > 0) {
                    viewBinding.closeDetailsDialog.isEnabled = true
                    viewBinding.closeDetailsDialog.invalidate()
                    viewBinding.discountAmountMinus.isEnabled = true
                    viewBinding.discountAmountMinus.alpha = 1f
                    viewBinding.discountAmountMinus.invalidate()
                }

                // For example, with quantityCurrent 3 the tap that reaches 3 disables plus and
                // dims it to 0.4.
                if (amountChosen == mDiscount.quantityCurrent) {
                    viewBinding.discountAmountPlus.isEnabled = false
                    viewBinding.discountAmountPlus.alpha = 0.4f
                    viewBinding.discountAmountPlus.invalidate()
                }
            }
        }

        viewBinding.discountAmountMinus.setOnClickListener {
            if (amountChosen > 0) {

                // Unlike plus, minus lowers the local counter itself and does not read the count
                // back from the list.
                amountChosen--
                viewBinding.discountAmount2.text = "$amountChosen"
                buyListViewModel.removeDiscount(mDiscount)

                // At zero both close and minus are turned off and minus is dimmed.
                if (amountChosen == 0) {
                    viewBinding.closeDetailsDialog.isEnabled = false
                    viewBinding.closeDetailsDialog.invalidate()
                    viewBinding.discountAmountMinus.isEnabled = false
                    viewBinding.discountAmountMinus.alpha = 0.4f
                    viewBinding.discountAmountMinus.invalidate()
                }
            }

            // Runs after every minus tap, even when the count was already zero, turning plus back
            // on whenever the count is below stock.
            if (amountChosen < mDiscount.quantityCurrent) {
                viewBinding.discountAmountPlus.isEnabled = true
                viewBinding.discountAmountPlus.alpha = 1f
                viewBinding.discountAmountPlus.invalidate()
            }
        }
    }


}
