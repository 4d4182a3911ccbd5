/*
 * Fills the three TextView fields of a KTAnnouncement.ViewHolder from a row view, and clears them
 * again on unbind. ButterKnife.bind in the holder's init finds this class by its name and runs the
 * constructor.
 */
package com.sysavan.afgeprijsd.entities.backendmodels

import android.view.View
import android.widget.TextView

import androidx.annotation.UiThread

import butterknife.Unbinder
import butterknife.internal.Utils

import com.sysavan.afgeprijsd.R

/** @suppress */
class `KTAnnouncement$ViewHolder_ViewBinding` @UiThread constructor(target: KTAnnouncement.ViewHolder?, source: View) : Unbinder {

    private var target: KTAnnouncement.ViewHolder? = null

    init {
        this.target = target

        // Each lookup is optional: a layout without that id leaves the field null. A null target
        // throws here.
        target!!.announcementTitle = Utils.findOptionalViewAsType(source, R.id.announcement_title, "field 'announcementTitle'", TextView::class.java)
        target.announcementDate = Utils.findOptionalViewAsType(source, R.id.announcement_date, "field 'announcementDate'", TextView::class.java)
        target.announcementMessage = Utils.findOptionalViewAsType(source, R.id.announcement_message, "field 'announcementMessage'", TextView::class.java)
    }

    override fun unbind() {
        // Only the first unbind works, because target is cleared below. A second call throws.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null

        target.announcementTitle = null
        target.announcementDate = null
        target.announcementMessage = null
    }
}
