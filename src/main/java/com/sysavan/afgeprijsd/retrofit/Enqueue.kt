package com.sysavan.afgeprijsd.retrofit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Receiver of the enqueue { } block. Handlers can be set as `onResponse = { }` or `onResponse { }`.
 */
class CallHandlers<T> {
    var onResponse: (Response<T>) -> Unit = {}
    var onFailure: (Throwable?) -> Unit = {}

    fun onResponse(f: (Response<T>) -> Unit) { onResponse = f }
    fun onFailure(f: (Throwable?) -> Unit) { onFailure = f }

    internal fun callback() = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) = this@CallHandlers.onResponse.invoke(response)
        override fun onFailure(call: Call<T>, t: Throwable) = this@CallHandlers.onFailure.invoke(t)
    }
}

/** Enqueues the call with the handlers set in block. */
fun <T> Call<T>.enqueue(block: CallHandlers<T>.() -> Unit) = enqueue(CallHandlers<T>().apply(block).callback())
