/*
 * Shows venues in a RecyclerView with one inflated, data-bound row per venue. Binding a row sets
 * the venue on its binding, tints the favorite heart, loads the logo with Glide and picks a type
 * icon. It also rebuilds one DiscountView per discount and wires click handlers to the supplied
 * callbacks. The list is replaced as a whole through addAll, and stable ids come from each venue's
 * id hash.
 */
package com.sysavan.afgeprijsd.rework.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.databinding.HomeVenueItemBinding
import com.sysavan.afgeprijsd.data.models.Venue
import com.sysavan.afgeprijsd.data.models.VenueType
import com.sysavan.afgeprijsd.rework.buylist.BuyListViewModel
import com.sysavan.afgeprijsd.rework.extensions.setAllOnClickListener
import com.sysavan.afgeprijsd.rework.extensions.toNoFoodWastedString
import com.sysavan.afgeprijsd.rework.views.DiscountView
import com.sysavan.afgeprijsd.utils.OnItemClickListener

class HomeVenueAdapterLD(
    venueList: ArrayList<Venue>,
    private var onItemClickCallback: OnItemClickListener.OnItemClickCallback,
    private var onDiscountClickCallback: DiscountClickListener.OnItemClickCallback,
    private var buyListViewModel: BuyListViewModel
) : RecyclerView.Adapter<HomeVenueAdapterLD.ViewHolder>() {

    /**
     * Holds the ArrayList passed in, not a copy, so addAll and clearList also change the caller's
     * list.
     */
    private var venues: ArrayList<Venue> = venueList

    init {
        // With stable ids from getItemId, RecyclerView can match rows to venues by id across
        // updates instead of by position alone.
        setHasStableIds(true)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = DataBindingUtil.inflate<HomeVenueItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.home_venue_item,
            parent,
            false
        )
        // setup must run before any bind, because itemBinding is lateinit and bindVenue would
        // throw on an unset binding.
        return ViewHolder(itemBinding.root).apply { setup(itemBinding) }
    }

    override fun getItemCount(): Int = venues.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindVenue(venues[position])
        // Applies the new venueModel right away, so the bound views are current before this method
        // changes them further below.
        holder.itemBinding.executePendingBindings()

        if(venues[position].isFavorite) {
            // mutate gives this view its own drawable state, so tinting one row's heart does not
            // recolor hearts that share the same resource.
            val drawable = holder.itemBinding.venueFavoriteIcon.drawable.mutate()
            DrawableCompat.setTint(
                drawable,
                ContextCompat.getColor(
                    holder.itemBinding.venueFavoriteIcon.context,
                    R.color.nfdwstd_red
                )
            )
        } else {
            val drawable = holder.itemBinding.venueFavoriteIcon.drawable.mutate()
            DrawableCompat.setTint(
                drawable,
                ContextCompat.getColor(
                    holder.itemBinding.venueFavoriteIcon.context,
                    R.color.nfdwstd_gray
                )
            )

        }

        // The spinner is shown as a placeholder until the logo arrives; if loading fails, the
        // round app logo is shown instead.
        val circularProgressDrawable = CircularProgressDrawable(holder.itemBinding.venueLogo.context)
        circularProgressDrawable.strokeWidth = 10f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.setColorSchemeColors(
            ContextCompat.getColor(holder.itemBinding.venueLogo.context, R.color.colorPrimary)
        )
        circularProgressDrawable.start()
        // logo must not be null here, or the !! throws; thumbnail(0.25f) first shows a
        // quarter-size load while the full image is fetched.
        Glide.with(holder.itemBinding.venueLogo)
            .load(venues[position].logo!!.toNoFoodWastedString())
            .apply(
                RequestOptions()
                    .placeholder(circularProgressDrawable)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .fitCenter()
                    .error(R.drawable.nfdwstd_logo_round)
            )
            .thumbnail(0.25f)
            .into(holder.itemBinding.venueLogo)

        val type: VenueType? = venues[position].type

        // Matching ignores case, so "Restaurant" picks the restaurant icon; a null type or any
        // other value, such as "bakery", falls back to the supermarket icon.
        if (type?.type.equals("supermarket", true)) {
            holder.itemBinding.venueTypeIcon.setImageResource(R.drawable.icon_supermarkets)
        } else if (type?.type.equals("restaurant", true)) {
            holder.itemBinding.venueTypeIcon.setImageResource(R.drawable.icon_restaurants)
        } else if (type?.type.equals("farmer", true)) {
            holder.itemBinding.venueTypeIcon.setImageResource(R.drawable.icon_type_farmer)
        } else {
            holder.itemBinding.venueTypeIcon.setImageResource(R.drawable.icon_supermarkets)
        }

        // Both listeners carry the position captured at bind time, so the heart and the whole row
        // report the same index to one callback.
        holder.itemBinding.venueFavoriteIcon.setOnClickListener(
            OnItemClickListener(
                position,
                onItemClickCallback
            )
        )
        holder.itemBinding.venueFullContainer.setOnClickListener(
            OnItemClickListener(position, onItemClickCallback)
        )
        // Rows are recycled, so discount views left over from the previously bound venue must be
        // removed before new ones are added.
        holder.itemBinding.discountHolder.removeAllViews()
        if (venues[position].discounts.size > 0) {
            // The counter text uses numberOfDiscounts rather than the list length, so with 2
            // discount rows and numberOfDiscounts 5 it shows the plural for 5.
            val size = venues[position].numberOfDiscounts
            for (discount in venues[position].discounts) {
                val view =
                    DiscountView(holder.itemBinding.discountHolder.context)
                view.setDiscount(discount)
                view.setVenue(venues[position])
                view.setBuyListViewModel(buyListViewModel)
                // Plain supermarket discounts and venues with vouchers get no click handling. A
                // venue with a null type counts as not a supermarket here.
                if (venues[position].type?.type != "supermarket" || discount.box != null || discount.menu != null) {
                    val config = venues[position].config
                    // Click handling is attached only when the venue has a config and that config
                    // has no vouchers; a null config leaves the discount unclickable.
                    if (config != null && !config.hasVouchers) {
                        val discountClickListener = DiscountClickListener(
                            discount,
                            onDiscountClickCallback
                        )
                        view.viewBinding.mainGroup.setAllOnClickListener(discountClickListener)
                        view.viewBinding.discountButtonGroup.setAllOnClickListener(
                            discountClickListener
                        )
                        view.previousClickListener = discountClickListener
                    }
                }
                // setupView runs after the discount, venue, view model and listener are set, and
                // the bindings are flushed before the view is added.
                view.setupView()
                view.viewBinding.executePendingBindings()
                holder.itemBinding.discountHolder.addView(view)
            }
            holder.itemBinding.discountsCounter.text =
                holder.itemBinding.discountHolder.context.resources.getQuantityString(
                    R.plurals.numberOfDiscountsAvailable,
                    size,
                    size
                )

        } else {
            holder.itemBinding.discountsCounter.text =
                holder.itemBinding.discountHolder.context.getString(R.string.no_discounts_currently)
        }
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var itemBinding: HomeVenueItemBinding

        fun setup(itemBinding: HomeVenueItemBinding) {
            this.itemBinding = itemBinding
        }

        fun bindVenue(venue: Venue) {
            this.itemBinding.venueModel = venue
        }
    }

    /**
     * Reports the old range as removed and the new one as inserted, so every row is rebuilt;
     * removeSize is read before clear empties the list.
     */
    fun addAll(newVenues: ArrayList<Venue>) {
        val removeSize = venues.size
        venues.clear()
        venues.addAll(newVenues)
        notifyItemRangeRemoved(0, removeSize)
        notifyItemRangeInserted(0, venues.size)
    }

    fun clearList() {
        venues.clear()
    }

    override fun getItemId(position: Int): Long {
        // Derived from the hash of the venue id, so two venues with the same id get the same item
        // id.
        return venues[position].id.hashCode().toLong()
    }
}
