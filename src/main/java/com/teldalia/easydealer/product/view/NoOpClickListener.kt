/*
 * Click listener that ignores every click, for places that need a listener but no action.
 */
package com.teldalia.easydealer.product.view

import android.view.View

internal object NoOpClickListener: View.OnClickListener{
    override fun onClick(v: View?) {
        //no op
    }
}
