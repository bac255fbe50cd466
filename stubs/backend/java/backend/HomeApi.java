// Stand-in backend for the apps: tabs, home, ranking, information, workbench, messages, shop tab, help, assistant, orders and returns.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.GUEST;
import static backend.Backend.USER;

final class HomeApi {
    private HomeApi() {}

    static void register(Backend b) {
        b.on("app/v1001/index/bottomIndexMenu", GUEST, c -> {
            List<JsonObject> tabs = new ArrayList<>();
            for (JsonObject t : c.store.all("bottomMenu")) tabs.add(withBusiness(c, t));
            tabs.sort(Comparator.comparingInt(t -> J.i(t, "sort", 0)));
            return tabs;
        });
        b.on("app/v1001/index/homeIndexMenu", GUEST, c -> {
            JsonObject h = c.store.obj("homeIndex").deepCopy();
            JsonArray navs = new JsonArray();
            for (JsonObject n : J.objs(h.get("navigations"))) navs.add(withBusiness(c, n));
            h.add("navigations", navs);
            List<JsonObject> msgs = new ArrayList<>();
            JsonObject u = c.userOrNull();
            if (u != null) for (JsonObject m : c.store.all("messages")) if (msgs.size() < 3 && forUser(m, u)) msgs.add(J.pick(m,
                    "messageId", "title", "content", "iconUrl", "shopId", "skipBusinessId", "createTime", "noticeType", "userId", "state"));
            h.add("messages", J.el(msgs));
            return h;
        });
        b.on("app/v1001/index/fmcgHotList", GUEST, c -> c.page(c.store.where("fmcgHot", p -> J.like(J.s(p, "productname"), c.s("searchKey")))));
        b.on("informationApi/informationPageList", GUEST, c -> c.page(c.store.where("information", i -> J.i(i, "state", 2) == 2
                && J.like(J.s(i, "advisoryTitle"), c.s("advisoryTitle")) && J.like(J.s(i, "advisoryTitle"), c.s("searchKey")))));
        b.on("applets-center/v1002/arrearsPrompt", USER, c -> {
            List<JsonObject> open = unpaidArrears(c.store);
            BigDecimal amount = Store.sum(open, "amount");
            List<String> ids = new ArrayList<>();
            for (JsonObject a : open) ids.add(J.s(a, "settleId"));
            boolean owes = amount.signum() > 0;
            return J.of("arrearsAmount", amount, "arrearsState", owes ? 2 : 0,
                    "arrearsTxte", owes ? "您有" + open.size() + "笔欠款共¥" + amount + "未结清，请尽快充值，以免影响店铺经营。" : "",
                    "appletsQRCode", "", "supplyWaitConfirm", "0", "settleIds", ids, "supplyWaitConfirmMessage", "");
        });

        // workbench and app search
        b.on("app/v1001/index/applicationMenu", GUEST, c -> {
            Set<String> mine = new HashSet<>(myApps(c));
            JsonArray myList = new JsonArray();
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject app : c.store.all("apps")) {
                if (mine.contains(J.s(app, "curModuleCode"))) myList.add(app);
                String g = J.s(app, "_group", "其他");
                groups.computeIfAbsent(g, k -> J.of("moduleKey", "group" + (groups.size() + 1), "titleName", k, "list", new JsonArray()));
                groups.get(g).getAsJsonArray("list").add(app);
            }
            myList.add(c.store.obj("workbench").get("allTile")); // the tile that opens edit mode ends my apps
            return J.of("myApplication", J.arr(J.of("moduleKey", "appMyCode", "titleName", "我的应用", "list", myList)),
                    "allApplication", J.arr(groups.values()));
        });
        b.on("applets-menu/v1002/addAppsMenu", USER, c -> {
            List<String> codes = c.strs("moduleKey");
            for (String code : codes) if (!J.empty(code) && c.store.find("apps", "curModuleCode", code) == null) throw new Fail("应用不存在：" + code);
            c.user().add("_myApps", J.arr(codes));
            return null;
        });
        b.on("app/v1001/index/searchApplications", GUEST, c -> {
            String q = c.s("queryWord", "");
            return J.empty(q) ? List.of() : c.store.where("apps", a -> J.like(J.s(a, "iconName"), q));
        });

