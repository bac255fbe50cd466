/*
 * Lets the user edit a shop's customer-service phone numbers as editable rows and return them to
 * the caller. createYjpView inflates the layout, then initIntent splits the incoming comma-joined
 * string into phoneList before initUI builds one row per entry. Each row writes its text back into
 * phoneList at its own index, the add button appends an empty entry and row, and commit checks
 * every entry before returning the list as the activity result.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.personal.vm.ShopManagerEditPhoneViewModel
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.teldalia.easydealer.onAfterTextChanged
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.utils.ValidateUtils
import java.io.Serializable
import java.util.ArrayList
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class ShopManagerEditPhoneActivityUI : BaseAnkoComponentUI<ShopManagerEditPhoneViewModel, ShopManagerEditPhoneActivity>() {

    var phone = ""
    /**
     * Row n always edits index n of this list, and after setup entries are only ever appended, so
     * indexes stay stable.
     */
    var phoneList = arrayListOf<String>()

    override fun createYjpView(ui: AnkoContext<ShopManagerEditPhoneActivity>): View {
        return ui.run {
            include<View>(R.layout.activity_shop_manager_edit_phone).also {
                // Runs before initUI because fillPhoneListView reads phoneList to decide how many
                // rows to inflate.
                initIntent()
                initUI()
            }
            view
        }
    }

    fun initUI() {
        owner.run {
            findViewById<TextView>(R.id.tv_title).apply {
                text = "客服电话"
            }

            findViewById<ImageView>(R.id.layout_back).setOnClickListener {
                owner.finish()
            }

            fillPhoneListView()

            findViewById<LinearLayout>(R.id.tv_bottom_add_phone).setOnClickListener {
                phoneList.add("")
                // The new row takes the last index: with two numbers it becomes index 2 and is
                // labelled as number 3.
                addPhoneLayout(phoneList.size - 1, "")
            }

            findViewById<Button>(R.id.btn_shop_manager_bottom_commit_phone).setOnClickListener {
                // The first entry that fails the check shows a toast and returns from the click
                // handler, so no result is set and the screen stays open.
                phoneList.forEach {
                    if (!ValidateUtils.Mobile(it ?: "")) {
                        Toast.makeText(owner as Context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                }
                val bundle = Intent()

                // Input came as one comma-joined string, but the result is the list itself under
                // shopPhoneList, with result code RESULT_CODE_EDIT_SHOP_PHONE_LIST.
                bundle.putExtra("shopPhoneList", phoneList as Serializable)
                owner.setResult(
                    ShopManagerEditPhoneActivity.RESULT_CODE_EDIT_SHOP_PHONE_LIST,
                    bundle
                )
                owner.finish()
            }
        }
    }

    override fun initData() {
    }

    fun fillPhoneListView() {
        phoneList.forEachIndexed { index, _ ->
            addPhoneLayout(index, phoneList[index])
        }
    }

    fun addPhoneLayout(index: Int, value: String) {
        owner.run {
            val view = LayoutInflater.from(owner as Context).inflate(
                R.layout.activity_shop_manager_edit_phone_item,
                null
            ).apply {
                findViewById<TextView>(R.id.tv_shop_manager_edit_phone).text =
                    "客服电话${index + 1}"
                findViewById<EditText>(R.id.et_shop_manager_edit_phone).apply {
                    this.setText(value)
                }.onAfterTextChanged {
                    // index is fixed per row, so each keystroke overwrites only that row's slot in
                    // phoneList.
                    phoneList[index] = it
                }
            }
            findViewById<LinearLayout>(R.id.ll_shop_manager_item_list).addView(view)
        }
    }


    fun initIntent() {
        owner.intent.extras?.run {
            phone = getString("shopPhone") ?: ""
            // E.g. "a,b" becomes [a, b]; a string with no comma, even an empty one, becomes a
            // single entry and so a single row.
            phoneList = if (phone.contains(",")) {
                phone.split(",").toList() as ArrayList<String>
            } else {
                arrayListOf(phone)
            }
        }
    }

}
