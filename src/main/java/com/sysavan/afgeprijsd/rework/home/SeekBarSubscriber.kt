/*
 * Wraps the home seek bar as an Observable source. Every progress change refreshes the shown range
 * through recalculateRange, but a value is emitted only when the thumb is released, so downstream
 * consumers get one value per drag. Subscribing replaces any listener already set on the seek bar.
 */
package com.sysavan.afgeprijsd.rework.home

import android.widget.SeekBar
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class SeekBarSubscriber(private val fragment: NewHomeFragment) :
    ObservableOnSubscribe<Int> {
    override fun subscribe(subscriber: ObservableEmitter<Int>) {
        fragment.binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                fragment.recalculateRange(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                subscriber.onNext(seekBar!!.progress)
            }
        })
    }
}
