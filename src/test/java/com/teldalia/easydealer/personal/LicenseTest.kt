/*
 * Tests the paperwork screen and its two edit screens against the licence records in the backend
 * store, read back through licence(). Each test opens 证照管理 through Session.menu, waits for the
 * loaded licence, and follows the update or add action into the edit activity. It then feeds that
 * activity a picked image and submits. Success means the activity finishes with a toast, and the
 * store then holds the licence with effectiveState 2 and an image URL under /ufile/.
 */
package com.teldalia.easydealer.personal

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.login.OwnBackend
import com.teldalia.easydealer.personal.view.BusinessLicenseEditActivity
import com.teldalia.easydealer.personal.view.FoodLicenseEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Paperwork, business licence and food licence against the stand-in's licences and file host. */
@RunWith(RobolectricTestRunner::class)
class LicenseTest {
    @get:Rule val own = OwnBackend()

    /**
     * Reads the named licence object from the store's paperwork record at the time of the call, so
     * it sees what a submit wrote.
     */
    private fun licence(name: String) = own.b.store().obj("paperwork").getAsJsonObject(name)

    /** 证照管理 shows the business licence; 更新 loads it, a new photo is uploaded and read by OCR, and the change goes to review. */
    @Test
    fun businessLicenceIsUpdatedWithOcr() {
        val p = Session.menu(own, "证照管理")
        Session.waitFor { p.findViewById<TextView>(R.id.tv_business_license_code).text.isNotEmpty() }
        assertEquals("91420100MA4K000001", p.findViewById<TextView>(R.id.tv_business_license_code).text.toString())
        // The food licence's add action is visible, so none is on file before the add test.
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.tv_food_license_add).visibility)
        p.findViewById<View>(R.id.tv_business_license_update).performClick()
        val a = Session.next(p) as BusinessLicenseEditActivity
        val legal = a.findViewById<EditText>(R.id.tv_paperwork_legal)
        assertTrue(Session.waitFor { legal.text.toString() == "王建国" })
        // The legal person is cleared so that its return to 王建国 can come only from the OCR of the
        // newly picked image.
        legal.setText("")
        a.findViewById<View>(R.id.img_business_license_tips_edit).performClick()
        Session.pickImage(a)
        assertTrue(Session.waitFor { legal.text.toString() == "王建国" })
        // The code field keeps the stored value after the OCR.
        assertEquals("91420100MA4K000001", a.findViewById<EditText>(R.id.tv_paperwork_code).text.toString())
        a.findViewById<Button>(R.id.btn_business_license_ok).performClick()
        assertTrue(Session.waitFor { a.isFinishing })
        assertEquals("营业执照编辑成功", Session.toast())
        // Both checks read the store, so they prove the edit reached the backend rather than only
        // the form.
        assertEquals(2, licence("businessLicense").get("effectiveState").asInt)
        assertTrue(licence("businessLicense").get("imgUrl").asString.contains("/ufile/"))
    }

    /** 添加 the food licence: the stand-in refuses it without a legal person, then stores it for review. */
    @Test
    fun foodLicenceIsAdded() {
        val p = Session.menu(own, "证照管理")
        // Waits until the add view has a click listener, since a click before that would do
        // nothing.
        Session.waitFor { p.findViewById<TextView>(R.id.tv_food_license_add).hasOnClickListeners() }
        p.findViewById<View>(R.id.tv_food_license_add).performClick()
        val a = Session.next(p) as FoodLicenseEditActivity
        Session.click(a.window.decorView, "添加证照照片")
        Session.pickImage(a)
        // The picked image must reach the backend's upload list before the form is filled.
        assertTrue(Session.waitFor { own.b.store().uploads().isNotEmpty() })
        a.findViewById<EditText>(R.id.tv_food_license_companyName).setText("武汉示例酒水商贸有限公司")
        a.findViewById<EditText>(R.id.tv_food_license_code).setText("JY14201000000001")
        a.findViewById<CheckBox>(R.id.tv_food_license_shelf_life_cb).isChecked = true
        val ok = a.findViewById<Button>(R.id.btn_food_license_ok)
        ok.performClick()
        // The first submit leaves out the legal person, so the refusal toast must come back and
        // the screen must stay open.
        assertTrue(Session.waitFor { Session.toast() == "请输入法定代表人" })
        assertFalse(a.isFinishing)
        a.findViewById<EditText>(R.id.tv_food_license_legal).setText("王建国")
        ok.performClick()
        assertTrue(Session.waitFor { a.isFinishing })
        assertEquals("食品经营许可证编辑成功", Session.toast())
        assertEquals("JY14201000000001", licence("foodLicense").get("code").asString)
        assertEquals(2, licence("foodLicense").get("effectiveState").asInt)
        assertTrue(licence("foodLicense").get("imgUrl").asString.contains("/ufile/"))
    }
}
