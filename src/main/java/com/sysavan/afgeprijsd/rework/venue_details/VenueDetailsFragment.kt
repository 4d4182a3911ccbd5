/*
 * Shows one venue's details and its discount list, using the venue id from the fragment arguments.
 * Both view models come from the activity. The venue and discount observers are registered before
 * the two load calls so that they receive the results. The venue observer fills the title,
 * analytics event, icon, opening-hours rows and call dialog. The discount observer then builds the
 * list adapter, which needs that venue. A separate buy-list observer drives the bubble that opens
 * the buy list, and discount clicks either add to the buy list or expand a discount card.
 */
package com.sysavan.afgeprijsd.rework.venue_details

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.app.AlertDialog
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.data.models.Discount
import com.sysavan.afgeprijsd.data.models.Venue
import com.sysavan.afgeprijsd.databinding.NfwVenueDetailsFragmentBinding
import com.sysavan.afgeprijsd.fragments.restaurants.AddItemToCartFromMenuInterface
import com.sysavan.afgeprijsd.rework.base.BaseFragment
import com.sysavan.afgeprijsd.rework.buylist.BuyListFragment
import com.sysavan.afgeprijsd.rework.buylist.BuyListViewModel
import com.sysavan.afgeprijsd.rework.dialogs.RestaurantDiscountDetailsDialog
import com.sysavan.afgeprijsd.rework.home.DiscountClickListener
import com.sysavan.afgeprijsd.rework.views.DiscountView
import com.sysavan.afgeprijsd.utils.Constants
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Calendar

