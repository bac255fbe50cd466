// Stand-in backend for the apps: products (list, detail, prices, regions, import, self-built), warehouses, stock and stock requests.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.USER;

final class ProductApi {
    private ProductApi() {}

    static final String P = "applets-product/v1002/", W = "applets-warehouse/v1002/", S = "applets-stock/v1002/";

    static void register(Backend b) {
        // catalogue
        b.on(P + "importListDisplayCategory", USER, c -> categories(c));
        b.on(P + "listDisplayCategoryWithChild", USER, c -> categories(c));
        b.on(P + "listBrand", USER, c -> c.store.where("brands", x -> J.like(J.s(x, "brandName"), c.s("searchKey"))));
        b.on(P + "importBrandList", USER, c -> c.page(c.store.where("brands", x -> J.like(J.s(x, "brandName"), c.s("searchKey")))));
        b.on(P + "listSpecification", USER, c -> c.store.where("specifications", x -> J.like(J.s(x, "displayName"), c.s("searchKey"))));
        b.on(P + "categoryBelowBrandList", USER, c -> {
            List<String> shops = c.strs("shopIds");
            boolean self = !c.in.has("whetherToIncludeSelfBuiltProducts") || c.b("whetherToIncludeSelfBuiltProducts");
            Map<String, Set<String>> byCat = new LinkedHashMap<>();
            for (JsonObject p : c.store.all("products"))
                if ((shops.isEmpty() || shops.contains(J.s(p, "shopId"))) && (self || J.i(p, "productType", 1) == 1))
                    byCat.computeIfAbsent(J.s(p, "firstCategoryId", ""), k -> new LinkedHashSet<>()).add(J.s(p, "brandId", ""));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject cat : c.store.all("categories")) {
                Set<String> brands = byCat.get(J.s(cat, "categoryId"));
                if (brands == null) continue;
                JsonArray list = new JsonArray();
                for (String id : brands) { JsonObject br = c.store.find("brands", "brandId", id); if (br != null) list.add(br); }
                out.add(J.of("categoryId", cat.get("categoryId"), "name", J.s(cat, "name"), "entryBoxCode", J.b(cat, "entryBoxCode") ? 1 : 0, "categoryBrands", list));
            }
            return out;
        });

        // product list and actions
        b.on(P + "selectSkuProductList", USER, c -> {
            List<String> shops = c.strs("shopIds"), brands = c.strs("brandIdList"), cats = c.strs("firstCategoryIdList");
            Integer state = c.i("productState"), sale = c.i("saleState");
            return c.page(c.store.where("products", p -> (shops.isEmpty() || shops.contains(J.s(p, "shopId")))
                    && (state == null || state == -1 || J.eq(p, "productState", state)) && (sale == null || sale != 1 || J.i(p, "totalInventory", 0) == 0)
                    && (brands.isEmpty() || brands.contains(J.s(p, "brandId"))) && J.eq(p, "firstCategoryId", c.s("firstCategoryId"))
                    && (cats.isEmpty() || cats.contains(J.s(p, "firstCategoryId")))
                    && J.eq(p, "secondCategoryId", c.s("secondCategoryId")) && J.like(J.s(p, "productName"), c.s("searchKey"))));
        });
        b.on(P + "productSequenceList", USER, c -> {
            Integer state = c.i("productState");
            List<JsonObject> list = c.store.where("products", p -> J.eq(p, "shopId", c.s("shopId")) && (state == null || state == -1 || J.eq(p, "productState", state))
                    && J.like(J.s(p, "productName"), c.s("searchKey")));
            list.sort(Comparator.comparingInt(p -> J.i(p, "sequence", 0)));
            if (J.i(c.in, "sequenceDesc", 1) == 1) java.util.Collections.reverse(list);
            return c.page(list);
        });
        b.on(P + "updateSequence", USER, c -> {
            JsonObject p = product(c);
            if (c.in.has("whetherToTop") && !c.in.get("whetherToTop").isJsonNull()) {
                int max = 0;
                for (JsonObject o : c.store.where("products", o -> J.eq(o, "shopId", J.s(p, "shopId")))) max = Math.max(max, J.i(o, "sequence", 0));
                if (c.b("whetherToTop")) { if (!p.has("originalSequence") || p.get("originalSequence").isJsonNull()) p.add("originalSequence", p.get("sequence")); p.addProperty("sequence", max + 1); }
                else p.addProperty("sequence", J.i(p, "originalSequence", J.i(p, "sequence", 0)));
            } else {
                Integer to = c.i("moveSequence");
                if (to == null || to <= 0) throw new Fail("序号不能为0或是空！");
                p.addProperty("sequence", to);
            }
            return null;
        });
        b.on(P + "invalidProductSku", USER, c -> { c.store.remove("products", product(c)); return null; });
        b.on(P + "updateInfoState", USER, c -> {
            JsonObject p = c.store.find("products", "id", c.need("id", "商品ID不能为空"));
            if (p == null) throw new Fail("商品不存在");
            if (J.i(p, "state", 0) != 4 && J.i(p, "state", 0) != 2) throw new Fail("当前状态不能提交审核");
            p.addProperty("state", 0);
            p.addProperty("productState", 3);
            return null;
        });
        b.on(P + "enableProduct", USER, c -> shelf(c, true));
        b.on(P + "disableProduct", USER, c -> shelf(c, false));
        b.on(W + "updateFLYStock", USER, c -> {
            JsonObject info = c.o("productInfoDTO");
            if (info == null) throw new Fail("请填写要修改的库存数量");
            JsonObject p = product(c, J.s(info, "productSkuId"), c.s("shopId"));
            int q = Math.max(1, J.i(p, "quantity", 1)), delta = J.i(info, "packageCount", 0) * q + J.i(info, "unitCount", 0);
            if (delta <= 0) throw new Fail("请填写要修改的库存数量");
            boolean add = c.b("increaseOrDecreaseInventory");
            if (!add && delta > J.i(p, "totalInventory", 0)) throw new Fail("要减少的库存数量不能超过当前商品的库存数量");
            setStock(p, J.i(p, "totalInventory", 0) + (add ? delta : -delta));
            c.store.add("flows", J.of("orderNo", c.store.id("KC"), "createTime", J.now(), "orderType", 5, "stockType", add ? 1 : 2,
                    "stockCount", (add ? "+" : "-") + units(p, delta), "_spec", J.s(p, "productInfoSpecId"), "_shopId", J.s(p, "shopId"), "_warehouseId", ""));
            return null;
        });

