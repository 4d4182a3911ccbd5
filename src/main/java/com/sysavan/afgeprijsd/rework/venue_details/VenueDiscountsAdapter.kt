/*
 * Shows one venue's discounts as DiscountView rows in a RecyclerView, keeping its own copy of the
 * list. onCreateViewHolder builds each DiscountView and stores its binding in the ViewHolder.
 * onBindViewHolder then sets the discount and venue and chooses the click listeners. It also
 * passes the BuyListViewModel to the view. addAll replaces the whole list, and getItemId hands
 * RecyclerView stable ids taken from each discount's id.
 */
package com.sysavan.afgeprijsd.rework.venue_details

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.sysavan.afgeprijsd.data.models.Discount
import com.sysavan.afgeprijsd.data.models.Venue
import com.sysavan.afgeprijsd.databinding.DiscountViewItemBinding
import com.sysavan.afgeprijsd.rework.buylist.BuyListViewModel
import com.sysavan.afgeprijsd.rework.extensions.setAllOnClickListener
import com.sysavan.afgeprijsd.rework.home.DiscountClickListener
import com.sysavan.afgeprijsd.rework.views.DiscountView

/**
 * The adapter to show the discount view items in the venue activity
 */
class VenueDiscountsAdapter(discounts: List<Discount>,
                            private val onDiscountClickCallback: DiscountClickListener.OnItemClickCallback,
                            private val venue: Venue,
                            private val buyListViewModel: BuyListViewModel)
    : RecyclerView.Adapter<VenueDiscountsAdapter.ViewHolder>()
{

    /**
     * Copies the constructor list, so addAll and clearList change only the adapter's own list and
     * never the caller's.
     */
    private val discounts: ArrayList<Discount> = ArrayList(discounts)

    init {
        // Stable ids make RecyclerView match rows through getItemId below, which derives each id
        // from the discount's own id.
        setHasStableIds(true)
    }

    /**
     * Adds a list of discounts to the adapter
     * @param newDiscounts the discounts
     */
    fun addAll(newDiscounts: ArrayList<Discount>)
    {
        // The count has to be read before clear(), because itemCount reads discounts.size and
        // would drop to 0. For example, with 3 old and 5 new discounts, rows 0 to 2 are reported
        // as removed and rows 0 to 4 as inserted.
        val count = itemCount
        this.discounts.clear()
        this.discounts.addAll(newDiscounts)
        this.notifyItemRangeRemoved(0, count)
        this.notifyItemRangeInserted(0,this.discounts.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val discountView = DiscountView(parent.context)
        discountView.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        val holder = ViewHolder(discountView)
        // The binding is stored here, before any bind, because itemBinding is lateinit and
        // setVenue and onBindViewHolder read it.
        holder.setup(discountView.viewBinding)
        return holder
    }

    override fun getItemCount(): Int
    {
        return discounts.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {

        holder.setDiscount(discounts[position])
        holder.setVenue(venue)
        // Applies the venue binding at once rather than on the next frame, so a recycled row does
        // not briefly show the venue it held before.
        holder.itemBinding.executePendingBindings()

        // Only non-supermarket venues, or discounts carrying a box or a menu, get click handling;
        // others drop the listeners a recycled holder kept from its last discount.
        // A venue with a null type counts as non-supermarket.
        if(this.venue.type?.type != "supermarket" || this.discounts[position].box != null || this.discounts[position].menu != null)
        {
            holder.itemBinding.mainGroup.setAllOnClickListener(DiscountClickListener(discounts[position], onDiscountClickCallback))
            holder.itemBinding.discountButtonGroup.setAllOnClickListener(DiscountClickListener(discounts[position], onDiscountClickCallback))
        }
        else
        {
            holder.itemBinding.mainGroup.setAllOnClickListener(null)
            holder.itemBinding.discountButtonGroup.setAllOnClickListener(null)
        }

        (holder.itemView as DiscountView).setupView()
        (holder.itemView as DiscountView).setBuyListViewModel(buyListViewModel)
        holder.setDiscount(discounts[position])
    }

    /**
     * Clears the list
     */
    fun clearList()
    {
        this.discounts.clear()
    }

    class ViewHolder(var discountView: View) : RecyclerView.ViewHolder(discountView)
    {
        /**
         * Set once by setup in onCreateViewHolder; reading it before then throws.
         */
        lateinit var itemBinding: DiscountViewItemBinding

        fun setup(itemBinding: DiscountViewItemBinding)
        {
            this.itemBinding = itemBinding
        }

        fun setDiscount(discount: Discount)
        {
            (discountView as DiscountView).setDiscount(discount)
        }

        fun setVenue(venue: Venue)
        {
            itemBinding.venue = venue
        }
    }

    /**
     * The id is the discount id's hashCode widened to Long, so it stays the same across addAll
     * calls for the same discount.
     */
    override fun getItemId(position: Int) = discounts[position].id.hashCode().toLong()
}
