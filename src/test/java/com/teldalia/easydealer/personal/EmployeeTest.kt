/*
 * Tests the employee screens, opened through Session helpers, with the OwnBackend rule. The list
 * test finds rows by text inside swipe_target and checks that a tap on a name opens
 * EmployeeAddActivity. It then disables 张晓明 and enables them again, each time waiting for the
 * success toast and for the row to leave the current list. The add test fills the form field by
 * field, checks that submit enables only once the role is picked, and checks that a short mobile
 * is refused before an 11-digit one is accepted.
 */
package com.teldalia.easydealer.personal

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.personal.view.EmployeeAddActivity
import com.teldalia.easydealer.personal.view.EmployeeListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import com.teldalia.easydealer.login.OwnBackend
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The employee list and adding an employee, against the stand-in's staff records. */
@RunWith(RobolectricTestRunner::class)
class EmployeeTest {
    @get:Rule val own = OwnBackend()

    @Test
    fun employeeListTogglesStateAndOpensDetail() {
        val a = Session.menu(own, "我的员工")
        // Row texts and clicks are looked up within the list, not the whole window; the tab labels
        // are clicked through the decor view.
        val list = a.findViewById<android.view.View>(R.id.swipe_target)
        Session.waitFor { Session.texts(a).contains("张晓明") }
        assertTrue(Session.texts(a).contains("13900139000"))
        Session.click(list, "张晓明")
        val detail = shadowOf(a).nextStartedActivity
        assertEquals(EmployeeAddActivity::class.java.name, detail.component!!.className)
        Session.click(list, "停用")
        // After 停用 the only active employee leaves the list, so it shows its empty text 没有数据.
        Session.waitFor { Session.toast() == "操作成功！" && Session.texts(a).contains("没有数据") }
        assertEquals("操作成功！", Session.toast())
        assertTrue(Session.texts(a).contains("没有数据"))
        Session.click(a.window.decorView, "已停用")
        // The 已停用 tab now shows 张晓明 next to the already disabled 李娜.
        Session.waitFor { Session.texts(list).contains("李娜") }
        assertTrue(Session.texts(list).containsAll(listOf("张晓明", "李娜")))
        Session.click(list, "启用")
        // 启用 must move 张晓明 back out of the disabled list.
        assertTrue(Session.waitFor { Session.toast() == "操作成功！" && !Session.texts(list).contains("张晓明") })
    }

    /** Submit needs all fields; a bad mobile is refused on the client; a good one adds the staff member. */
    @Test
    fun employeeAddChecksAndAdds() {
        val a = Session.open(own, EmployeeAddActivity::class.java)
        val submit = a.findViewById<Button>(R.id.btn_submit)
        a.findViewById<EditText>(R.id.et_employee_name).setText("赵六")
        a.findViewById<EditText>(R.id.et_employee_phone).setText("1360000")
        a.findViewById<TextView>(R.id.et_employee_state).performClick(); Session.pick("启用")
        // Name, phone and state are set but the role is not, so submit stays disabled; picking the
        // role enables it even with a seven-digit phone.
        assertFalse(submit.isEnabled)
        a.findViewById<TextView>(R.id.et_employee_role).performClick(); Session.pick("普通员工")
        assertTrue(submit.isEnabled)
        submit.performClick()
        assertEquals("请输入正确的手机号码", Session.toast())
        // Builds an 11-digit mobile: 136 plus the clock's last 8 digits, zero-padded. For example,
        // millis ending in 00012345 give 13600012345.
        val mobile = "136" + (System.currentTimeMillis() % 100_000_000).toString().padStart(8, '0')
        a.findViewById<EditText>(R.id.et_employee_phone).setText(mobile)
        submit.performClick()
        assertTrue(Session.waitFor { a.isFinishing })
        assertEquals("员工添加成功！", Session.toast())
    }
}
