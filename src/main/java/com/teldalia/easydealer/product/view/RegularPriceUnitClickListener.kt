/*
 * Lets the user pick the unit for the regular shelf price from the specification chosen in
 * ui.mRequest. With no specification it only shows a toast. Otherwise a bottom Alert offers
 * unitName and packageName, and the choice is written into regularPriceUnit and shown in the
 * activity's price-unit label.
 */
package com.teldalia.easydealer.product.view

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.release.alert.Alert
import com.teldalia.easydealer.R

internal class RegularPriceUnitClickListener(private val activity: ProductCustomImportActivity, private  val ui: ProductCustomImportActivityUI) : View.OnClickListener {

    override fun onClick(view: View) {
        if (ui!!.mRequest.productInfoSpecificationMultiTenantAddDTO == null) {
            var toast = Toast.makeText(activity, "请选择规格！", Toast.LENGTH_SHORT)
            toast.show()
        } else {
            // Item order sets the positions used below: unitName is 0 and packageName is 1.
            Alert(ui!!.owner as Context).builder(Alert.Type.BOTTOM)
                    .addItem(ui!!.mRequest.productInfoSpecificationMultiTenantAddDTO!!.unitName)
                    .addItem(ui!!.mRequest.productInfoSpecificationMultiTenantAddDTO!!.packageName)
                    .setOnItemClickListener(object : Alert.OnAlertItemClickListener {
                        override fun onItemClick(view: View?, position: Int) {
                            if (position == 0) {
                                // The specification is checked again at click time because the
                                // dialog stays open after the first check.
                                if (ui!!.mRequest.productInfoSpecificationMultiTenantAddDTO != null) {
                                    ui!!.mRequest.productInfoSpecificationMultiTenantAddDTO!!.regularPriceUnit = ui!!.mRequest.productInfoSpecificationMultiTenantAddDTO!!.unitName
                                }
                            } else if (position == 1) {
                                if (ui!!.mRequest.productInfoSpecificationMultiTenantAddDTO != null) {
                                    ui!!.mRequest.productInfoSpecificationMultiTenantAddDTO!!.regularPriceUnit = ui!!.mRequest.productInfoSpecificationMultiTenantAddDTO!!.packageName
                                }
                            }
                            // Any position other than 0 shows packageName; for example, picking 0
                            // with unitName "瓶" sets the label to "元/瓶".
                            activity.findViewById<TextView>(R.id.tx_shelf_regular_price_select).text = "元/" + if (position == 0) ui!!.mRequest.productInfoSpecificationMultiTenantAddDTO!!.unitName else ui!!.mRequest.productInfoSpecificationMultiTenantAddDTO!!.packageName
                        }
                    }).show()
        }

    }
}