        // platform product detail and sale settings (an edit answers the product's or row's id: the app reads that data as a String)
        b.on(P + "getProductSkuDetail", USER, c -> skuDetail(c, product(c)));
        b.on(P + "updateProduct", USER, c -> {
            JsonObject p = product(c), d = detail(p), pol = J.o(d, "policy"), rule = J.o(pol, "salePolicyRuleDTO");
            if (J.i(p, "productState", 0) == 1) throw new Fail("已上架商品不能编辑销售信息");
            if (c.d("sellingPrice").signum() <= 0) throw new Fail("请设置商品价格");
            if (J.i(c.in, "permanent", 1) == 0) { c.need("ruleBeginTime", "请设置生效时间"); c.need("ruleEndTime", "请设置失效时间"); }
            p.addProperty("sellingPrice", c.d("sellingPrice"));
            if (!J.empty(c.s("priceUnit"))) p.addProperty("priceUnit", c.s("priceUnit"));
            if (!J.empty(c.s("productSkuImage"))) p.addProperty("imageUrl", c.s("productSkuImage"));
            pol.addProperty("productDate", c.s("productionDate", ""));
            pol.add("returnType", J.el(c.i("returnType")));
            for (JsonObject cfg : J.objs(c.store.obj("configs").get("productReturnTypePC_OP"))) if (J.eq(cfg, "value", c.i("returnType"))) pol.add("returnTypStr", cfg.get("label"));
            for (String k : new String[]{"promotionInfo", "ruleBeginTime", "ruleEndTime", "minPurchaseNum", "limitationNum", "intervalDay", "permanent", "limitRuleId"})
                if (c.in.has(k)) rule.add(k, c.in.get(k).deepCopy());
            d.addProperty("afterSaleDescription", c.s("afterSaleDescription", ""));
            return J.s(p, "productSkuId");
        });
        b.on("apiProductManage/addProductLimitationRule", USER, c -> {
            Integer days = c.i("intervalDay"), num = c.i("limitationNum");
            if (days == null || days <= 0) throw new Fail("请限购天数");
            if (num == null || num <= 0) throw new Fail("请限购数量");
            String id = c.store.id("");
            JsonObject rule = c.in.deepCopy();
            rule.addProperty("limitRuleId", id);
            c.store.add("limitRules", rule);
            return id;
        });
        b.on(P + "updateIntroduce", USER, c -> {
            JsonObject p = product(c), imgs = J.o(detail(p), "imgs");
            if (!J.empty(c.s("imageUrl"))) p.addProperty("imageUrl", c.s("imageUrl"));
            imgs.addProperty("productIntroduce", c.s("productIntroduce", ""));
            imgs.addProperty("productSecondTitle", c.s("productSecondTitle", ""));
            if (c.a("skuPictures").size() > 0) imgs.add("skuImages", c.a("skuPictures").deepCopy());
            if (c.a("skuSlideShowImgUrlList").size() > 0) imgs.add("skuSlideShowImages", c.a("skuSlideShowImgUrlList").deepCopy());
            return J.s(p, "productSkuId");
        });
        b.on(P + "updateSaleSpecification", USER, c -> {
            JsonObject p = product(c);
            if (J.i(p, "productState", 0) == 1) throw new Fail("已上架商品不能修改销售规格");
            Integer q = c.i("quantity");
            if (q == null || q <= 0) throw new Fail("销售规格数量必须大于0");
            J.o(detail(p), "saleSpec").addProperty("quantity", q);
            p.addProperty("saleQuantity", q);
            return J.s(p, "productSkuId");
        });
        b.on(P + "getProductSpecSaleCountMap", USER, c -> {
            int days = J.i(c.in, "intervalDay", 7);
            Map<String, Float> m = new LinkedHashMap<>();
            for (int i = days - 1; i >= 0; i--) m.put(J.day(-i).substring(5), 0f);
            String spec = c.s("productSpecId", "");
            for (JsonObject o : c.store.all("orders"))
                for (JsonObject it : J.objs(o.get("items"))) {
                    String day = J.s(o, "createTime", "").length() >= 10 ? J.s(o, "createTime").substring(5, 10) : "";
                    if (spec.equals(J.s(it, "productSpecId")) && m.containsKey(day)) m.put(day, m.get(day) + J.i(it, "count", 0));
                }
            return m;
        });

        // regional prices
        b.on(P + "shopRegion", USER, c -> {
            JsonObject p = product(c);
            Set<String> chosen = new LinkedHashSet<>();
            for (JsonObject r : J.objs(J.o(detail(p), "policy").get("regionSalePriceList")))
                if (J.eq(r, "detailId", c.s("detailId")) && !J.empty(c.s("detailId"))) chosen.addAll(J.strs(r.get("_ids")));
            JsonArray tree = c.store.list("regions").deepCopy();
            for (JsonObject prov : J.objs(tree)) {
                boolean anyCity = false;
                for (JsonObject city : J.objs(prov.get("citys"))) {
                    boolean anyCounty = false;
                    for (JsonObject cn : J.objs(city.get("countys"))) {
                        boolean sel = chosen.contains(J.s(cn, "countyId")) || chosen.contains(J.s(city, "cityId")) || chosen.contains(J.s(prov, "provinceId"));
                        cn.addProperty("selected", sel);
                        anyCounty |= sel;
                    }
                    city.addProperty("selected", anyCounty);
                    anyCity |= anyCounty;
                }
                prov.addProperty("selected", anyCity);
            }
            return tree;
        });
        b.on(P + "saveRegionSale", USER, c -> regionPrice(c, false));
        b.on(P + "updateRegionSale", USER, c -> regionPrice(c, true));

