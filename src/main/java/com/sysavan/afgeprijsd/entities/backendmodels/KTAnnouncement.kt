package com.sysavan.afgeprijsd.entities.backendmodels

import android.text.Html
import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.sysavan.afgeprijsd.R
import com.google.gson.annotations.SerializedName
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.AbstractItem

import kotlin.jvm.JvmField

/**
 * Parsed from the backend by Gson and also shown directly as a FastAdapter row, so one object
 * carries both the JSON fields and the row binding.
 */
class KTAnnouncement : AbstractItem<KTAnnouncement, KTAnnouncement.ViewHolder>() {
    /**
     * Each SerializedName value must match the backend JSON key exactly; the Kotlin property can
     * be renamed freely.
     */
    @SerializedName("date_ended")
    var dateEnded: String? = null
    @SerializedName("announ_title")
    var announTitle: String? = null
    @SerializedName("nid")
    var nid: String? = null
    @SerializedName("datecreated")
    var datecreated: String? = null
    @SerializedName("message")
    var message: String? = null

    override fun toString(): String {
        return "Announcement{" +
                "date_ended = '" + dateEnded + '\'' +
                ",announ_title = '" + announTitle + '\'' +
                ",nid = '" + nid + '\'' +
                ",datecreated = '" + datecreated + '\'' +
                ",message = '" + message + '\'' +
                "}"
    }

    /**
     * The ViewHolder used by this object, it's a smaller object which holds a reference to our UI elements.
     * The magic here is, that the ViewHolder will get recycled, so there's no need to search and define the ui elements
     * in every `bindView` call.
     *
     *
     */
    class ViewHolder(view: View) : FastAdapter.ViewHolder<KTAnnouncement>(view) {

        @BindView(R.id.announcement_title) @JvmField var announcementTitle: TextView? = null
        @BindView(R.id.announcement_date)
        @JvmField var announcementDate: TextView? = null
        @BindView(R.id.announcement_message)
        @JvmField var announcementMessage: TextView? = null

        init {
            // This fills the three fields. bindView and unbindView dereference them with !!, so
            // the item layout must contain all three ids.
            ButterKnife.bind(this, view)
        }

        /**
         * binds the data of this item onto the viewHolder
         *
         * @param item     the item to bind to the holder
         * @param payloads the list of payloads
         */
        override fun bindView(item: KTAnnouncement, payloads: List<Any>) {
            //bind our data

            announcementTitle!!.text = item.announTitle
            // The creation date is shown as the raw backend string, with no formatting.
            announcementDate!!.text = item.datecreated
            // The message is treated as HTML markup and shown as styled text, not literal tags. An
            // announcement without a message shows an empty message.
            announcementMessage!!.text = Html.fromHtml(item.message ?: "")
        }

        /** unbind any references/resources from this item on the holder (e.g. image loading, etc)  */
        override fun unbindView(item: KTAnnouncement) {
            //remove all references to prevent memory leaks

            announcementTitle!!.text = null
            // Clearing the text keeps a recycled holder from showing the previous item's content.
            announcementDate!!.text = null
            announcementMessage!!.text = null
        }
    }

    /**
     * defines the type defining this item. must be unique. preferably an id
     *
     * @return the type
     */
    override fun getType(): Int {
        // FastAdapter picks the holder by this type, so no other item type in the same adapter may
        // return this id.
        return R.id.announcement_title

    }

    /**
     * defines the layout which will be used for this item in the list
     *
     * @return the layout for this item
     */
    override fun getLayoutRes(): Int {
        return R.layout.list_item_announcement
    }

    /**
     * our ViewHolder
     *
     *
     */
    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }
}
