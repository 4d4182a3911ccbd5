/*
 * Runs a seven-step guided tour of the home screen from a timer. The task re-posts itself to the
 * main thread, then builds one showcase per table entry that highlights a view and shows a title
 * and a message. The showcases are queued in table order, and finishing the queue starts a venue
 * search with an empty query.
 */
package com.sysavan.afgeprijsd.rework.home

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.sysavan.afgeprijsd.R
import me.toptas.fancyshowcase.FancyShowCaseQueue
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.listener.OnCompleteListener
import java.util.TimerTask

class TutorialTask(private val fragment: NewHomeFragment) : TimerTask() {
    override fun run() {
        // The timer calls this on its own thread; the showcases are built and shown on the main
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Runs this same task again on the UI thread, where the looper check passes and the
            // tour is built.
            fragment.activity!!.runOnUiThread(this)
            return
        }
        // Each entry: title string, message string, id of the view to focus on
        val queue = FancyShowCaseQueue()
        val queueObjects = arrayOf(
            intArrayOf(R.string.tutorial_main_title_1, R.string.tutorial_main_message_1, R.id.venue_favorite_icon),
            intArrayOf(R.string.tutorial_main_title_2, R.string.tutorial_main_message_2, R.id.venue_name),
            intArrayOf(R.string.tutorial_main_title_3, R.string.tutorial_main_message_3, R.id.discount_name),
            intArrayOf(R.string.tutorial_main_title_4, R.string.tutorial_main_message_4, R.id.discount_order_button),
            intArrayOf(R.string.tutorial_main_title_5, R.string.tutorial_main_message_5, R.id.bottom_search_btn),
            intArrayOf(R.string.tutorial_main_title_6, R.string.tutorial_main_message_6, R.id.bottom_orders_button),
            intArrayOf(R.string.tutorial_main_title_7, R.string.tutorial_main_message_7, R.id.bottom_basket_button))
        for (queueObjectValues in queueObjects) {
            // Each showcase focuses on the activity view whose id is in the entry's third slot.
            val view = FancyShowCaseView.Builder(fragment.activity!!)
                .focusOn(fragment.activity!!.findViewById(queueObjectValues[2]))
                .customView(R.layout.tutorial_view, { view: View ->
                    val title = view.findViewById<TextView>(R.id.tutorialTitle)
                    // The title and message are resolved from the fragment's resources when the
                    // tutorial layout is inflated for this showcase.
                    title.text = fragment.getString(queueObjectValues[0])
                    val message = view.findViewById<TextView>(R.id.tutorialMessage)
                    message.text = fragment.getString(queueObjectValues[1])
                })
                .focusBorderColor(R.color.white)
                .focusAnimationMaxValue(30)
                .backgroundColor(R.color.map_radius_overlay)
                .build()
            queue.add(view)
        }
        // The empty search starts only after the whole tour has been completed.
        queue.setCompleteListener(OnCompleteListener {
            fragment.searchVenue("")
        })
        // Shows the first showcase, and each one that is dismissed brings up the next in the order
        // they were added.
        queue.show()
    }
}
