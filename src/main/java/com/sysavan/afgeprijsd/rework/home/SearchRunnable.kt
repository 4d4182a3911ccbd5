/*
 * When run, calls the fragment's searchVenue with the captured text.
 */
package com.sysavan.afgeprijsd.rework.home

class SearchRunnable(
    private val consumer: SearchConsumer,
    private val text: String
) : Runnable {

    override fun run() {
        consumer.fragment.searchVenue(text)
    }

}
