package com.teldalia.easydealer.base.utils

import android.text.Spanned
import java.util.regex.Pattern

class InputFilter {
    /**
     * Accepts e.g. "123456", "12.34", "0.5", "0" or ".5".
     */
    class DecimalDigitsInputFilter(patternStr: String = "^[1-9]{1}\\d{0,5}$|^[1-9]{1}\\d{0,5}\\.{1}\\d{0,2}$|^0{1}\\.{1}\\d{0,2}$|^0$|^\\.{1}\\d{0,2}$") : android.text.InputFilter {
        var mPattern: Pattern = Pattern.compile(patternStr)

        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            // Candidate is dest with dstart..dend replaced by source when source is not empty.
            // Returning "" rejects the edit, null keeps it.
            var matchStr = StringBuffer(dest)
            source?.let {
                if (it.isNotEmpty()) {
                    matchStr.replace(dstart, dend, it.toString())
                }
            }
            val matcher = mPattern.matcher(matchStr.toString())
            if (!matcher.matches()) {
                return ""
            }
            return null
        }
    }

    /**
     * Accepts 1 to 9 with up to two decimals, 0.1 to 0.99 with no zero decimal digit, or 10, and
     * the "0" and "0." typed on the way to 0.1: "9.5" passes, "0.05" and "10.5" fail.
     */
    class DiscountInputFilter(patternStr: String = "^(?:([1-9](?:\\.[\\d]{0,2})?)|(?:0(?:\\.[1-9]{0,2})?)|10)$") : android.text.InputFilter {
        var mPattern: Pattern = Pattern.compile(patternStr)

        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            var matchStr = StringBuffer(dest)
            source?.let {
                if (it.isNotEmpty()) {
                    matchStr.replace(dstart, dend, it.toString())
                }
            }
            val matcher = mPattern.matcher(matchStr.toString())
            if (!matcher.matches()) {
                return ""
            }
            return null
        }
    }
}
