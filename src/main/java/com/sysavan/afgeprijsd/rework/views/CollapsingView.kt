/*
 * A ConstraintLayout header bar that shows or hides another view, found by resource id, elsewhere
 * in the screen. XML attributes set the target view, the title, the starting collapsed state and a
 * comma-separated list of id names; init reads them, inflates the bar layout and adds it as a
 * child. On attach, the bar looks up the target from the root view, applies the starting state and
 * installs a click listener that toggles through handleCollapse. When a tap expands this bar, the
 * views named in the list are collapsed or hidden, so related sections close.
 */
package com.sysavan.afgeprijsd.rework.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.rework.extensions.match

class CollapsingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The inflated bar layout, which is also the starting point for the root-view lookups.
     */
    var mainView: View

    /**
     * Invoked first on each tap, before the state toggles.
     */
    var tapButton : (() -> Unit)? = null

    /**
     * Resolved from viewReferenceToCollapse on first use and then cached; handleCollapse
     * dereferences it with !!.
     */
    var viewToCollapse: View? = null

    var isCollapsed: Boolean = true

    var title: String?  = ""

    /**
     * getResourceId yields 0 when the attribute is absent.
     */
    var viewReferenceToCollapse: Int? = null

    /**
     * Names of id resources, not numeric ids; getIdentifier turns them into ids at tap time.
     */
    var additionIdsToCollapse: List<String>? = null

    init {
        val attrArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.CollapsingView, 0, 0)
        try {
            viewReferenceToCollapse = attrArray.getResourceId(R.styleable.CollapsingView_collapseReference, 0)
            title = attrArray.getString(R.styleable.CollapsingView_titleText)
            isCollapsed = attrArray.getBoolean(R.styleable.CollapsingView_isCollapsed, true)
            // The string template turns a missing attribute into the text "null", so the list
            // holds one entry "null" in that case.
            additionIdsToCollapse = "${attrArray.getString(R.styleable.CollapsingView_additionalIdsToCollapse)}".split(",")
        } finally {
            attrArray.recycle()
        }

        // The bar is inflated without attaching and then given a generated id, because a
        // ConstraintSet addresses children by id.
        mainView = LayoutInflater.from(context).inflate(R.layout.collapsing_bar_view, this, false)
        val set = ConstraintSet()
        mainView.id = ViewCompat.generateViewId()
        addView(mainView)
        set.clone(this)
        set.match(mainView, this)

        val button = findViewById<AppCompatTextView>(R.id.bar_title)
        // Shows the titleText attribute, which is null when that attribute is not set.
        button.text = title
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach installs a new listener that replaces the previous one.
        setOnClickListener {
            tapButton?.invoke()
            if (viewToCollapse == null) {
                // The search starts from the top of the hierarchy, and !! requires the
                // collapseReference id to resolve.
                viewToCollapse = this.mainView.rootView.rootView.rootView.findViewById<View>(viewReferenceToCollapse!!)
            }
            // A tap on a collapsed bar flips isCollapsed to false, handleCollapse(false) shows the
            // target, and the listed views are then closed.
            isCollapsed = !isCollapsed
            handleCollapse(isCollapsed)
            if (!isCollapsed) {
                handleAdditionalIds()
            }
        }


        // The target is also resolved here because the starting state below needs it.
        if (viewToCollapse == null) {
            viewToCollapse = this.mainView.rootView.rootView.rootView.findViewById<View>(viewReferenceToCollapse!!)
        }

        // A collapsed start hides the target and turns the arrow to 270 degrees in black. An
        // expanded start only hides the bottom bar, leaving the target and arrow as the layout
        // defines them.
        if (isCollapsed) {
            viewToCollapse!!.visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.bar_button).rotation = 270F
            ImageViewCompat.setImageTintList(findViewById<AppCompatImageView>(R.id.bar_button), ColorStateList.valueOf(resources.getColor(R.color.black)))
            findViewById<AppCompatTextView>(R.id.bar_title).setTextColor(resources.getColor(R.color.black))

            findViewById<View>(R.id.bottom_bar).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.bottom_bar).visibility = View.GONE
        }
    }

    private fun handleAdditionalIds() {
        // init always assigns a list, so the !! here meets a non-null value.
        if (additionIdsToCollapse?.isNotEmpty()!!) {
            additionIdsToCollapse!!.forEach { id ->
                val resourceId = resources.getIdentifier(id.trim(), "id", context.packageName)
                val view = this.mainView.rootView.rootView.rootView.findViewById<View>(resourceId)

                view?.let {
                    if (!isCollapsed) {
                        // A nested CollapsingView is closed through handleCollapse, so its arrow,
                        // colours and isCollapsed stay in step; other views are only hidden.
                        if (it is CollapsingView) {
                            it.handleCollapse(true)
                        } else {
                            it.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Public, so other bars can call it. It needs viewToCollapse to be resolved already, which
     * happens on attach. isCollapsed is set last, so external calls keep the stored state
     * consistent with what is shown.
     */
    fun handleCollapse(collapse: Boolean) {
        if (collapse) {
            findViewById<AppCompatImageView>(R.id.bar_button).rotation = 270F
            viewToCollapse!!.visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.bar_title).setTextColor(resources.getColor(R.color.black))
            ImageViewCompat.setImageTintList(findViewById<AppCompatImageView>(R.id.bar_button), ColorStateList.valueOf(resources.getColor(R.color.black)))
            findViewById<View>(R.id.bottom_bar).visibility = View.VISIBLE
        } else {
            findViewById<AppCompatImageView>(R.id.bar_button).rotation = 0F
            viewToCollapse!!.visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.bar_title).setTextColor(resources.getColor(R.color.nfdwstd_dark_blue))
            ImageViewCompat.setImageTintList(findViewById<AppCompatImageView>(R.id.bar_button), ColorStateList.valueOf(resources.getColor(R.color.nfdwstd_dark_blue)))
            findViewById<View>(R.id.bottom_bar).visibility = View.GONE
        }
        isCollapsed = collapse
    }


}
