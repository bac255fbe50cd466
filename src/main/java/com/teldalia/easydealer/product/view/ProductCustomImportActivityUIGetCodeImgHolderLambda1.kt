/*
 * Forwards a click to onCloseClick, passing the layout held in noCodeItem.
 */
package com.teldalia.easydealer.product.view

import android.view.View
import android.widget.RelativeLayout
import kotlin.jvm.internal.Ref

class ProductCustomImportActivityUIGetCodeImgHolderLambda1 (private val onCloseClick: Function1<RelativeLayout, Unit?>, private val noCodeItem: Ref.ObjectRef<RelativeLayout>): View.OnClickListener {
    override fun onClick(p0: View?) {
        // element is read at click time, so the layout passed is whatever the ref holds then.
        onCloseClick.invoke(noCodeItem.element)
    }

}
