/*
 * Lets only letters and digits into a text field, and turns all-lowercase input into uppercase.
 */
package com.brivivio.ratecalculator.filter

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class UppercaseInputFilter : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if ("" == source.toString()) {
            return null
        }

        // Under InputFilter, null keeps the source as typed and an empty string drops it, so
        // mixed-case input such as "aB" stays unchanged.
        val value = if (Pattern.matches("^[A-Za-z0-9]+$", source)) {
            if (Pattern.matches("^[a-z]+$", source))
            //轉小寫字應修改
                source!!.toString().toUpperCase()
            else null
        } else {
            //輸入為符號字
            ""
        }
        return value
    }

    companion object {}
}
