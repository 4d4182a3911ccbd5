/*
 * Normalises search text by lowercasing it in the device's default locale, then trimming
 * surrounding whitespace.
 */
package com.sysavan.afgeprijsd.rework.home

import io.reactivex.functions.Function
import java.util.Locale

object LowercaseTrimFunction : Function<String, String> {
    override fun apply(text: String): String {
        return text.lowercase(Locale.getDefault()).trim()
    }
}
