/*
 * Lets DiffUtil compare two venue lists: it reports their sizes, treats entries as the same item
 * when ids match, and as unchanged when titles match.
 */
package com.sysavan.afgeprijsd.rework.home

import androidx.recyclerview.widget.DiffUtil

import com.sysavan.afgeprijsd.data.models.Venue

class HomeDiffCallback(
    var oldVenues: List<Venue>,
    internal var newVenues: List<Venue>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int =
        oldVenues.size

    override fun getNewListSize(): Int =
        newVenues.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldVenues[oldItemPosition].id == newVenues[newItemPosition].id

    /**
     * Only titles are compared, so a venue whose other fields change while its title stays equal
     * counts as unchanged.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldVenues[oldItemPosition].title == newVenues[newItemPosition].title

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }


}
