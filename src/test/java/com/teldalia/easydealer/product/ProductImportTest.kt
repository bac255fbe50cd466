package com.teldalia.easydealer.product

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.ScanActivity
import com.teldalia.easydealer.login.OwnBackend
import com.teldalia.easydealer.personal.Session
import com.teldalia.easydealer.product.view.ProductActivity
import com.teldalia.easydealer.product.view.ProductCustomDetailActivity
import com.teldalia.easydealer.product.view.ProductCustomImportActivity
import com.teldalia.easydealer.product.view.ProductImportActivity
import com.teldalia.easydealer.product.view.adapter.ProductItemAdapter
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData.MenuItemData.MenuItemType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Product import, custom products (with a scanned bar code) and their detail, from the 商品管理 list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // a tall screen: the lists lay out all their rows
class ProductImportTest {
    @get:Rule val own = OwnBackend()
    /**
     * A getter rather than a field, so each use asks the rule for its store at that moment.
     */
    private val store get() = own.b.store()

    private fun list(): ProductActivity {
        // Logs in on each call, so a test can reopen the list after saving, as
        // customProductWithScannedCode does twice.
        own.loginAs("dealer01")
        assertTrue(MenuItemType.invokeAction(MenuItemType.商品管理.type))
        return (next() as ProductActivity).settled()
    }

    private fun importScreen(): ProductImportActivity {
        list().findViewById<View>(R.id.product_bottom_btn_add).performClick()
        return next() as ProductImportActivity
    }

    private fun row(rv: RecyclerView, text: String): View {
        var r: View? = null
        // A row matches when any of its texts merely contains the given text, so a price label is
        // found by its start. Only attached children are searched, which is why the class asks for
        // a tall screen.
        Session.waitFor { r = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { v -> Session.texts(v).any { text in it } }; r != null }
        return r!!
    }

    @Test
    fun importPlatformProduct() {
        val a = importScreen()
        row(a.findViewById(R.id.swipe_target), "示例橙汁 1L").findViewById<View>(R.id.product_import_item_add_btn).performClick()
        // Gathers the texts of every dialog shown so far; a dialog without a window adds nothing
        // instead of failing.
        val notice = { org.robolectric.shadows.ShadowDialog.getShownDialogs().flatMap { d -> d.window?.decorView?.let { Session.texts(it) }.orEmpty() } }
        Session.waitFor { "提交成功，请耐心等待审核结果，审核通过后可设置产品销售价及规则" in notice() }
        assertTrue("提交成功，请耐心等待审核结果，审核通过后可设置产品销售价及规则" in notice())
        // The imported product is found by the platform spec id it came from; first() fails the
        // test if the import stored nothing.
        val sku = store.where("products") { it.get("productInfoSpecId").asString == "5006" }.first()
        assertEquals(3, sku.get("productState").asInt)
        assertEquals(20.0, sku.get("psWidth").asDouble, 0.0) // the platform product's width, not its weight (6.5)
    }

