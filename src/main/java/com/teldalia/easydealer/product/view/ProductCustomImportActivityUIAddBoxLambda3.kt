/*
 * Stores each edited text value of one box-code entry into the object kept as the tag of that
 * entry's view; box entries also use BottleCode.
 */
package com.teldalia.easydealer.product.view

import android.view.View
import android.widget.EditText
import com.teldalia.easydealer.product.bean.result.ImportProductListData
import kotlin.jvm.internal.Ref

class ProductCustomImportActivityUIAddBoxLambda3 (private val thisApply: EditText, private val it: View, private val ui: ProductCustomImportActivityUI, private val bottleLayout: Ref.ObjectRef<View?>, private val boxCode: ImportProductListData.BottleCode):Function1<String, Unit> {
    /**
     * Precondition: the view's tag must already hold a BottleCode, or the cast throws; the value
     * is written into that object, so holders of it see the change.
     */
    override fun invoke(value: String) {
        // the edited code entry is kept in the item view's tag
        (it.tag as ImportProductListData.BottleCode).code = value
    }

}
