/*
 * Shows a list of Supermarket entries as card rows in a RecyclerView. onCreateViewHolder inflates
 * each row and keeps a weak reference to the parent's context. onBindViewHolder reads that context
 * for plural strings, colors, the loading spinner and Glide, so it only works after at least one
 * holder has been created. Row clicks go to the callback through an OnItemClickListener that
 * carries the row position. Item ids come from each entry's unique_id.
 */
package com.sysavan.afgeprijsd.recycler.supermarkets

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.entities.Supermarket
import com.sysavan.afgeprijsd.utils.OnItemClickListener

import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class SupermarketsAdapter: RecyclerView.Adapter<SupermarketsAdapter.ViewHolder> {

    companion object {
        private var TAG = "SupermarketsSearchAdapt"
    }

    private val formatSymbols = DecimalFormatSymbols()
    private var decimalFormat: DecimalFormat? = null
    private var supermarketLogos: HashMap<String, String>? = null
    /**
     * Holds the same list object that was passed to the second constructor, so it must be assigned
     * before the RecyclerView asks for the item count.
     */
    private lateinit var supermarkets: ArrayList<Supermarket>
    /**
     * Stays null until onCreateViewHolder runs; every context!!.get()!! in onBindViewHolder
     * depends on that.
     */
    private var context: WeakReference<Context>? = null
    private var onItemClickCallback: OnItemClickListener.OnItemClickCallback? = null
    private var quantity_str: String? = null
    private var hits_str: String? = null
    private var color_old: Int = 0
    private var color_new: Int = 0

    constructor() : super() {
        supermarketLogos = HashMap()
        // Stable ids make the RecyclerView match rows through getItemId instead of only by
        // position.
        setHasStableIds(true)
    }

    constructor(mSupermarket: ArrayList<Supermarket>, onItemClickCallback: OnItemClickListener.OnItemClickCallback) : super() {
        setHasStableIds(true)
        supermarkets = mSupermarket
        this.onItemClickCallback = onItemClickCallback
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupermarketsAdapter.ViewHolder {
        // The reference is replaced each time a holder is created, so later binds use the most
        // recent parent's context.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_listview_fragment_home_with_bar, parent, false)).also { context = WeakReference<Context>(parent.context) }
    }


    override fun onBindViewHolder(holder: SupermarketsAdapter.ViewHolder, position: Int) {
        holder.name.text = supermarkets[position].name
        holder.address1.text = supermarkets[position].address
        // A zipCode Z and a city C become the single line "Z C".
        holder.address2.text = String.format("%s %s", supermarkets[position].zipCode, supermarkets[position].city)

        // Each branch sets the bar's visibility, because a recycled row may still show the bar
        // from its previous item. A count of 3 shows the bar with the plural text for 3, while 0
        // or null hides it.
        if (supermarkets[position].current_discounts != null) {
            if (supermarkets[position].current_discounts!!.toInt() > 0) {
                holder.bottom_bar.visibility = View.VISIBLE
                holder.current_discounts.text = context!!.get()!!.resources.getQuantityString(R.plurals.numberOfDiscountsAvailable, supermarkets[position].current_discounts!!.toInt(), supermarkets[position].current_discounts!!.toInt())
            } else {
                holder.bottom_bar.visibility = View.GONE
            }
        } else {
            holder.bottom_bar.visibility = View.GONE
        }

        // "#.#" keeps at most one decimal, so 2.46 shows as "2.5 km" and 3.0 shows as "3 km".
        val df = DecimalFormat("#.#")
        holder.distance.text = String.format("%s km", df.format(supermarkets[position].distance_from_user))

        // The listener captures the position at bind time and passes it with the callback when the
        // card is tapped.
        holder.mainLayout.setOnClickListener(OnItemClickListener(position, onItemClickCallback))

        if (supermarkets[position].isFavorite) {
            val drawable = DrawableCompat.wrap(holder.heartIcon.drawable)
            DrawableCompat.setTint(drawable, context!!.get()!!.resources.getColor(R.color.nfdwstd_red))
        } else {
            val drawable = DrawableCompat.wrap(holder.heartIcon.drawable)
            DrawableCompat.setTintList(drawable, null)
        }

        // Just a check against crashing in some extreme cases
       if (supermarketLogos == null) {
           supermarketLogos = HashMap()
       }

        Log.e(TAG, "onBindViewHolder: Type of item is ${supermarkets[position].type}")
        Log.e(TAG, "Followers for store is = ${supermarkets[position].followers}")
        holder.followerAmount.text = supermarkets[position].followers

        // Types are compared without regard to case, and any other type falls back to the
        // supermarket icon.
        when {
            supermarkets[position].type.equals("supermarket", true) -> {
                holder.typeIcon.setImageResource(R.drawable.icon_supermarkets)
            }
            supermarkets[position].type.equals("restaurant", true) -> {
                holder.typeIcon.setImageResource(R.drawable.icon_restaurants)
            }
            supermarkets[position].type.equals("farmer", true) -> {
                holder.typeIcon.setImageResource(R.drawable.icon_type_farmer)
            }
            else -> holder.typeIcon.setImageResource(R.drawable.icon_supermarkets)
        }

        // Add supermarket logo
        if (!supermarketLogos!!.containsKey(supermarkets[position].supermarketChainId)) {
            supermarketLogos!![supermarkets[position].supermarketChainId] = supermarkets[position].logo
            Log.d("SupermarketAdapter", "onBindViewHolder: Saving logo to hashmap, now has " + supermarketLogos!!.size + " items")
        }

        // This spinner is Glide's placeholder while the logo loads, with its stroke width and
        // radius given in pixels.
        val circularProgressDrawable = CircularProgressDrawable(context!!.get()!!)
        circularProgressDrawable.strokeWidth = 10f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.setColorSchemeColors(context!!.get()!!.resources.getColor(R.color.colorPrimary))
        circularProgressDrawable.start()
        // DATA caches the fetched source on disk, and the 0.25 thumbnail loads a quarter-size
        // version first. The round app logo is shown if the load fails.
        Glide.with(context!!.get()!!)
                .load(supermarkets[position].logo)
                .apply(RequestOptions()
                        .placeholder(circularProgressDrawable)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .fitCenter()
                        .error(R.drawable.nfdwstd_logo_round))
                .thumbnail(0.25f)
                .into(holder.logo)
    }

    override fun getItemCount(): Int {
        return supermarkets.size
    }

    override fun getItemId(position: Int): Long {
        // Entries with equal unique_id strings always get equal ids, because the id is that
        // string's hash widened to Long.
        return (supermarkets[position].unique_id.hashCode()).toLong()
    }

    /**
     * Looks each child view up once when the row is created, so binding only sets values on them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var name: TextView = view.findViewById(R.id.row_lv_frag_home_name)
        internal var address1: TextView = view.findViewById(R.id.row_lv_frag_home_address_1)
        internal var address2: TextView = view.findViewById(R.id.row_lv_frag_home_address_2)
        internal var distance: TextView = view.findViewById(R.id.row_lv_frag_home_distance)
        internal var mainLayout: CardView = view.findViewById(R.id.row_listview_fragment_home_layout)
        internal var logo: ImageView = view.findViewById(R.id.row_lv_frag_home_logo)
        internal var typeIcon: ImageView = view.findViewById(R.id.rv_home_partner_type)
        internal var followerAmount: TextView = view.findViewById(R.id.rv_home_followers_amount)
        internal var heartIcon: ImageView = view.findViewById(R.id.rv_home_followers_icon)
        internal var bottom_bar: RelativeLayout = view.findViewById(R.id.blue_bottom_bar)
        internal var current_discounts: TextView = view.findViewById(R.id.row_current_discounts)
    }
}