        // messages
        b.on("applets-message/v1002/messageList", USER, c -> {
            JsonObject u = c.user();
            List<JsonObject> list = c.store.where("messages", m -> forUser(m, u) && J.eq(m, "messageType", c.i("messageType")) && J.eq(m, "state", c.i("state")));
            return c.page(list).get("dataList");
        });
        b.on("applets-message/v1002/read", USER, c -> {
            JsonObject m = c.store.find("messages", "messageId", c.need("messageId", "消息ID不能为空"));
            if (m == null || !forUser(m, c.user())) throw new Fail("消息不存在");
            m.addProperty("state", 1);
            return null;
        });

        // shop tab, help, assistant
        b.on("applets-center/v1002/shopSettleInList", GUEST, c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : c.shops()) if (J.i(s, "state", 0) == 1) out.add(J.pick(s, "dealerId", "dealerBusinessType", "shopId", "shopName"));
            return out;
        });
        b.on("app/v1001/index/shopIndexMenu", GUEST, HomeApi::shopIndex);
        b.on("app/v1001/index/helpManualList", GUEST, c -> c.page(c.store.where("helps", h -> J.eq(h, "helpType", c.i("helpType"))
                && J.like(J.s(h, "helpTitle"), c.s("helpTitle")) && J.like(J.s(h, "helpTitle"), c.s("searchKey")))));
        b.on("apiHelp/readHelp", GUEST, c -> {
            JsonObject h = c.store.find("helps", "helpId", c.need("helpId", "帮助ID不能为空"));
            if (h == null) throw new Fail("帮助内容不存在");
            h.addProperty("readNum", J.i(h, "readNum", 0) + 1);
            return null;
        });
        b.on("app/v1001/index/getAssistant", USER, c -> {
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> g : tasks(c, c.s("shopId")).entrySet())
                if (!g.getValue().isEmpty()) groups.add(J.of("title", g.getKey(), "array", J.el(g.getValue())));
            return groups;
        });
        b.on("appletsConfig/configArray", USER, c -> {
            JsonElement v = c.store.obj("configs").get(c.need("contentKey", "配置项不能为空"));
            return v == null ? new JsonArray() : v;
        });

        // orders and returns
        b.on("applets-order/v1002/orderList", USER, c -> c.page(c.store.where("orders", o -> J.eq(o, "warehouseType", c.i("warehouseType"))
                && J.eq(o, "state", c.i("state")) && (J.like(J.s(o, "orderNo"), c.s("searchKey")) || J.like(J.s(o, "customerName"), c.s("searchKey"))
                || J.like(String.valueOf(o.get("items")), c.s("searchKey"))))));
        b.on("applets-order/v1002/orderCount", USER, c -> counts(c.store.all("orders"), "state", 11));
        b.on("applets-order/v1002/orderDetail", USER, c -> orderDetail(c.store, find(c, "orders", "orderId", "订单")));
        b.on("applets-return/v1002/returnList", USER, c -> c.page(c.store.where("returns", r -> J.eq(r, "warehouseType", c.i("warehouseType"))
                && J.eq(r, "returnState", c.i("returnState")) && J.like(J.s(r, "returnOrderNo"), c.s("returnOrderNo"))
                && (J.like(J.s(r, "returnOrderNo"), c.s("searchKey")) || J.like(J.s(r, "cusName"), c.s("searchKey"))))));
        b.on("applets-return/v1002/returnCount", USER, c -> counts(c.store.all("returns"), "returnState", 21));
        b.on("applets-return/v1002/returnDetail", USER, c -> returnDetail(find(c, "returns", "returnId", "退货单")));
        b.on("applets-purchase/v1002/orderList", USER, c -> c.page(c.store.where("purchases", p -> J.like(J.s(p, "requisitionNo"), c.s("searchKey")))));
    }

    /** A tab or navigation item whose businessId is the caller's shop of a matching business type ("" for guests: ComingSoon). */
    static JsonObject withBusiness(Call c, JsonObject item) {
        JsonObject o = item.deepCopy();
        if (!o.has("_types")) return o;
        List<String> types = J.strs(o.get("_types"));
        String id = "";
        for (JsonObject s : c.shops()) if (J.i(s, "state", 0) == 1 && types.contains(J.s(s, "dealerBusinessType"))) { id = J.s(s, "dealerId"); break; }
        o.addProperty("businessId", id);
        o.add("dealerList", J.arr(id.isEmpty() ? List.of() : List.of(id)));
        return o;
    }

    static boolean forUser(JsonObject m, JsonObject u) {
        String to = J.s(m, "userId");
        return J.empty(to) || to.equals(J.s(u, "userId")) || J.i(u, "personalType", 2) == 2;
    }

    static List<String> myApps(Call c) {
        JsonObject u = c.userOrNull();
        JsonElement mine = u == null ? null : u.get("_myApps");
        return J.strs(mine != null ? mine : c.store.obj("workbench").get("defaultMyApps"));
    }

    static List<JsonObject> unpaidArrears(Store s) { return s.where("arrears", a -> J.i(a, "_state", 1) == 1); }

    static JsonObject find(Call c, String list, String key, String what) {
        JsonObject o = c.store.find(list, key, c.need(key, what + "ID不能为空"));
        if (o == null) throw new Fail(what + "不存在");
        return o;
    }

    static JsonObject counts(List<JsonObject> all, String stateField, int waiting) {
        int custody = 0, own = 0;
        for (JsonObject o : all) if (J.i(o, stateField, 0) == waiting) { if (J.i(o, "warehouseType", 1) == 1) custody++; else own++; }
        return J.of("baseCount", all.size(), "custodyCount", custody, "ownCount", own);
    }

    static JsonObject orderDetail(Store s, JsonObject o) {
        JsonObject d = J.pick(o, "orderId", "orderNo", "omsOrderId", "stateStr", "province", "city", "county", "street", "detailAddress",
                "remark", "payType", "state", "deliveryMode", "payComplete", "orderAmount", "payableAmount", "useCouponAmount", "productReduceAmount",
                "cusName=customerName", "cusPhoneNumber=mobileNo", "cusShopName=companyName", "orderCreateTime=createTime", "orderCompleteTime=completeTime",
                "contact=receiptName", "phone=receiptPhone");
        JsonObject wh = s.find("warehouses", "rid", J.s(o, "warehouseId"));
        d.addProperty("warehouseName", wh == null ? "" : J.s(wh, "name"));
        d.addProperty("warehouseAddress", wh == null ? "" : J.s(wh, "province", "") + J.s(wh, "city", "") + J.s(wh, "address", ""));
        d.addProperty("receiveAddress", J.s(o, "province", "") + J.s(o, "city", "") + J.s(o, "county", "") + J.s(o, "street", "") + J.s(o, "detailAddress", ""));
        d.addProperty("shopName", J.s(o, "companyName", ""));
        d.addProperty("shouldDeliveryTime", J.s(o, "_shouldDeliveryTime", J.s(o, "createTime", "")));
        d.addProperty("payMethod", J.i(o, "payType", 0) == 1 ? "在线支付" : "货到付款");
        d.addProperty("deliveryModeStr", J.i(o, "deliveryMode", 0) == 1 ? "仓库配送" : "自提");
        d.addProperty("reduceAmount", J.d(o, "orderAmount").subtract(J.d(o, "payableAmount")));
        JsonArray items = new JsonArray();
        for (JsonObject it : J.objs(o.get("items"))) {
            JsonObject x = J.pick(it, "productId=productSpecId", "productName", "productSpec", "unitName", "packageName", "specQuantity", "count",
                    "sellPrice", "omsOrderItemId", "productCount=countStr", "sellUnit=priceUnit", "originalPrice=sellPrice");
            x.add("returnTotalAmount", it.get("payAmount"));
            items.add(x);
        }
        d.add("items", items);
        d.add("accept", J.of("acceptStation", J.s(o, "stateStr", ""), "acceptTime", J.s(o, "createTime", ""), "location", J.s(o, "city", "")));
        return d;
    }

    static JsonObject returnDetail(JsonObject r) {
        JsonObject d = J.pick(r, "orderNo=returnOrderNo", "swapOrderId", "province", "city", "county", "street", "detailAddress", "cusName",
                "cusPhoneNumber", "cusAddress", "reason=returnReasou", "returnType=returnTypeStr", "stateContent=stateName", "state=returnState",
                "returnAmount", "returnTime=returnOrderReturnTime", "contact=consigneeName", "phone=consigneePhoneNumber", "shopName=dealerName");
        d.add("orderId", r.get("returnId"));
        d.addProperty("receiveAddress", J.s(r, "cusAddress", ""));
        d.add("voucherImages", J.empty(J.s(r, "returnImg")) ? new JsonArray() : J.arr(J.s(r, "returnImg")));
        JsonArray items = new JsonArray();
        for (JsonObject it : J.objs(r.get("returnOrderDetaileds")))
            items.add(J.pick(it, "productId=productSkuId", "productName", "productSpec", "unitName", "sellUnit", "specQuantity", "returnCount",
                    "sellPrice", "returnTotalAmount", "productCount=countStr"));
        d.add("items", items);
        return d;
    }

    /** Shop tab: KPIs of the business type, banner, apps, up to 2 open tasks, up to 4 helps. */
    static Object shopIndex(Call c) {
        String dealerId = c.need("dealerId", "店铺ID不能为空");
        JsonObject shop = null;
        for (JsonObject a : c.store.all("accounts"))
            for (JsonObject s : J.objs(a.get("dealerInfoList"))) if (dealerId.equals(J.s(s, "dealerId")) || dealerId.equals(J.s(s, "shopId"))) shop = s;
        if (shop == null) throw new Fail("店铺不存在");
        Store st = c.store;
        JsonObject t = st.obj("shopIndex");
        JsonObject out = J.of("applications", Store.copy(t.get("applications")), "advertisings", Store.copy(t.get("advertisings")));
        int type = J.i(shop, "dealerBusinessType", 1);
        String did = J.s(shop, "dealerId"), sid = J.s(shop, "shopId");
        if (type <= 2) {
            List<JsonObject> orders = st.where("orders", o -> did.equals(J.s(o, "dealerId")));
            Set<String> customers = new HashSet<>();
            int waitDelivery = 0;
            for (JsonObject o : orders) { customers.add(J.s(o, "customerName")); if (J.i(o, "state", 0) == 11) waitDelivery++; }
            List<JsonObject> products = st.where("products", p -> sid.equals(J.s(p, "shopId")) && J.i(p, "productState", 0) == 1);
            int moving = 0;
            for (JsonObject p : products) if (J.i(p, "sales", 0) == 0) moving++;
            out.add("shops", J.of("waitPayNum", 0, "waitDeliveryNum", waitDelivery, "delayedDeliveryNum", 0,
                    "returnNum", st.where("returns", r -> did.equals(J.s(r, "dealerId")) && J.i(r, "returnState", 0) == 21).size(),
                    "orderAmount", Store.sum(orders, "orderAmount"), "orderNum", customers.size(), "skuIdCount", products.size(), "movingSkuCount", moving));
        } else if (type == 3) {
            out.add("stores", J.of("warehouseFee", Store.sum(st.all("charges"), "warehouseCharge"), "productSkuCount", st.all("charges").size(),
                    "inStock", String.valueOf(st.all("inStocks").size()), "outStock", String.valueOf(st.all("outStocks").size()),
                    "waitAuditInStock", st.where("inStocks", s -> J.i(s, "state", 0) == 11).size(),
                    "waitInStock", st.where("inStocks", s -> J.i(s, "state", 0) == 10).size(),
                    "waitOutStock", st.where("outStocks", s -> J.i(s, "state", 0) == 2).size(), "unDeductedAmount", 0));
        } else if (type == 6) {
            out.add("supplys", J.of("purchaseCount", st.all("purchases").size(), "inStockCount", st.all("inStocks").size(),
                    "waitConfirmCount", st.where("purchases", p -> J.i(p, "state", 0) == 1).size(), "amount", Store.sum(st.all("purchases"), "totalAmount")));
        } else if (type == 7) {
            out.add("brands", Store.copy(t.get("brands")));
        } else {
            out.add("storehouses", Store.copy(t.get("storehouses")));
        }
        List<JsonObject> open = new ArrayList<>();
        for (List<JsonObject> g : tasks(c, sid).values()) open.addAll(g);
        out.add("assistants", J.el(open.subList(0, Math.min(2, open.size()))));
        List<JsonObject> helps = new ArrayList<>();
        for (JsonObject h : st.all("helps")) if (helps.size() < 4) helps.add(J.pick(h, "helpId", "helpTitle", "helpDesc", "helpImage", "fatherTitle", "rootTitle"));
        out.add("helps", J.el(helps));
        return out;
    }

    /** The open to-do tasks of the dealer and shop, grouped, computed from the store (skipState = AssistantSkipType). */
    static Map<String, List<JsonObject>> tasks(Call c, String shopId) {
        Store st = c.store;
        Map<String, List<JsonObject>> g = new LinkedHashMap<>();
        List<JsonObject> money = new ArrayList<>(), shop = new ArrayList<>(), goods = new ArrayList<>();
        g.put("资金账户", money);
        g.put("店铺信息", shop);
        g.put("商品库存", goods);
        JsonObject w = st.obj("wallet"), dep = st.obj("deposit");
        if (J.i(w, "state", 4) != 1) money.add(task("未绑定银行卡", "去绑定", 2001));
        if (J.d(w, "accountBalance").signum() < 0) money.add(task("结算账户余额不足", "去充值", 2002));
        if (J.d(dep, "marginBalance").compareTo(J.d(dep, "bondMoney")) < 0) money.add(task("保证金余额不足", "去充值", 2004));
        JsonObject info = st.find("shops", "shopId", shopId); // the shop tab sends its dealerId here
        for (JsonObject d : c.shops()) if (info == null && J.s(d, "dealerId").equals(shopId)) info = st.find("shops", "shopId", J.s(d, "shopId"));
        JsonObject set = info == null ? null : J.o(info, "dealerPcShopSetting");
        if (info != null) {
            if (J.empty(J.s(set, "shopIntroduction"))) shop.add(task("未填写店铺简介", "去填写", 2005));
            if (J.empty(J.s(set, "shopDetailIntroduction"))) shop.add(task("未填写店铺详细介绍", "去填写", 2015));
            if (set == null || J.a(set, "imgIntroductionList").size() == 0) shop.add(task("未上传店铺介绍图片", "去上传", 2025));
        }
        List<JsonObject> onShelf = st.where("products", p -> (J.empty(shopId) || shopId.equals(J.s(p, "shopId"))) && J.i(p, "productState", 0) == 1);
        int soldOut = 0, low = 0;
        for (JsonObject p : onShelf) { int n = J.i(p, "totalInventory", 0); if (n == 0) soldOut++; else if (n < 10) low++; }
        if (soldOut > 0) goods.add(task(soldOut + "个商品已售罄", "去补货", 2010));
        if (low > 0) goods.add(task(low + "个商品库存不足", "去补货", 2008));
        return g;
    }

    static JsonObject task(String title, String button, int skip) {
        return J.of("title", title, "butName", button, "skipState", skip, "itemType", 0);
    }
}
