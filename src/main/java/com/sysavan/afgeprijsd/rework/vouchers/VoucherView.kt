/*
 * Shows one voucher as a card, together with the venue it belongs to. Callers hand the voucher and
 * the venue to the data-bound layout through setVoucher and setVenue. When the card is attached to
 * a window, setupView reads both back from the binding, so both must be set before attachment.
 * That step loads the venue logo behind a spinning placeholder, picks an icon for the venue type
 * and writes the reformatted expiry date.
 */
package com.sysavan.afgeprijsd.rework.vouchers

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.annotation.RequiresApi
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.data.models.Venue
import com.sysavan.afgeprijsd.databinding.NfwVoucherViewItemBinding
import com.sysavan.afgeprijsd.entities.VouchersItem
import com.sysavan.afgeprijsd.rework.extensions.toNoFoodWastedString

import java.text.SimpleDateFormat

import kotlin.text.equals

class VoucherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : CardView(context, attrs, defStyleAttr) {

    var viewBinding : NfwVoucherViewItemBinding
    init {
        // A generated id is assigned to every instance, replacing any id that came from XML
        // attributes.
        id = ViewCompat.generateViewId()
        val inflater = LayoutInflater.from(context)
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.nfw_voucher_view_item, this, true)
        // The card is raised by 4 px, because setElevation takes pixels.
        ViewCompat.setElevation(this, 4f)

    }

    public var clickDiscount : (() -> Unit)? = null

    fun setVoucher (voucher: VouchersItem) {
        // Layout binding expressions read the voucher from this variable, and setupView takes
        // expirationDate from it.
        viewBinding.voucherModel = voucher;
    }
    
    fun setVenue (venue: Venue) {
        // setupView reads the logo and the type from this variable, so it has to be set before the
        // card is attached.
        viewBinding.venueModel = venue;
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This runs on every attach, so the logo reloads and the date is formatted again each
        // time.
        setupView()
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun setupView() {

        val circularProgressDrawable = CircularProgressDrawable(context)
        // Stroke width and radius are in pixels, and start() is needed for the spinner to animate
        // while Glide loads.
        circularProgressDrawable.strokeWidth = 10f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary))
        circularProgressDrawable.start()

        // A quarter-size thumbnail loads first, and nfdwstd_logo_round is shown if the load fails.
        Glide.with(context)
                .load(viewBinding.venueModel!!.logo!!.toNoFoodWastedString())
                .apply(RequestOptions()
                        .placeholder(circularProgressDrawable)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .fitCenter()
                        .error(R.drawable.nfdwstd_logo_round)
                )
                .thumbnail(.25f)
                .into(viewBinding.venueLogo)

        // The match ignores case, so "Restaurant" picks the restaurants icon. A null type compares
        // as not equal and falls through to the supermarket icon.
        if (viewBinding.venueModel!!.type?.type.equals("supermarket",true)){
            viewBinding.venueTypeIcon.setImageResource(R.drawable.icon_supermarkets)
        } else if (viewBinding.venueModel!!.type?.type.equals("restaurant",true)){
            viewBinding.venueTypeIcon.setImageResource(R.drawable.icon_restaurants)
        } else if (viewBinding.venueModel!!.type?.type.equals("farmer",true)){
            viewBinding.venueTypeIcon.setImageResource(R.drawable.icon_type_farmer)
        } else {
            viewBinding.venueTypeIcon.setImageResource(R.drawable.icon_supermarkets)
        }

        // HH is the 0–23 hour field, so midnight prints as 00:00. The stored value is shown
        // day-first without seconds. Input in any other shape makes parse throw ParseException.
        val date = SimpleDateFormat("dd-MM-yyyy HH:mm")
        // kk is the 1–24 hour field. The stored value must be year-first and include seconds.
        val oldDate = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")
        // The result is the valid_until string, a space, and then the reformatted date.
        viewBinding.voucherExpiration.setText(context.getString(R.string.valid_until) + " " + date.format(oldDate.parse(viewBinding.voucherModel!!.expirationDate)))
    }
}