        // import and self-built products
        b.on(P + "listSelectedProductInfo", USER, c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : c.store.where("platformProducts", x -> J.like(J.s(x, "productName"), c.s("productName"))
                    && J.like(J.s(x, "productName"), c.s("searchKey")) && J.eq(x, "brandId", c.s("brandId"))
                    && J.eq(x, "firstDisplayCategoryId", c.s("firstCategoryId")) && J.eq(x, "secondDisplayCategoryId", c.s("secondCategoryId")))) {
                JsonObject o = x.deepCopy(); // state: 1 已导入 once the shop holds a SKU of it, else 0 未导入
                o.addProperty("state", c.store.where("products", p -> J.eq(p, "productInfoSpecId", J.s(x, "productInfoSpecificationId"))
                        && J.eq(p, "shopId", c.s("shopId"))).isEmpty() ? 0 : 1);
                out.add(o);
            }
            return c.page(out);
        });
        b.on(P + "importProduct", USER, c -> {
            JsonObject src = c.store.find("platformProducts", "productInfoId", c.s("productInfoId"));
            if (src == null) throw new Fail("平台商品不存在");
            List<String> shops = c.strs("shopIds");
            if (shops.isEmpty()) throw new Fail("请选择导入的店铺");
            if (c.d("regularPrice").signum() < 0) throw new Fail("零售价不能小于0");
            for (String shop : shops)
                if (!c.store.where("products", p -> shop.equals(J.s(p, "shopId")) && J.s(src, "productInfoSpecificationId").equals(J.s(p, "productInfoSpecId"))).isEmpty())
                    throw new Fail("该商品已导入店铺");
            for (String shop : shops) c.store.add("products", newSku(c, shop, src));
            return null;
        });
        b.on(P + "applyProductDetail", USER, c -> {
            JsonObject d = c.store.find("customProducts", "id", c.s("id", c.s("productSkuId")));
            if (d == null) throw new Fail("商品不存在");
            return d;
        });
        b.on(P + "addProduct", USER, c -> saveCustom(c, false));
        b.on(P + "updateProductById", USER, c -> saveCustom(c, true));

        // warehouses, stock, consignees
        b.on(W + "dealerWareHouseList", USER, c -> {
            List<String> ids = c.strs("dealerIds");
            return c.store.where("warehouses", w -> ids.isEmpty() || ids.contains(J.s(w, "dealerId")) || ids.contains(shopOfDealer(c, J.s(w, "dealerId"))));
        });
        b.on(W + "stockWareHouseList", USER, c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : c.store.where("warehouses", w -> J.eq(w, "warehouseClass", c.i("warehouseType")))) {
                JsonObject x = J.pick(w, "rid", "name", "dealerId", "dealerBusinessType", "wareId", "state", "province", "city", "address", "county", "warehouseClass");
                x.addProperty("cityId", J.i(w, "cityId", 0));
                x.addProperty("dealerName", J.s(c.user(), "dealerName"));
                out.add(x);
            }
            return out;
        });
        b.on(W + "listJpProductCharge", USER, c -> {
            List<String> dealers = c.strs("dealerIds"), brands = c.strs("brandIdList");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : c.store.all("warehouses")) {
                if (!J.empty(c.s("warehouseId")) && !c.s("warehouseId").equals(J.s(w, "rid"))) continue;
                String shop = shopOfDealer(c, J.s(w, "dealerId"));
                if (!dealers.isEmpty() && !dealers.contains(J.s(w, "dealerId")) && !dealers.contains(shop)) continue;
                for (JsonObject p : c.store.where("products", p -> J.eq(p, "shopId", shop) && J.i(p, "productType", 1) == 1))
                    if ((brands.isEmpty() || brands.contains(J.s(p, "brandId"))) && J.eq(p, "firstCategoryId", c.s("firstCategoryId"))
                            && J.eq(p, "secondCategoryId", c.s("secondCategoryId")) && J.like(J.s(p, "productName"), c.s("productName"))
                            && J.like(J.s(p, "productName"), c.s("searchKey"))) out.add(charge(c, w, p));
            }
            return c.page(out);
        });
        b.on(W + "flowDetail", USER, c -> {
            String from = c.s("startTime", ""), to = c.s("endTime", "");
            List<JsonObject> list = c.store.where("flows", f -> J.eq(f, "_spec", c.s("productSpecificationId")) && J.eq(f, "_shopId", c.s("shopId"))
                    && (J.empty(J.s(f, "_warehouseId")) || J.eq(f, "_warehouseId", c.s("warehouseId"))) && J.eq(f, "stockType", c.i("storeType"))
                    && (from.isEmpty() || J.s(f, "createTime", "").compareTo(from) >= 0) && (to.isEmpty() || J.s(f, "createTime", "").compareTo(to + " 23:59:59") <= 0));
            return c.page(Store.newestFirst(list));
        });
        b.on(W + "findConsigneerList", USER, c -> c.page(c.store.where("consignees", x -> J.eq(x, "_dealerId", c.s("dealerId")) && J.b(x, "state"))));
        b.on(W + "addConsigneer", USER, c -> consignee(c, null));
        b.on(W + "updateDealerconsigneer", USER, c -> consignee(c, HomeApi.find(c, "consignees", "consigneerId", "提货人")));
        b.on(W + "addInStock", USER, c -> addStock(c, true));
        b.on(W + "addOutStock", USER, c -> addStock(c, false));
        for (boolean in : new boolean[]{true, false}) {
            String name = in ? "inStocks" : "outStocks", k = in ? "In" : "Out";
            b.on(S + (in ? "inStockList" : "outStockList"), USER, c -> {
                String from = c.s("startTime", "").replace('/', '-'), to = c.s("endTime", "").replace('/', '-');
                List<JsonObject> list = c.store.where(name, s -> J.eq(s, "state", c.i("documentState")) && J.eq(s, "warehouseType", c.i("warehouseType"))
                        && J.eq(s, "dealerId", c.s("dealerId")) && J.eq(s, "warehouseId", c.s("warehouseId")) && J.like(J.s(s, "orderNo"), c.s("documentNo"))
                        && (J.like(J.s(s, "orderNo"), c.s("searchKey")) || J.objs(s.get("infoList")).stream().anyMatch(i -> J.like(J.s(i, "productName"), c.s("searchKey"))))
                        && J.like(J.s(s, "mobileNo"), c.s("mobileNo"))
                        && (from.isEmpty() || J.s(s, "createTime", "").compareTo(from) >= 0) && (to.isEmpty() || J.s(s, "createTime", "").compareTo(to + " 23:59:59") <= 0));
                return c.page(Store.newestFirst(list));
            });
            b.on(S + "cancel" + k + "Stock", USER, c -> {
                JsonObject s = HomeApi.find(c, name, "orderId", in ? "入库单" : "出库单");
                int st = J.i(s, "state", 0);
                if (in ? st != 11 && st != 10 : st != 0 && st != 2) throw new Fail("当前状态不能取消");
                s.addProperty("state", in ? 12 : 5);
                s.addProperty("stateName", "已关闭");
                trace(c, J.s(s, "orderId"), in ? 1 : 2, "申请已取消");
                return null;
            });
            b.on(S + "get" + k + "StockDetail", USER, c -> {
                JsonObject s = HomeApi.find(c, name, "orderId", in ? "入库单" : "出库单");
                JsonObject d = J.pick(s, "noteNo=orderNo", "mobileNo", "dealerId", "inStockTime", "outStockTime", "createTime", "warehouseName", "state", "stateName", "warehouseType", "infoList");
                JsonObject w = c.store.find("warehouses", "rid", J.s(s, "warehouseId"));
                d.addProperty("warehouseAddress", w == null ? "" : J.s(w, "province", "") + J.s(w, "city", "") + J.s(w, "county", "") + J.s(w, "address", ""));
                if (!in) {
                    BigDecimal wf = Store.sum(J.objs(s.get("infoList")), "warehouseFee"), tf = Store.sum(J.objs(s.get("infoList")), "transportFee");
                    d.addProperty("totalWarehouseFee", wf);
                    d.addProperty("totalTransportFee", tf);
                    d.addProperty("totalFee", wf.add(tf));
                    JsonObject cg = c.store.find("consignees", "consigneerId", J.s(s, "_consigneerId"));
                    d.add("stockUser", cg == null ? null : J.of("name", J.s(cg, "consigneerName"), "mobileNo", J.s(cg, "phone")));
                }
                return d;
            });
        }
        b.on("applets-trace/v1002/traces", USER, c -> c.store.where("traces", t -> J.eq(t, "orderId", c.need("orderId", "单据ID不能为空"))));
    }

    // ---- helpers ----

    static Object categories(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cat : c.store.all("categories")) {
            boolean hit = J.like(J.s(cat, "name"), c.s("searchKey"));
            for (JsonObject ch : J.objs(cat.get("displayCategoryWithChildList"))) hit |= J.like(J.s(ch, "name"), c.s("searchKey"));
            if (hit) out.add(cat);
        }
        return out;
    }

    static JsonObject product(Call c) { return product(c, c.s("productSkuId"), c.s("shopId")); }

    static JsonObject product(Call c, String skuId, String shopId) {
        if (J.empty(skuId)) throw new Fail("商品ID不能为空");
        for (JsonObject p : c.store.all("products"))
            if (skuId.equals(J.s(p, "productSkuId")) && (J.empty(shopId) || shopId.equals(J.s(p, "shopId")))) return p;
        throw new Fail("商品不存在");
    }

    static String shopOfDealer(Call c, String dealerId) {
        for (JsonObject s : c.shops()) if (J.eq(s, "dealerId", dealerId)) return J.s(s, "shopId");
        return "";
    }

    static String units(JsonObject p, int n) {
        int q = Math.max(1, J.i(p, "quantity", 1));
        return q == 1 ? n + J.s(p, "unitName", "") : n / q + J.s(p, "packageName", "") + n % q + J.s(p, "unitName", "");
    }

    static void setStock(JsonObject p, int n) {
        p.addProperty("totalInventory", n);
        p.addProperty("totalwarehouseInventory", n);
        p.addProperty("packageCount", n / Math.max(1, J.i(p, "quantity", 1)));
        p.addProperty("inventory", units(p, n));
        p.addProperty("warehouseInventory", units(p, n));
    }

    static Object shelf(Call c, boolean on) {
        List<String> ids = c.strs("productSkuIdList");
        if (ids.isEmpty()) throw new Fail("请选择商品");
        for (String id : ids) {
            JsonObject p = product(c, id, c.s("shopId"));
            if (on && J.i(p, "state", 0) != 1) throw new Fail("商品未审核通过，不能上架");
            if (on && J.d(p, "sellingPrice").signum() <= 0) throw new Fail("请先设置商品价格");
            p.addProperty("productState", on ? 1 : 0);
        }
        return null;
    }

    /** The editable detail parts of a product (images, sale policy, sale specification), created on first use. */
    static JsonObject detail(JsonObject p) {
        JsonObject d = J.o(p, "_detail");
        if (d != null) return d;
        JsonArray img = J.arr(J.of("num", 1, "image", J.s(p, "imageUrl", "")));
        d = J.of("imgs", J.of("skuImages", img, "skuSlideShowImages", img.deepCopy(), "productSecondTitle", "", "infoImage", J.s(p, "imageUrl", ""), "productIntroduce", ""),
                "policy", J.of("saleProlicyId", J.s(p, "saleProlicyId", ""), "deliveryMode", 1, "productDate", "", "purchaseState", false, "returnType", 0,
                        "returnTypStr", "不支持退货", "salePolicyRuleDTO", J.of("limitRuleId", null, "promotionInfo", "", "ruleBeginTime", "", "ruleEndTime", "",
                                "minPurchaseNum", 1, "limitationNum", null, "intervalDay", null, "permanent", 1), "regionSalePriceList", new JsonArray()),
                "saleSpec", J.of("saleSpecificationId", J.s(p, "saleSpecId", ""), "quantity", J.i(p, "saleQuantity", 1), "minUnit", J.s(p, "unitName", ""),
                        "saleSpecificationName", J.s(p, "saleSpecificationName", ""), "saleUnit", J.s(p, "sellUnit", "")),
                "afterSaleDescription", "");
        p.add("_detail", d);
        return d;
    }

    static Object skuDetail(Call c, JsonObject p) {
        JsonObject d = detail(p), pol = J.o(d, "policy").deepCopy(), spec = J.o(d, "saleSpec").deepCopy();
        boolean onShelf = J.i(p, "productState", 0) == 1;
        JsonObject brand = c.store.find("brands", "brandId", J.s(p, "brandId"));
        JsonObject sku = J.pick(p, "productSkuId", "inventory", "productState", "specificationName", "quantity", "unitName", "packageName", "productName", "imageUrl");
        sku.addProperty("canUpdateImg", !onShelf);
        sku.addProperty("productInfoSpecId", J.i(p, "productInfoSpecId", 0));
        sku.addProperty("firstCategoryName", categoryName(c, J.s(p, "firstCategoryId")));
        sku.addProperty("secondCategoryName", categoryName(c, J.s(p, "secondCategoryId")));
        sku.addProperty("brandName", brand == null ? "" : J.s(brand, "brandName"));
        sku.add("bottleCodes", J.arr(J.s(p, "_barCode", "6900000000000")));
        sku.add("boxCodes", new JsonArray());
        sku.add("suggestedRetailPrice", p.get("sellingPrice"));
        sku.add("suggestedRetailPriceUnit", p.get("priceUnit"));
        sku.addProperty("shelfLiftType", 0);
        sku.addProperty("shelfLiftValue", 12);
        sku.addProperty("shelfLiveUnit", 2);
        sku.add("afterSaleDescription", d.get("afterSaleDescription"));
        for (String k : new String[]{"packageName", "unitName", "sellingPrice", "priceUnit"}) pol.add(k, p.get(k));
        pol.add("saleUnits", J.arr(J.s(p, "packageName", ""), J.s(p, "unitName", "")));
        pol.addProperty("warehouseType", J.i(p, "dealerBusinessType", 1) == 0 ? 2 : 1);
        pol.add("state", p.get("productState"));
        pol.addProperty("regionState", J.a(pol, "regionSalePriceList").size() > 0);
        spec.addProperty("editState", !onShelf);
        JsonArray regions = new JsonArray();
        for (JsonObject r : J.objs(pol.get("regionSalePriceList"))) regions.addAll(J.a(r, "saleRegion"));
        return J.of("productSku", sku, "dealerPcProductImgDTO", J.o(d, "imgs"), "productSalePolicy", pol, "productSaleSpecification", spec, "saleRegions", regions);
    }

    static String categoryName(Call c, String id) {
        for (JsonObject cat : c.store.all("categories")) {
            if (J.eq(cat, "categoryId", id)) return J.s(cat, "name");
            for (JsonObject ch : J.objs(cat.get("displayCategoryWithChildList"))) if (J.eq(ch, "categoryId", id)) return J.s(ch, "name");
        }
        return "";
    }

    /** saveRegionSale (add) and updateRegionSale (edit; regionPrice -1 deletes). */
    static Object regionPrice(Call c, boolean update) {
        JsonObject p = product(c);
        JsonArray list = J.a(J.o(detail(p), "policy"), "regionSalePriceList");
        JsonObject row = null;
        if (update) {
            for (JsonObject r : J.objs(list)) if (J.eq(r, "detailId", c.s("detailId")) && !J.empty(c.s("detailId"))) row = r;
            if (row == null) throw new Fail("区域价格不存在");
            if (c.d("regionPrice").signum() < 0) { list.remove(row); return J.s(row, "detailId"); }
        }
        if (c.d("regionPrice").signum() <= 0) throw new Fail("未填写区域批发价格");
        List<String> ids = c.strs("regionSaleIdList");
        if (ids.isEmpty()) throw new Fail("未选择区域");
        Set<String> counties = new LinkedHashSet<>();
        JsonArray sale = new JsonArray();
        for (String id : ids) {
            JsonObject r = region(c, id, counties);
            if (r == null) throw new Fail("区域不存在：" + id);
            sale.add(r);
        }
        for (JsonObject r : J.objs(list)) {
            if (r == row) continue;
            Set<String> other = new LinkedHashSet<>();
            for (String id : J.strs(r.get("_ids"))) region(c, id, other);
            other.retainAll(counties);
            if (!other.isEmpty()) throw new Fail("所选区域已设置过区域价格");
        }
        if (row == null) { row = J.of("detailId", c.store.id("RD")); list.add(row); }
        row.addProperty("wholesalePrice", c.d("regionPrice"));
        row.addProperty("wholesalePriceUnit", J.s(p, "priceUnit", ""));
        row.add("saleRegion", sale);
        row.add("_ids", J.arr(ids));
        return J.s(row, "detailId");
    }

    /** SaleRegions for a province, city or county id; adds the county ids it covers. */
    static JsonObject region(Call c, String id, Set<String> counties) {
        for (JsonObject prov : c.store.all("regions"))
            for (JsonObject city : J.objs(prov.get("citys")))
                for (JsonObject cn : J.objs(city.get("countys"))) {
                    String area = null;
                    if (id.equals(J.s(prov, "provinceId"))) area = J.s(prov, "provinceName");
                    else if (id.equals(J.s(city, "cityId"))) area = J.s(city, "cityName");
                    else if (id.equals(J.s(cn, "countyId"))) area = J.s(city, "cityName") + J.s(cn, "countyName");
                    if (area == null) continue;
                    for (JsonObject p2 : c.store.all("regions")) for (JsonObject c2 : J.objs(p2.get("citys"))) for (JsonObject n2 : J.objs(c2.get("countys")))
                        if (id.equals(J.s(p2, "provinceId")) || id.equals(J.s(c2, "cityId")) || id.equals(J.s(n2, "countyId"))) counties.add(J.s(n2, "countyId"));
                    return J.of("regionArea", area, "provinceId", J.s(prov, "provinceId"), "areaId", id, "provinceName", J.s(prov, "provinceName"));
                }
        return null;
    }

    /** A new SKU (SkuProductListData) in a shop from a platform product; it waits for review (state 0, productState 3). */
    static JsonObject newSku(Call c, String shopId, JsonObject src) {
        JsonObject shop = null;
        for (JsonObject s : c.shops()) if (shopId.equals(J.s(s, "shopId"))) shop = s;
        if (shop == null) throw new Fail("店铺不存在：" + shopId);
        String id = c.store.id("SKU");
        BigDecimal price = c.d("regularPrice").signum() > 0 ? c.d("regularPrice") : J.d(src, "guidePrice");
        JsonObject p = J.of("id", id, "productSkuId", id, "imageUrl", J.s(src, "imageUrl", ""), "productInfoId", J.s(src, "productInfoId"),
                "productInfoSpecId", J.s(src, "productInfoSpecificationId"), "productState", 3, "originalSequence", null, "brandId", J.s(src, "brandId"),
                "cityId", 420100, "shopId", shopId, "dealerBusinessType", J.i(shop, "dealerBusinessType", 1), "saleProlicyId", c.store.id("SP"),
                "sellingPrice", price, "sales", 0, "priceUnit", J.s(c.in, "regularPriceUnit", J.s(src, "guidePriceUnit", "")), "saleSpecId", c.store.id("SS"),
                "state", 0, "sequence", 0, "productName", J.s(src, "productName"), "firstCategoryId", J.s(src, "firstDisplayCategoryId"),
                "secondCategoryId", J.s(src, "secondDisplayCategoryId"), "totalInventory", 0, "totalwarehouseInventory", 0, "quantity", J.i(src, "quantity", 1),
                "saleQuantity", J.i(src, "quantity", 1), "unitName", J.s(src, "minUnit", ""), "packageName", J.s(src, "maxUnit", ""),
                "specificationName", J.s(src, "specName", ""), "saleSpecificationName", J.s(src, "specName", ""), "sellUnit", J.s(src, "maxUnit", ""),
                "processingReason", "", "refuseReason", "", "policyState", 0, "inventory", "0", "warehouseInventory", "0", "packageCount", 0,
                "productType", 1, "lastUpdateTime", J.now(), "lastUpdateTimeStr", J.now(), "_barCode", J.s(src, "barCode", ""));
        JsonObject spec = c.o("productInfoSpecificationMultiTenantAddDTO");
        if (spec != null) for (String[] k : SIZES) p.add(k[0], J.el(J.d(spec, k[1])));
        setStock(p, 0);
        return p;
    }

    static final String[][] SIZES = {{"psLength", "length"}, {"psWidth", "width"}, {"psHeight", "height"}, {"psWeight", "weight"}};
    /** The fields of a self-built product's SKU row that follow the product when it is saved again. */
    static final String[] ROW = {"sellingPrice", "priceUnit", "firstCategoryId", "secondCategoryId", "quantity", "saleQuantity", "unitName", "packageName",
            "specificationName", "saleSpecificationName", "sellUnit", "lastUpdateTime", "lastUpdateTimeStr", "psLength", "psWidth", "psHeight", "psWeight"};

    /** addProduct / updateProductById: a self-built product (CustomProductDetailData) and its SKU rows (productType 2). */
    static Object saveCustom(Call c, boolean update) {
        String name = c.need("productName", "请输入产品名称");
        if (J.empty(c.s("firstDisplayCategoryId")) || J.empty(c.s("secondDisplayCategoryId"))) throw new Fail("请选择商品分类");
        JsonObject brand = c.store.find("brands", "brandId", c.s("brandId"));
        if (brand == null) throw new Fail("请选择商品品牌");
        if (J.i(c.in, "type", 2) == 2 && J.empty(c.s("imageUrl"))) throw new Fail("请设置商品图片"); // type 1 (保存) may go without one
        JsonObject spec = c.o("productInfoSpecificationMultiTenantAddDTO");
        if (spec == null || J.i(spec, "quantity", 0) <= 0) throw new Fail("请选择包装规格");
        JsonObject d;
        if (update) {
            d = HomeApi.find(c, "customProducts", "id", "商品");
        } else {
            d = J.of("id", c.store.id("CP"), "productInfoId", c.store.id("PI"), "productInfoSpecId", c.store.id("PS"), "lastUpdateTime", System.currentTimeMillis());
            c.store.add("customProducts", d);
        }
        d.addProperty("productName", name);
        d.add("displayFirstCategoryId", c.in.get("firstDisplayCategoryId"));
        d.add("displaySecondCategoryId", c.in.get("secondDisplayCategoryId"));
        d.addProperty("firstCategoryName", categoryName(c, c.s("firstDisplayCategoryId")));
        d.addProperty("secondCategoryName", categoryName(c, c.s("secondDisplayCategoryId")));
        d.addProperty("brandId", J.s(brand, "brandId"));
        d.addProperty("brandName", J.s(brand, "brandName"));
        d.addProperty("imgurl", c.s("imageUrl"));
        d.addProperty("packageName", J.s(spec, "packageName", ""));
        d.addProperty("unitName", J.s(spec, "unitName", ""));
        d.addProperty("quantity", J.i(spec, "quantity", 1));
        d.addProperty("productInfoSpecName", J.s(spec, "name", ""));
        for (String[] k : SIZES) d.add(k[0], J.el(J.d(spec, k[1])));
        d.addProperty("shelfLiftType", c.b("shelfLifeLongTime") ? 1 : 0);
        d.addProperty("shelfLiftValue", J.i(c.in, "monthOfShelfLife", 0));
        d.addProperty("shelfLiveUnit", J.i(c.in, "shelfLifeUnit", 2));
        d.add("suggestedRetailPrice", J.el(J.d(spec, "regularPrice")));
        d.addProperty("suggestedRetailPriceUnit", J.s(spec, "regularPriceUnit", ""));
        d.add("bottleCodes", c.a("bottleCodes").deepCopy());
        d.add("boxCodes", J.a(spec, "boxCodes").deepCopy());
        d.add("noBottleCodeImgs", c.a("noBottleCodeImgs").deepCopy());
        d.add("noBoxCodeImgs", c.a("noBoxCodeImgs").deepCopy());
        int state = J.i(c.in, "type", 2) == 1 ? 4 : 0; // 保存 (type 1) keeps a draft (4 待提交), 提交 waits for review
        d.addProperty("state", state);
        d.addProperty("refuseReason", "");
        d.addProperty("entryBoxCode", J.a(spec, "boxCodes").size() > 0);
        List<String> shops = J.empty(c.s("shopId")) ? List.of() : List.of(c.s("shopId"));
        if (shops.isEmpty() && c.shops().size() > 0) shops = List.of(J.s(c.shops().get(0), "shopId"));
        String id = J.s(d, "id");
        for (String shop : shops) {
            JsonObject p = null;
            for (JsonObject x : c.store.all("products")) if (id.equals(J.s(x, "id")) && shop.equals(J.s(x, "shopId"))) p = x;
            JsonObject src = J.of("productInfoId", J.s(d, "productInfoId"), "productInfoSpecificationId", J.s(d, "productInfoSpecId"), "productName", name,
                    "imageUrl", c.s("imageUrl"), "brandId", J.s(brand, "brandId"), "firstDisplayCategoryId", c.s("firstDisplayCategoryId"),
                    "secondDisplayCategoryId", c.s("secondDisplayCategoryId"), "quantity", J.i(spec, "quantity", 1), "minUnit", J.s(spec, "unitName", ""),
                    "maxUnit", J.s(spec, "packageName", ""), "specName", J.s(spec, "name", ""), "guidePrice", J.d(spec, "regularPrice"), "guidePriceUnit", J.s(spec, "regularPriceUnit", ""));
            JsonObject sku = newSku(c, shop, src);
            if (p == null) {
                p = sku;
                p.addProperty("id", id);
                p.addProperty("productType", 2);
                c.store.add("products", p);
            } else for (String k : ROW) p.add(k, sku.get(k)); // the row shows the saved product as on create
            p.addProperty("productName", name);
            p.addProperty("imageUrl", c.s("imageUrl"));
            p.addProperty("brandId", J.s(brand, "brandId"));
            p.addProperty("state", state);
            p.addProperty("productState", 3);
        }
        d.addProperty("shopId", shops.isEmpty() ? "" : shops.get(0));
        return null;
    }

    /** JpProductChargeData: a product's stock and fees in a warehouse. */
    static JsonObject charge(Call c, JsonObject w, JsonObject p) {
        int total = J.i(p, "totalInventory", 0), q = Math.max(1, J.i(p, "quantity", 1)), pendingIn = 0, pendingOut = 0;
        for (JsonObject s : c.store.where("inStocks", s -> J.i(s, "state", 0) == 11 || J.i(s, "state", 0) == 10))
            for (JsonObject it : J.objs(s.get("infoList"))) if (J.eq(it, "productSkuId", J.s(p, "productSkuId"))) pendingIn += J.i(it, "count", 0);
        for (JsonObject s : c.store.where("outStocks", s -> J.i(s, "state", 0) == 0 || J.i(s, "state", 0) == 2))
            for (JsonObject it : J.objs(s.get("infoList"))) if (J.eq(it, "productSkuId", J.s(p, "productSkuId"))) pendingOut += J.i(it, "count", 0);
        JsonObject brand = c.store.find("brands", "brandId", J.s(p, "brandId"));
        JsonObject fee = c.store.obj("fees");
        return J.of("productSkuId", J.s(p, "productSkuId"), "sales", J.i(p, "sales", 0), "bottleCodes", J.s(p, "_barCode", ""),
                "productChargeId", "PC" + J.s(p, "productSkuId"), "warehouseId", J.i(w, "rid", 0), "productName", J.s(p, "productName"),
                "productSaleSpec", J.s(p, "saleSpecificationName", ""), "productState", J.i(p, "productState", 0), "brandName", brand == null ? "" : J.s(brand, "brandName"),
                "warehouseName", J.s(w, "name"), "firstCategoryName", categoryName(c, J.s(p, "firstCategoryId")),
                "secondCategoryName", categoryName(c, J.s(p, "secondCategoryId")), "productSpecId", J.s(p, "productInfoSpecId"),
                "specificationName", J.s(p, "specificationName", ""), "salePrice", J.d(p, "sellingPrice"), "saleRatio", 100, "priceUnit", J.s(p, "priceUnit", ""),
                "totalInventory", total, "packageCount", total / q, "unitCount", total % q, "quantity", q, "packageName", J.s(p, "packageName", ""),
                "unitName", J.s(p, "unitName", ""), "warehouseCharge", J.d(fee, "warehouseCharge"), "sortingCharge", J.d(fee, "sortingCharge"),
                "transportCharge", J.d(fee, "transportCharge"), "nonCityTransportCharge", J.d(fee, "nonCityTransportCharge"),
                "platFormCharge", J.d(fee, "platFormCharge"), "platState", 1, "chargeSource", 4, "saleableInventory", units(p, Math.max(0, total - pendingOut)),
                "imageUrl", J.s(p, "imageUrl", ""), "pendingStorageNum", units(p, pendingIn), "notShippedNum", units(p, pendingOut), "deliveryNum", units(p, 0),
                "warehouseInventory", units(p, total), "dealerBusinessType", J.i(w, "dealerBusinessType", 1));
    }

    static Object consignee(Call c, JsonObject x) {
        String name = c.need("consigneerName", "请输入提货人姓名"), phone = c.need("phone", "请输入提货人手机号码");
        if (!J.mobile(phone)) throw new Fail("请输入正确的手机号码");
        String idNo = c.s("idNumber", "");
        if (!idNo.isEmpty() && !idNo.matches("\\d{17}[\\dXx]")) throw new Fail("请输入正确的身份证号码");
        if (x == null) {
            x = J.of("consigneerId", c.store.id("CG"), "state", true, "_dealerId", c.s("dealerId", ""));
            c.store.add("consignees", x);
        }
        if (c.b("haveDefault")) for (JsonObject o : c.store.all("consignees")) o.addProperty("haveDefault", false);
        x.addProperty("consigneerName", name);
        x.addProperty("phone", phone);
        x.addProperty("idNumber", idNo);
        x.addProperty("haveDefault", c.b("haveDefault"));
        return null;
    }

    /** addInStock / addOutStock: a stock request waiting for review (in 11 待审核, out 0 待审核). */
    static Object addStock(Call c, boolean in) {
        String time = c.s(in ? "inStockTime" : "pickupTime");
        if (J.empty(time)) throw new Fail(in ? "请选择入库时间" : "请选择出库时间");
        List<JsonObject> items = J.objs(c.a("items"));
        if (items.isEmpty()) throw new Fail(in ? "请选择入库商品" : "请选择出库商品");
        JsonObject w = c.store.find("warehouses", "rid", c.need("wareHouseId", "请选择仓库"));
        if (w == null) throw new Fail("仓库不存在");
        JsonObject cg = null;
        if (!in && J.i(w, "warehouseClass", 1) == 1) {
            cg = c.store.find("consignees", "consigneerId", c.s("consigneerId"));
            if (cg == null) throw new Fail("请选择提货人");
        }
        String orderId = c.store.id(in ? "RK" : "CK");
        JsonArray info = new JsonArray();
        int packages = 0, units = 0;
        for (JsonObject it : items) {
            JsonObject p = product(c, J.s(it, "productSkuId"), null);
            int q = Math.max(1, J.i(p, "quantity", 1)), pc = J.i(it, "packageCount", 0), uc = J.i(it, "unitCount", 0), n = pc * q + uc;
            if (n <= 0) throw new Fail("请填写" + J.s(p, "productName") + "的数量");
            if (!in && n > J.i(p, "totalInventory", 0)) throw new Fail("出库数量不能超过当前商品的库存数量");
            packages += pc;
            units += uc;
            BigDecimal fee = J.d(c.store.obj("fees"), "warehouseCharge").multiply(BigDecimal.valueOf(pc));
            info.add(J.of("stockId", c.store.id("ST"), "productSpecificationId", J.s(p, "productInfoSpecId"), "productSkuId", J.s(p, "productSkuId"),
                    "count", n, "actualCount", 0, "countStr", units(p, n), "actualCountStr", units(p, 0), "productName", J.s(p, "productName"),
                    "productSpec", J.s(p, "specificationName", ""), "packageName", J.s(p, "packageName", ""), "unitName", J.s(p, "unitName", ""),
                    "specQuantity", String.valueOf(q), "packageCount", String.valueOf(pc), "unitCount", uc, "productCount", n, "bottleCodes", J.s(p, "_barCode", ""),
                    "imageUrl", J.s(p, "imageUrl", ""), "warehouseFee", fee, "transportFee", J.d(c.store.obj("fees"), "transportCharge").multiply(BigDecimal.valueOf(pc))));
        }
        c.store.add(in ? "inStocks" : "outStocks", J.of("orderId", orderId, "orderNo", orderId, "dealerId", c.s("dealerId", J.s(w, "dealerId")),
                "mobileNo", J.s(c.user(), "loginUserMobile"), "warehouseId", J.i(w, "rid", 0), "warehouseType", J.i(w, "warehouseClass", 1),
                "warehouseName", J.s(w, "name"), "createTime", J.now(), "inStockTime", in ? time : null, "outStockTime", in ? null : time,
                "totalPackageCount", packages, "totalUnitCount", units, "state", in ? 11 : 0, "stateName", "待审核", "infoList", info,
                "_consigneerId", cg == null ? null : J.s(cg, "consigneerId"), "_shopId", c.s("shopId")));
        trace(c, orderId, in ? 1 : 2, in ? "提交入库申请" : "提交出库申请");
        return null;
    }

    static void trace(Call c, String orderId, int type, String text) {
        c.store.add("traces", J.of("orderId", orderId, "bussinessType", type, "description", text + "（操作人：" + J.s(c.user(), "loginUserName") + "）", "createTime", J.now()));
    }
}