    /** The scanner is handed a picture of an EAN-13 code as the camera's preview frame (NV21, 320×240). */
    private fun scan(code: String): ScanActivity {
        val s = next() as ScanActivity
        // The !! chain requires the camera to be open by the time next() returns the scanner.
        val camera = s.mCaptureHelper!!.cameraManager!!.openCamera!!.camera
        // The preview size is set so the scanner reads the frame below with the width and height
        // it was built for.
        camera.parameters = camera.parameters.apply { setPreviewSize(320, 240) }
        // ZXing's EAN-13 writer rejects a 13-digit code whose check digit is wrong, so callers
        // must pass a valid code.
        val bars = MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, 280, 100)
        // An NV21 frame holds 320·240 = 76800 luma bytes then 38400 interleaved chroma bytes,
        // 115200 in all. Luma -1 is 255 (white), and chroma -128 is 128 (no colour).
        val frame = ByteArray(320 * 240 * 3 / 2) { if (it < 320 * 240) -1 else -128 }
        // Each dark module sets luma to 0; the 280×100 code starts at x 20 and y 70, leaving 20
        // columns on each side and 70 rows above and below, so it is centred.
        for (y in 0 until 100) for (x in 0 until 280) if (bars[x, y]) frame[(y + 70) * 320 + x + 20] = 0
        shadowOf(camera).invokePreviewCallback(frame)
        return s
    }

    /** 自建商品: the checks in their order, category, brand, specification and price picked, a scanned bar code, saved
     *  (保存) as a draft in the shop of the own warehouse; the 待审核 tab lists the draft, and its 编辑 opens it with its price;
     *  a new price saved there shows in the list. */
    @Test
    fun customProductWithScannedCode() {
        importScreen().findViewById<View>(R.id.product_import_bottom_add).performClick()
        val c = next() as ProductCustomImportActivity
        val ui = c.mu
        val save = c.findViewById<View>(R.id.save_product)
        // Each save press reports only the first missing field, so fields are filled one at a
        // time: name, category, packaging spec, suggested price, price unit.
        save.performClick()
        assertEquals("请输入产品名称", Session.toast())
        c.findViewById<EditText>(R.id.tv_add_product_name).setText("自酿黄酒 500ml")
        save.performClick()
        assertEquals("请选择商品分类", Session.toast())
        // The category popup exists only after its data loads, so the tap waits for it; the two
        // clicks choose a first- and a second-level entry.
        Session.waitFor { ui.categoryPop != null }
        c.findViewById<View>(R.id.tx_category_select).performClick()
        Session.click(ui.categoryPop!!.contentView, "白酒")
        Session.click(ui.categoryPop!!.contentView, "浓香型")
        ui.categoryPop!!.contentView.findViewById<View>(R.id.btnComplete).performClick()
        Session.waitFor { ui.brandPop != null }
        c.findViewById<View>(R.id.tx_brand_select).performClick()
        Session.click(ui.brandPop!!.contentView, "示例老窖")
        ui.brandPop!!.contentView.findViewById<View>(R.id.btnComplete).performClick()
        c.findViewById<EditText>(R.id.tx_shelf_life_edit).setText("24")
        save.performClick()
        assertEquals("请选择包装规格", Session.toast())
        c.findViewById<View>(R.id.tx_specification_select).performClick()
        Session.click(ui.mSpecificationPopupWindow!!.contentView, "1*6瓶/箱")
        save.performClick()
        assertEquals("请设置建议零售价", Session.toast())
        c.findViewById<EditText>(R.id.tx_shelf_regular_price_edit).setText("99")
        save.performClick()
        assertEquals("请设置零售价单位", Session.toast())
        c.findViewById<View>(R.id.tx_shelf_regular_price_select).performClick()
        // The unit dialog's first item is chosen; idling the main looper runs the work that choice
        // posted before the bottle-code row is read.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val bottle = c.findViewById<LinearLayout>(R.id.bottle_code_list).getChildAt(0)
        // The camera permission is granted before the scan tap so the permission check passes on
        // that tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        bottle.findViewById<View>(R.id.tx_custom_bottle_scan).performClick()
        // Peeked before scan() takes the scanner, so the request's intent can route the result
        // back.
        val ask = shadowOf(c).peekNextStartedActivityForResult()
        val s = scan("6901234500028")
        // The scanner has already finished with the decoded code; its result is handed to the form
        // by hand.
        assertTrue(s.isFinishing)
        shadowOf(c).receiveResult(ask.intent, shadowOf(s).resultCode, shadowOf(s).resultIntent)
        assertEquals("6901234500028", bottle.findViewById<EditText>(R.id.tx_custom_bottle).text.toString())
        save.performClick()
        assertTrue(Session.waitFor { c.isFinishing })
        assertEquals("添加成功", Session.toast())
        // The draft is looked up by the name typed above; its bar code, spec name and the shop of
        // its product record are each checked.
        val p = store.find("customProducts", "productName", "自酿黄酒 500ml")
        assertEquals("6901234500028", p.getAsJsonArray("bottleCodes")[0].asJsonObject.get("code").asString)
        assertEquals("1*6瓶/箱", p.get("productInfoSpecName").asString)
        assertEquals("S30002", store.find("products", "id", p.get("id").asString).get("shopId").asString)
        val l = list()
        l.findViewById<View>(R.id.tv_review_menu).performClick()
        // The draft is listed under the review tab, where its edit button must be visible.
        val edit = row(l.findViewById(R.id.swipe_target), "自酿黄酒 500ml").findViewById<View>(R.id.product_item_edit_btn)
        assertEquals(View.VISIBLE, edit.visibility)
        edit.performClick()
        val d = next() as ProductCustomImportActivity
        Session.waitFor { d.findViewById<EditText>(R.id.tv_add_product_name).text.isNotEmpty() }
        // The stored 99 comes back as 99.00, so the prefill formats the price with two decimals.
        assertEquals("99.00", d.findViewById<EditText>(R.id.tx_shelf_regular_price_edit).text.toString())
        d.findViewById<EditText>(R.id.tx_shelf_life_edit).setText("24") // the form does not fill it again
        // 88.5 must show in the list as 88.50 at the start of the price text.
        d.findViewById<EditText>(R.id.tx_shelf_regular_price_edit).setText("88.5")
        d.findViewById<View>(R.id.save_product).performClick()
        Session.waitFor { d.isFinishing }
        assertEquals("修改成功", Session.toast())
        val again = list().apply { findViewById<View>(R.id.tv_review_menu).performClick() }
        val shown = { Session.texts(row(again.findViewById(R.id.swipe_target), "自酿黄酒 500ml")) }
        Session.waitFor { shown().any { it.startsWith("¥88.50/") } }
        // The message lists the row's texts, so a failure shows what the price actually read.
        assertTrue(shown().toString(), shown().any { it.startsWith("¥88.50/") })
    }

    /** A self-built draft's 编辑 (the list's draft path): the form is filled from the stored product, and saving updates it. */
    @Test
    fun editCustomDraft() {
        val a = list()
        a.findViewById<View>(R.id.tv_off_shelf_menu).performClick()
        // Reads the adapter's data rather than the views, so the draft is found even when its row
        // is off screen.
        val items = { (a.findViewById<RecyclerView>(R.id.swipe_target).adapter as ProductItemAdapter).mData }
        Session.waitFor { items().any { it.data.id == "CP8001" } }
        // The list's draft edit path is called directly with the item rather than through a row's
        // button.
        a.mU.handleDraftEdit(items().first { it.data.id == "CP8001" })
        val c = next() as ProductCustomImportActivity
        val name = c.findViewById<EditText>(R.id.tv_add_product_name)
        Session.waitFor { name.text.isNotEmpty() }
        // The brand text can only come from the stored draft, showing the form was filled from it.
        assertEquals("示例果园", c.findViewById<TextView>(R.id.tx_brand_select).text.toString())
        name.setText("自酿米酒 750ml")
        c.findViewById<EditText>(R.id.tx_shelf_life_edit).setText("12")
        c.findViewById<View>(R.id.save_product).performClick()
        assertTrue(Session.waitFor { c.isFinishing })
        assertEquals("修改成功", Session.toast())
        val p = store.find("customProducts", "id", "CP8001")
        assertEquals("自酿米酒 750ml", p.get("productName").asString)
        assertEquals(20.0, p.get("psWidth").asDouble, 0.0) // the width kept, not replaced by the weight (7)
        // The suggested price was not edited, so the stored 28 must survive the save.
        assertEquals(28.0, p.get("suggestedRetailPrice").asDouble, 0.0)
        assertEquals(listOf("S30002"), store.where("products") { it.get("id").asString == "CP8001" }.map { it.get("shopId").asString }) // no copy in another shop
    }

    @Test
    fun customProductDetail() {
        val a = list()
        a.findViewById<View>(R.id.tv_off_shelf_menu).performClick()
        row(a.findViewById(R.id.swipe_target), "自酿米酒 500ml").performClick()
        val d = next() as ProductCustomDetailActivity
        // The wait ends once the detail reply has filled in the product name.
        assertTrue(Session.waitFor { Session.texts(d).contains("自酿米酒 500ml") })
        assertEquals("商品详情", d.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(Session.texts(d).contains("示例果园"))
    }
}