class VenueDetailsFragment: BaseFragment<NfwVenueDetailsFragmentBinding>(),
    AddItemToCartFromMenuInterface {

    /**
     * Scoped to the activity, so any fragment asking the activity's provider for this class gets
     * the same instance, not a fresh one per fragment.
     */
    private val venueViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(VenueDetailsViewModel::class.java)
    }
    private val buyListViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(BuyListViewModel::class.java)
    }
    /**
     * Replaced with a new adapter on every discount emission, not updated in place.
     */
    private lateinit var mAdapter : VenueDiscountsAdapter

    /**
     * Assigned only by the venue observer; the discounts observer and adapter read it, so it must
     * be set first.
     */
    private lateinit var venue : Venue

    /**
     * Set to true when any loaded discount has a box and never reset here, so once true it stays
     * true for this fragment instance.
     */
    var hasBox = false

    /**
     * Stays 0 when the arguments lack "venue_id".
     */
    private var venueId = 0

    override val layout = R.layout.nfw_venue_details_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment was created without an arguments bundle.
        venueId = arguments!!.getInt("venue_id", 0)

        val llm = LinearLayoutManager(activity)
        binding.venueDiscountsList.layoutManager = llm

        venueViewModel.venue.observe(viewLifecycleOwner, Observer { it ->
            // A venue id missing from Realm gives null: nothing of the venue is shown then.
            if (it == null) return@Observer
            println("Found venue with name {${it.title}} and icon ${it.typeIcon}")
            venue = it
            binding.venueViewModel = venueViewModel
            setUpVenueDetails(it)
        })

        venueViewModel.discounts.observe(viewLifecycleOwner, Observer { it ->
            println("Got a list of ${it?.size} discounts for this store")

            // Reads the lateinit venue, which the venue observer set before unless the venue was
            // not found; its discounts are not shown then.
            if (!::venue.isInitialized) return@Observer
            // Throws if the discount list is null; the adapter receives the click callback so list
            // clicks reach this fragment.
            mAdapter = VenueDiscountsAdapter(it!!, onDiscountItemClickCallback, venue, buyListViewModel)

            binding.venueDiscountsList.adapter = mAdapter

            for (discount in it) {
                if (discount.box != null) {
                    hasBox = true
                }
            }

            if (it.isEmpty()) {
                binding.noResultsText.visibility = View.VISIBLE
                binding.noResultsImage.visibility = View.VISIBLE
            } else {
                binding.noResultsText.visibility = View.GONE
                binding.noResultsImage.visibility = View.GONE
            }
        })
        // The discounts observer drops its result while venue is unset, so discounts that arrive
        // before the venue are not shown until the list is emitted again.
        venueViewModel.getVenueDataForId(venueId)
        venueViewModel.getVenueDiscountsForId(venueId)

        buyListViewModel.buyList.observe(viewLifecycleOwner, Observer { it ->
            if (it != null) {
                binding.testBubble.setBuyList(it)
                // The bubble can be tapped only when the buy list has at least one item.
                binding.testBubble.isEnabled = it.size > 0
            } else {
                binding.testBubble.isEnabled = false
            }

        })

        // Swaps in a new buy list fragment and adds it to the back stack, so Back returns here;
        // allowing state loss lets the commit run even after state was saved.
        binding.testBubble.setOnClickListener {
            activity!!.supportFragmentManager
                .beginTransaction()
                .replace(R.id.activity_home_fragment_container, BuyListFragment())
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }

        binding.venueViewModel = venueViewModel
        binding.buyListViewModel = buyListViewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // Applies the bindings immediately instead of waiting for the next frame.
        binding.executePendingBindings()
    }

    override fun addItemToCart(position: Int) {
        TODO("not implemented")
    }

    override fun removeItemFromCart(position: Int) {
        TODO("not implemented")
    }

    /**
     * Fills the header, opening hours and call action for the venue; it runs again on each venue
     * emission.
     */
    private fun setUpVenueDetails(venue: Venue) {
        setMainTitle(venue.title)

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, Constants.FIREBASE_ANALYTICS_VENUES)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, venue.title)
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)

        binding.venueIcon.setImageResource(venue.typeIcon)

        // Creates the opening hours items; a venue without a config or opening hours gets none
        val openingHours = venue.config?.openingHours?.split("/") ?: emptyList()
        // Cleared first so a repeated venue emission does not duplicate the rows.
        binding.openingHoursContainer.removeAllViews()
        val daysOfWeek = resources.getStringArray(R.array.day_of_week)
        val date = Calendar.getInstance()
        val dayOfWeek = date.get(Calendar.DAY_OF_WEEK)
        var counter = 0
        for(hour in openingHours) {
            // Inflated without a parent and then added below; entries beyond the number of day
            // names still add an empty row.
            val view = layoutInflater.inflate(R.layout.venue_detail_hours_view, null)
            if (counter < daysOfWeek.size) {
                view.findViewById<TextView>(R.id.openinghours_day).text = daysOfWeek[counter]
                if (hour != "gesloten") {
                    view.findViewById<TextView>(R.id.openinghours_time).text = hour
                } else {
                    view.findViewById<TextView>(R.id.openinghours_time).text = getString(R.string.closed)
                }
                // Maps entry index to Calendar.DAY_OF_WEEK with the first entry as Monday: index 0
                // gives 2 (Monday), index 5 gives 7 (Saturday), and index 6 gives 8, wrapped to 1
                // (Sunday).
                var currentDay = counter + 2
                if (currentDay == 8) {
                    currentDay = 1
                }
                // Only today's row is bolded and feeds the contact header; for example, on a
                // Sunday (1) the entry at index 6 is used.
                if (currentDay == dayOfWeek) {
                    view.findViewById<TextView>(R.id.openinghours_day).typeface = Typeface.create("proxima_bold", Typeface.BOLD)
                    view.findViewById<TextView>(R.id.openinghours_time).typeface = Typeface.create("proxima_bold", Typeface.BOLD)

                    // Shows today's opening hours in the contact header.
                    if (openingHours[counter] != "gesloten") {
                        // Splits on a hyphen, falling back to an en dash; "9:00-17:00" gives
                        // ["9:00", "17:00"]. The entry must contain one of them, because times[1]
                        // is read below.
                        var times = openingHours[counter].split("-")
                        if (times.size < 2) {
                            times = openingHours[counter].split("–")
                        }

                        // Builds the venue title, header text, opening time, "and" text and
                        // closing time into one string.
                        val openUntil = venue.title + resources.getString(R.string.venue_detail_contact_header) + times[0] + getString(
                            R.string.and
                        ) + times[1]
                        binding.contactHeader.text = openUntil

                        // The closing part of today's entry, e.g. "17:00", follows the open-until
                        // label.
                        val closeText = resources.getString(R.string.open_until) + times[1]
                        binding.venueCurrentOpenorclosed.text = closeText
                    }
                    else {
                        val closeText = venue.title + resources.getString(R.string.closed_today)
                        binding.contactHeader.text = closeText

                        val closedText = resources.getString(R.string.closed)
                        binding.venueCurrentOpenorclosed.text = closedText
                    }
                }
            }
            counter += 1
            binding.openingHoursContainer.addView(view)
        }

        // The phone number is inserted between two resource strings for both the button text and
        // the dialog question.
        val contactCallText = resources.getString(R.string.call1) + venue.phone
        val callPhoneNumberText = resources.getString(R.string.do_you) + venue.phone + resources.getString(R.string.call)

        binding.contactCallButtonText.text = contactCallText
        binding.contactContainer.setOnClickListener {
            // Not cancelable, so the user has to choose either call or cancel.
            AlertDialog.Builder(context)
            .setMessage(callPhoneNumberText)
            .setCancelable(false)
            .setPositiveButton(R.string.call1) {
                    _, _ ->
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:${venue.phone}")
                startActivity(intent)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
        }
    }

    /**
     * Passed to the adapter; the action depends on the id of the view that was tapped inside a
     * discount item.
     */
    private var onDiscountItemClickCallback =
        object : DiscountClickListener.OnItemClickCallback {
            override fun onDiscountClicked(view: View, discount: Discount) {
                when (view.id) {
                    R.id.basket_imageview, R.id.basket_plus, R.id.discount_button_group, R.id.discount_order_button -> {
                        // Adds the discount to the shared buy list before showing the details
                        // dialog.
                        buyListViewModel.putDiscount(discount)
                        val fm = activity?.supportFragmentManager
                        val dialog = RestaurantDiscountDetailsDialog(discount)
                        // Throws if the fragment is no longer attached to an activity.
                        dialog.show(fm!!, "menu_item_dialog")

                        val bundle = Bundle()
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, discount.id.toString())
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, discount.title)
                        // The discounted price is logged as both price and value, with quantity 1
                        // in EUR.
                        bundle.putDouble(FirebaseAnalytics.Param.PRICE, discount.discountedPrice.toDouble())
                        bundle.putDouble(FirebaseAnalytics.Param.VALUE, discount.discountedPrice.toDouble())
                        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "EUR")
                        bundle.putLong(FirebaseAnalytics.Param.QUANTITY, 1)
                        FirebaseAnalytics.getInstance(context!!).logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle)
                    }
                    R.id.discount_click_catcher, R.id.main_group -> {
                        // Walks four parents up from the tapped view and expands it only when that
                        // ancestor is a DiscountView, so this depends on the item layout's nesting
                        // depth.
                        if (view.parent.parent.parent.parent is DiscountView) {
                            (view.parent.parent.parent.parent as DiscountView).expandItem()
                        }
                    }
                }
            }
        }

}
