/*
 * Draws a round icon bubble with an optional counter badge. Construction reads the icon name,
 * colour and size from XML attributes and inflates the bound layout into the view itself. The icon
 * is built only when the view is attached to a window outside the layout editor, so those three
 * fields must be set before attachment. setBuyList, setVouchers and setBubbleAmount each turn
 * their input into a count, showing the badge with that count when it is above zero and hiding it
 * otherwise. setEnabled dims the whole view and flattens the bubble's shadow when it is disabled.
 */
package com.sysavan.afgeprijsd.rework.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil

import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.data.models.Discount
import com.sysavan.afgeprijsd.databinding.RoundBubbleViewBinding
import com.sysavan.afgeprijsd.entities.VouchersItem
import com.mikepenz.iconics.IconicsDrawable

/**
 * View that represents a 'bubble' that can be placed anywhere.
 *
 */

class RoundBubbleView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Binding to the inflated round_bubble_view layout, assigned in init so that it is ready
     * before any setter or setupView runs.
     */
    var viewBinding : RoundBubbleViewBinding

    /**
     * Icon settings come from the RoundBubbleView styleable attributes; colour and size fall back
     * to 0 when the attribute is missing.
     */
    var icon_name : String? = ""
    var icon_color = 0
    var icon_size = 0

    init {

        // Passing 0 for both default-style arguments means the constructor's defStyleAttr plays no
        // part in resolving these values.
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.RoundBubbleView, 0, 0
        ).apply {
            try {
                icon_name = getString(R.styleable.RoundBubbleView_iconName)
                icon_color = getColor(R.styleable.RoundBubbleView_iconColor, 0)
                icon_size = getInt(R.styleable.RoundBubbleView_iconSize, 0)
            } finally {
                // Recycling in finally returns the TypedArray to the pool even when a read throws.
                recycle()
            }
        }

        //If View has no id defined yet, assign one.
        if (id == NO_ID) {
            // ViewCompat.generateViewId returns a value that does not collide with ids generated
            // for resources.
            id = ViewCompat.generateViewId()
        }

        var inflater = LayoutInflater.from(context)
        // attachToParent is true, so the layout's root becomes a child of this FrameLayout.
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.round_bubble_view, this, true)
    }

    /** ------------------------------------------------------------------------
     *  Set enabled/disabled based on value, enabled by default.
     *  ------------------------------------------------------------------------
     *  @param enabled Boolean which defines if the button should be enabled or disabled
     *  @return none
     */
    override fun setEnabled(enabled: Boolean) {
        // Calling super first makes isEnabled report the new state before the look changes.
        super.setEnabled(enabled);
        if(!enabled) {
            // Alpha applies to the whole view, so the icon and the counter badge are dimmed
            // together.
            setAlpha(0.35f)
            ViewCompat.setElevation(viewBinding.bubbleBackground, 0f);
        } else {
            // Re Enable
            setAlpha(1.0f)
            // setElevation takes pixels, so the shadow returns at 4 px.
            ViewCompat.setElevation(viewBinding.bubbleBackground, 4f);
        }
    }

    /** ------------------------------------------------------------------------
     *  Handle initialisation of view when attached to the window.
     *  ------------------------------------------------------------------------
     *  @return none
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // We only want to init if not shown in preview.
        if(!isInEditMode) {
            // This runs on every attach, so detaching and reattaching rebuilds the icon from the
            // current icon_* values.
            setupView()
        }
    }

    /** ------------------------------------------------------------------------
     *  Initialize view.
     *  ------------------------------------------------------------------------
     *  @return none
     */
    fun setupView() {
        Log.d("BubbleView","onAttachedToWindow: Test")
        // Iconics looks the icon up by its name; the size is in dp, unlike the pixel elevations
        // above.
        val icon = IconicsDrawable(context).icon(icon_name!!).color(icon_color).sizeDp(icon_size)
        viewBinding.bubbleImage.setImageDrawable(icon)
    }

    /**
     * Optional callback that stays null until a caller assigns it.
     */
    public var clickDiscount : (() -> Unit)? = null

    /**
     * The badge shows the sum of the quantities, not the number of distinct keys. For example,
     * {A→2, B→3} shows 5.
     */
    fun setBuyList (buyList : HashMap<Discount,Int>?) {
        if (buyList!!.keys.size > 0) {
            var total = 0
            Log.d("RoundBubble", "-------")
            for (entry in buyList.entries) {
                Log.d("RoundBubble", "Found item on hashmap: " + entry.value + " x " + entry.key.title)
                total += entry.value
            }
            // A map with keys can still total zero, for example {A→0}, and then the badge is
            // hidden just as for an empty map.
            if (total > 0){
                viewBinding.bubbleCounterButton.visibility = View.VISIBLE
                viewBinding.bubbleCounter.text = total.toString()
            } else {
                viewBinding.bubbleCounterButton.visibility = View.GONE
            }
            Log.d("RoundBubble", "-------")
        } else {
            viewBinding.bubbleCounterButton.visibility = View.GONE
        }
    }

    /**
     * The badge shows the list size, so three vouchers show "3". The elements can be of any type,
     * because only the count is used.
     */
    fun setVouchers (voucherList : List<*>?) {
        if (voucherList!!.isNotEmpty()) {
            Log.d("RoundBubble", "-------")
            if (voucherList.isNotEmpty()){
                viewBinding.bubbleCounterButton.visibility = View.VISIBLE
                viewBinding.bubbleCounter.text = voucherList.size.toString()
            } else {
                viewBinding.bubbleCounterButton.visibility = View.GONE
            }
            Log.d("RoundBubble", "-------")
        } else {
            viewBinding.bubbleCounterButton.visibility = View.GONE
        }
    }

    /**
     * Any amount of zero or less hides the badge. For example, 0 and -1 both set it to GONE.
     */
    fun setBubbleAmount(amount: Int) {
        if (amount > 0){
            viewBinding.bubbleCounterButton.visibility = View.VISIBLE
            viewBinding.bubbleCounter.text = amount.toString()
        } else {
            viewBinding.bubbleCounterButton.visibility = View.GONE
        }
    }
}
