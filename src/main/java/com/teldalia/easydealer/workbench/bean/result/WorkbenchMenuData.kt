package com.teldalia.easydealer.workbench.bean.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.mpaas.nebula.adapter.api.MPNebula
import com.teldalia.easydealer.App
import com.teldalia.easydealer.addBaseParam
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.mPaas.PageRequest
import com.teldalia.easydealer.home.view.RankingListActivity
import com.teldalia.easydealer.login.view.LoginActivity
import com.teldalia.easydealer.order.bean.enum_.OrderType
import com.teldalia.easydealer.order.view.OrderActivity
import com.teldalia.easydealer.order.view.OrderDetailActivity
import com.teldalia.easydealer.order.view.ReturnDetailActivity
import com.teldalia.easydealer.workbench.view.WorkbenchActivity
import java.net.URLEncoder

/**
 * Menu tree of app/v1001/index/applicationMenu: "my apps" groups and all-apps groups.
 */
class WorkbenchMenuData(
    var myApplication: MutableList<WorkbenchMenuItem>? = mutableListOf(),
    var allApplication: MutableList<WorkbenchMenuItem>? = mutableListOf()
) {
    /** A group; moduleKey "appMyCode" marks the user's own apps. */
    class WorkbenchMenuItem(
        var moduleKey: String? = null,
        var titleName: String? = null,
        var list: MutableList<MenuItemData>? = mutableListOf()
    )

    data class MenuItemData(
        var iconName: String? = "",
        var num: Int? = 0,
        var sort: Int? = 0,
        var buildState: Int? = null,//1:建设中
        var needLogin: Int? = null,//1:需要登录
        var iconUrl: String? = "",
        var curModuleCode: String? = "",
        var iconId: Int? = null,//本地图标
        var itemType: Int = 0,
        var loadIcon: Boolean? = false
    ) {
        enum class BuildStateEnum(val type: Int) { 已上线(0), 未开发(1) }

        /** Whether a mini-program page may open for a guest or needs login first. */
        enum class SkipEnum { 游客, 登录 }

        /**
         * itemType of a menu item and what it opens: a native screen (started with the request's
         * param map as String extras) or a mini-program page of the tiny app.
         */
        enum class MenuItemType(val type: Int, val action: (Any) -> Boolean) {
            默认(0, MenuItemTypeDefaultFilter),
            全部(100, NativeScreen(WorkbenchActivity::class.java.name)),
            快销品热销榜(101, NativeScreen(RankingListActivity::class.java.name)),
            易久批商学院(102, MenuItemTypeTinyPageFilter("易久批商学院", SkipEnum.游客, "pages/college/index")),
            店铺管理(103, NativeScreen("com.teldalia.easydealer.personal.view.ShopManagerActivity")),
            商品管理(104, NativeScreen("com.teldalia.easydealer.product.view.ProductActivity")),
            库存管理(105, NativeScreen("com.teldalia.easydealer.product.view.ProductInventoryActivity")),
            注册(106, MenuItemTypeTinyPageFilter("注册", SkipEnum.游客, "pages/register/index")),
            申请服务(107, MenuItemTypeTinyPageFilter("申请服务", SkipEnum.登录, "pages/service/apply")),
            批次入驻退款(108, MenuItemTypeTinyPageFilter("批次入驻退款", SkipEnum.登录, "pages/settle/refund")),
            销售订单详情(109, NativeScreen(OrderDetailActivity::class.java.name)),
            出入库详情(110, NativeScreen("com.teldalia.easydealer.product.view.InventoryDetailActivity") { b, p -> b.putBoolean("isInStock", p["type"] != "2") }),
            补货单详情(111, MenuItemTypeTinyPageFilter("补货单详情", SkipEnum.登录, "pages/purchase/detail")),
            退货单详情(112, NativeScreen(ReturnDetailActivity::class.java.name) { b, _ -> b.putInt(OrderActivity.UI_PARAM_ORDER_TYPE_KEY, OrderType.退货单.value) }),
            保证金扣款详情(113, MenuItemTypeTinyPageFilter("保证金扣款详情", SkipEnum.登录, "pages/deposit/detail"));

            companion object {
                /** Runs the type's action with map and extraData merged into the params; false for an unknown type. */
                fun invokeAction(type: Int, map: HashMap<String, String>? = null, extraData: HashMap<String, String>? = null): Boolean {
                    val item = values().firstOrNull { it.type == type } ?: return false
                    val param = HashMap<String, String>()
                    map?.let { param.putAll(it) }
                    extraData?.let { param.putAll(it) }
                    return item.action.invoke(param.addBaseParam(PageRequest()))
                }

                /** Opens the type's native screen from context; false when the type has none. */
                fun invokeNative(type: Int, context: Context): Boolean {
                    val screen = values().firstOrNull { it.type == type }?.action as? NativeScreen ?: return false
                    return screen.start(context, PageRequest())
                }

                /** Nothing is bound to the default type. */
                fun toDefault(): Boolean = false

                /** Opens page of the tiny app with the request's params as the page query; guests go to login when skip asks for it. */
                fun toTinyPage(text: String, skip: SkipEnum, page: String, it: Any): Boolean {
                    val app = App.getInstance()
                    if (skip == SkipEnum.登录 && !SysCache.getInstance(app).isLogin) {
                        app.startActivity(Intent(app, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        return true
                    }
                    val request = it as? PageRequest ?: PageRequest()
                    val query = StringBuilder("environment=${BaseUrl.currentEnvironment.tinyKey}")
                    query.append("&token=").append(URLEncoder.encode(SysCache.getInstance(app).loadToken() ?: "", "UTF-8"))
                    request.param?.forEach { (k, v) -> query.append('&').append(k).append('=').append(URLEncoder.encode(v, "UTF-8")) }
                    val bundle = Bundle()
                    bundle.putString("page", page)
                    bundle.putString("query", query.toString())
                    Log.d("MenuItemType", "$text -> ${request.appId} $page")
                    MPNebula.startApp(request.appId, bundle)
                    return true
                }
            }
        }
    }
}

/** Starts a native screen, named by class so that screens built later need no import here, with the request's params as String extras (plus extras derived by more). */
internal class NativeScreen(
    private val screen: String,
    private val more: ((Bundle, Map<String, String>) -> Unit)? = null
) : (Any) -> Boolean {
    override fun invoke(it: Any): Boolean = start(App.getInstance(), it as? PageRequest ?: PageRequest())

    fun start(context: Context, request: PageRequest): Boolean {
        val param = request.param ?: hashMapOf()
        val extras = Bundle()
        param.forEach { (k, v) -> extras.putString(k, v) }
        more?.invoke(extras, param)
        val intent = Intent().setClassName(context, screen).putExtras(extras)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }
}
