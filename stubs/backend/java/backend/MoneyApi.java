// Stand-in backend for the apps: wallet, marketing account, bank card, running water, withdraw/recharge, deposit, arrears, pay password, licences, contracts, files, shop manager.
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import static backend.Backend.USER;

final class MoneyApi {
    private MoneyApi() {}

    static void register(Backend b) {
        b.on("applets-center/v1002/myWallet", USER, c -> wallet(c));
        b.on("applets-pay/v1002/accountInfo", USER, c -> {
            JsonObject w = wallet(c), o = c.store.obj("payAccount").deepCopy();
            o.add("amount", w.get("accountBalance"));
            o.add("desirableBalance", w.get("withdrawableAmount"));
            return o;
        });
        b.on("applets-account/v1002/accountRunningWater", USER, c -> {
            String from = c.s("startTime", ""), to = c.s("endTime", "");
            return c.page(Store.newestFirst(c.store.where("runningWater", r -> J.eq(r, "_changeType", c.i("changeType")) && J.eq(r, "transactionType", c.i("transactionType"))
                    && J.eq(r, "state", c.i("state")) && J.like(J.s(r, "orderNo"), c.s("businessNo"))
                    && (J.like(J.s(r, "orderNo"), c.s("searchKey")) || J.like(J.s(r, "otherName"), c.s("searchKey")) || J.like(J.s(r, "remark"), c.s("searchKey")))
                    && (from.isEmpty() || J.s(r, "createTime", "").compareTo(from) >= 0) && (to.isEmpty() || J.s(r, "createTime", "").compareTo(to + " 23:59:59") <= 0))));
        });
        b.on("applets-account/v1002/applyWithdrawal", USER, c -> {
            BigDecimal amount = c.d("amount");
            if (amount.signum() <= 0) throw new Fail("请输入提现金额");
            JsonObject w = c.store.obj("wallet");
            if (J.i(w, "state", 4) != 1) throw new Fail("请先绑定银行卡再进行提现");
            checkPayPass(c, c.s("payPass"));
            if (amount.compareTo(withdrawable(w)) > 0) throw new Fail("提现金额超过可提现余额");
            w.addProperty("accountBalance", J.d(w, "accountBalance").subtract(amount));
            c.store.list("runningWater").add(J.of("otherName", "提现", "orderNo", c.store.id("TX"), "expenditureStr", "-" + amount.setScale(2),
                    "createTime", J.now(), "marketSerialNumber", "", "remark", "提现至" + bankNameIdNo(w), "imageUrl", "{base}static/withdraw.png",
                    "transactionType", 1, "state", 2, "_changeType", 1));
            return null;
        });
        for (String p : new String[]{"applets-pay/v1002/applyAPPPay", "applets-pay/v1002/applyMarketingAPPPay"}) b.on(p, USER, c -> {
            BigDecimal amount = c.d("amount");
            if (amount.signum() <= 0) throw new Fail("请输入充值金额");
            String no = c.store.id("PAY"), key = c.store.id("AK");
            c.store.add("payments", J.of("paymentNo", no, "amount", amount, "clientIp", c.s("clientIp"), "appTpAppletKey", key, "state", 0, "createTime", J.now(),
                    "account", c.path.endsWith("applyMarketingAPPPay") ? "营销账户" : "结算账户"));
            return J.of("success", true, "message", "", "paymentNo", no, "orderNo", no, "payState", 0, "expense", 0, "lstOrderNo", J.arr(no),
                    "flagAppToApplet", true, "appTpAppletKey", key,
                    "appToAppletParamPack", J.of("appId", c.s("appId", ""), "appletPath", "/pages/user/menu/wechatPay/wechatPay?appTpAppletKey=" + key));
        });
        b.on("applets-settle/v1002/appletsArrears", USER, c -> J.of("totalAmount", Store.sum(HomeApi.unpaidArrears(c.store), "amount"),
                "pageList", c.page(c.store.all("arrears"))));

        // marketing account: the balances follow its records (recharge 1, deduction 2, transfer 3)
        b.on("applets-pay/v1002/marketAccount", USER, c -> marketAccount(c));
        b.on("applets-pay/v1002/marketingRecordList", USER, c -> {
            List<String> types = c.strs("typeList");
            return c.page(Store.newestFirst(c.store.where("marketRecords", r -> J.eq(r, "marketType", c.i("marketType"))
                    && (types.isEmpty() || types.contains(J.s(r, "marketType"))))));
        });
        b.on("applets-pay/v1002/marketTransfer", USER, c -> {
            BigDecimal amount = c.d("amount");
            if (amount.signum() <= 0) throw new Fail("请输入转账金额");
            if (amount.compareTo(J.d(marketAccount(c), "availableAmount")) > 0) throw new Fail("可用余额不足");
            JsonObject w = c.store.obj("wallet");
            w.addProperty("accountBalance", J.d(w, "accountBalance").add(amount));
            String no = c.store.id("MT");
            c.store.add("marketRecords", J.of("marketId", no, "dealerBaseId", J.s(c.user(), "dealerBaseId"), "marketType", 3, "state", 1, "payType", 3,
                    "amount", amount, "remark", "转账至结算账户", "orderNo", no, "payNo", no, "imageUrl", "{base}static/market_3.png", "createTime", J.now(), "lastUpdateTime", J.now()));
            c.store.list("runningWater").add(J.of("otherName", "营销账户转入", "orderNo", no, "expenditureStr", "+" + amount.setScale(2),
                    "createTime", J.now(), "marketSerialNumber", "", "remark", "营销账户转账", "imageUrl", "{base}static/water_0.png",
                    "transactionType", 0, "state", 0, "_changeType", 0));
            return null;
        });
        b.on("applets-pay/v1002/switchCode", USER, c -> J.b(c.store.obj("market"), "switchCode"));
        // bank transfer: amount 0 (switch off) is the dealer's standing transfer order, which collects every transfer that arrives
        b.on("applets-pay/v1002/generateBankPay", USER, c -> {
            BigDecimal amount = c.d("amount");
            JsonObject m = c.store.obj("market"), pay = null;
            if (amount.signum() <= 0 && J.b(m, "switchCode")) throw new Fail("请输入充值金额");
            if (amount.signum() == 0) for (JsonObject o : c.store.where("bankPays", x -> J.d(x, "paymentAmount").signum() == 0)) pay = o;
            if (pay == null) {
                pay = J.of("paymentNo", c.store.id("BP"), "paymentAmount", amount.max(BigDecimal.ZERO), "depositType", c.i("depositType"), "clientIp", c.s("clientIp"),
                        "state", 0, "createTime", J.now(), "paidDetailItems", J.arr());
                c.store.add("bankPays", pay);
            }
            BigDecimal due = J.d(pay, "paymentAmount"), paid = Store.sum(J.objs(pay.get("paidDetailItems")), "amount");
            return J.of("paymentNo", J.s(pay, "paymentNo"), "payState", 0, "expense", "0.00", "bankAccountNo", J.s(m, "bankAccountNo"),
                    "accountName", J.s(m, "accountName"), "openAccountBankName", J.s(m, "openAccountBankName"),
                    "paymentAmount", due, "remainingAmount", due.subtract(paid).max(BigDecimal.ZERO), "hasPaidAmount", paid, "desc", "");
        });
        b.on("applets-pay/v1002/bankPayDetail", USER, c -> {
            JsonObject pay = c.store.find("bankPays", "paymentNo", c.need("paymentNo", "支付单号不能为空"));
            if (pay == null) throw new Fail("支付单不存在");
            List<JsonObject> items = J.objs(pay.get("paidDetailItems"));
            return J.of("paymentNo", J.s(pay, "paymentNo"), "paymentAmount", J.d(pay, "paymentAmount"), "hasPaidAmount", Store.sum(items, "amount"), "paidDetailItems", items);
        });

        // deposit
        b.on("applets-deposit/depositShow", USER, c -> {
            JsonObject d = c.store.obj("deposit").deepCopy();
            List<JsonObject> all = c.store.all("deposits");
            BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
            for (JsonObject x : all) if (J.i(x, "depositType", 0) == 0 || J.i(x, "depositType", 0) == 2) in = in.add(J.d(x, "depositAmount")); else out = out.add(J.d(x, "depositAmount"));
            d.addProperty("totalRecharge", in);
            d.addProperty("totalDeduction", out);
            d.addProperty("dealerName", J.s(c.user(), "dealerName"));
            d.add("deposits", c.page(all).get("dataList"));
            return d;
        });
        b.on("applets-deposit/pay", USER, c -> {
            if (J.i(c.store.obj("wallet"), "state", 4) != 1) return J.of("qRUrl", null);
            String no = c.store.id("DP");
            c.store.add("payments", J.of("paymentNo", no, "depositType", c.i("depositType"), "clientIp", c.s("clientIP"), "state", 0, "createTime", J.now()));
            return J.of("qRUrl", "{base}pay/deposit/" + no + ".html");
        });
        b.on("applets-deposit/depositRecords", USER, c -> {
            List<JsonObject> rows = Store.newestFirst(c.store.where("deposits", d -> J.eq(d, "depositType", c.i("depositType"))
                    && J.eq(d, "state", c.i("state")) && J.eq(d, "dealerId", c.s("dealerId"))));
            return J.of("totalCharge", Store.sum(rows, "depositAmount"), "records", c.page(rows));
        });

        // pay password and bank card
        b.on("applets-base/v1002/setPayPass", USER, c -> {
            JsonObject u = c.user();
            String p = c.s("payPass");
            if (J.empty(p)) throw new Fail("两次输入的支付密码不一致");
            if (!p.matches("\\d{6}")) throw new Fail("支付密码为6位数字");
            c.store.useCode(c.s("identifyingCodeId"), J.s(u, "loginUserMobile"), c.s("validateCode"));
            u.addProperty("_payPassword", p);
            u.addProperty("payPass", 1);
            return null;
        });
        b.on("applets-base/v1002/verifyPaymentPassword", USER, c -> {
            checkPayPass(c, c.s("payPass"));
            return null;
        });
        b.on("applets-account/v1002/unBingAccount", USER, c -> {
            JsonObject w = c.store.obj("wallet");
            if (J.i(w, "state", 4) != 1) throw new Fail("尚未绑定银行卡");
            checkPayPass(c, c.s("payPass"));
            w.addProperty("state", 4);
            for (String k : new String[]{"bankName", "bankCardCode", "bankGeneralName", "legalName", "legalMobile", "legalIdno"}) w.addProperty(k, "");
            return null;
        });
        for (String p : new String[]{"applets-account/v1002/selectAllProvince", "appletsAccount/selectProvinceList"})
            b.on(p, USER, c -> distinct(c.store.all("banks"), o -> J.s(o, "province")));
        for (String p : new String[]{"applets-account/v1002/selectProvinceCityList", "appletsAccount/selectCityList"})
            b.on(p, USER, c -> {
                String prov = c.need("province", "请先选择省");
                return distinct(c.store.where("banks", o -> prov.equals(J.s(o, "province"))), o -> J.s(o, "city"));
            });
        for (String p : new String[]{"applets-account/v1002/selectCityGeneralList", "appletsAccount/selectGeneralNameList"})
            b.on(p, USER, c -> {
                String prov = c.need("province", "请先选择省"), city = c.need("city", "请先选择市");
                return distinct(c.store.where("banks", o -> prov.equals(J.s(o, "province")) && city.equals(J.s(o, "city"))), o -> J.s(o, "generalName"));
            });
        for (String p : new String[]{"applets-account/v1002/selectCityBankPageList", "appletsAccount/selectBankPageList"})
            b.on(p, USER, c -> {
                String prov = c.need("province", "请先选择省"), city = c.need("city", "请先选择市");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject o : c.store.where("banks", o -> prov.equals(J.s(o, "province")) && city.equals(J.s(o, "city"))
                        && J.eq(o, "generalName", c.s("generalName")))) {
                    JsonObject x = o.deepCopy();
                    x.addProperty("dealerBaseId", J.s(c.user(), "dealerBaseId"));
                    out.add(x);
                }
                return out;
            });
        b.on("applets-account/v1002/previewBindBankProtocol", USER, c -> preview(c));
        b.on("applets-account/v1002/previewCompanyAccountContract", USER, c -> preview(c));
        b.on("applets-account/v1002/confirmBindBank", USER, c -> {
            JsonObject pending = c.store.find("bindApplies", "guid", c.need("guid", "请先签署绑卡协议"));
            if (pending == null) throw new Fail("绑卡协议已失效，请重新签署");
            checkPayPass(c, c.s("payPass"));
            JsonObject apply = J.o(pending, "apply"), w = c.store.obj("wallet");
            for (String k : new String[]{"accountType", "bankName", "bankGeneralName", "bankCardCode", "companyName", "legalMobile", "legalIdno", "legalName", "organStr"})
                if (apply.has(k) && !apply.get(k).isJsonNull()) w.add(k, apply.get(k));
            w.addProperty("state", 1);
            w.addProperty("createTime", J.now());
            c.store.remove("bindApplies", pending);
            return null;
        });
        b.on("applets-account/v1002/companyAccountInfo", USER, c -> c.store.obj("publicAccount"));

        // licences, contracts, files
        b.on("applets-center/v1002/paperwork", USER, c -> c.store.obj("paperwork"));
        b.on("applets-center/v1002/paperworkChange", USER, c -> {
            int changed = 0;
            for (String k : new String[]{"businessLicense", "foodLicense"}) {
                JsonObject in = c.o(k);
                if (in == null || J.empty(J.s(in, "companyName")) && J.empty(J.s(in, "code")) && J.empty(J.s(in, "imgUrl"))) continue;
                if (J.empty(J.s(in, "companyName"))) throw new Fail("请输入企业名称");
                if (J.empty(J.s(in, "code"))) throw new Fail(k.equals("foodLicense") ? "请输入许可证编号" : "请输入统一社会信用代码");
                if (J.empty(J.s(in, "legalPerson"))) throw new Fail("请输入法定代表人");
                JsonObject lic = J.sub(c.store.obj("paperwork"), k);
                J.merge(lic, in);
                if (J.empty(J.s(lic, k.equals("foodLicense") ? "flId" : "blId"))) lic.addProperty(k.equals("foodLicense") ? "flId" : "blId", c.store.id("L"));
                lic.addProperty("examineState", 0);
                lic.addProperty("effectiveState", 2);
                changed++;
            }
            if (changed == 0) throw new Fail("请填写证照信息");
            return null;
        });
        b.on("universalApi/recordList", USER, c -> c.store.all("contracts"));
        b.on("universalApi/getSignAuth", USER, c -> {
            JsonObject k = c.store.find("contracts", "flowId", c.need("flowId", "合约流程ID不能为空"));
            if (k == null) throw new Fail("合约不存在");
            return c.base + "sign/" + J.s(k, "flowId") + ".html";
        });
        b.on("saasapi-file/authorization/v1002", USER, c -> {
            String key = c.s("key", "");
            if (key.isEmpty()) key = c.store.id("F") + ".png";
            String url = "{base}ufile/" + key;
            return J.of("authorization", "UCloud stand-in:" + Integer.toHexString((key + c.s("contentMd5", "")).hashCode()), "bucket", "dealer-files",
                    "proxySuffix", "", "fileUrl", url, "uploadUrl", url, "folderName", "", "fileName", key,
                    "contentType", c.s("contentType", "image/png"), "fileLength", c.i("fileLength") == null ? 0 : c.i("fileLength"),
                    "authorizationRequest", J.of("method", c.s("method", "PUT"), "key", key, "contentMd5", c.s("contentMd5", ""), "date", c.s("date", ""),
                            "contentType", c.s("contentType", "image/png"), "fileLength", c.i("fileLength") == null ? 0 : c.i("fileLength"), "putPolicy", c.s("putPolicy", "")));
        });

        // shop manager
        b.on("applets-center/v1002/shopInfo", USER, c -> HomeApi.find(c, "shops", "shopId", "店铺"));
        b.on("applets-center/v1002/updateShop", USER, c -> {
            JsonObject shop = HomeApi.find(c, "shops", "shopId", "店铺");
            // the app sends only what was edited: an empty name or phone list keeps the shop's own
            String name = J.empty(c.s("shopName")) ? J.s(shop, "shopName") : c.s("shopName");
            String tels = J.empty(c.s("serviceTelephone")) ? J.s(shop, "serviceTelephone", "") : c.s("serviceTelephone");
            for (String tel : tels.split(","))
                if (!tel.isBlank() && !J.mobile(tel.trim()) && !tel.trim().matches("0\\d{2,3}-?\\d{7,8}")) throw new Fail("请输入正确的手机号码");
            JsonObject set = c.o("dealerPcShopSetting");
            if (set != null && J.a(set, "imgIntroductionList").size() > 5) throw new Fail("最多上传5张，仅支持(JPG,PNG,GIF)格式");
            shop.addProperty("shopName", name);
            shop.addProperty("serviceTelephone", tels);
            if (!J.empty(c.s("shopLogo"))) shop.addProperty("shopLogo", c.s("shopLogo"));
            if (set != null) {
                set.remove("sttingId");
                if (set.has("announcementDetail")) set.add("announcement", set.get("announcementDetail")); // the notice is shown from announcement
                J.merge(J.sub(shop, "dealerPcShopSetting"), set);
            }
            for (JsonObject a : c.store.all("accounts"))
                for (JsonObject s : J.objs(a.get("dealerInfoList"))) if (J.s(shop, "shopId").equals(J.s(s, "shopId"))) s.addProperty("shopName", name);
            return null;
        });
        b.on("applets-center/v1002/getWarehouseWithSaelRegion", USER, c -> {
            JsonObject w = c.store.find("warehouses", "rid", c.need("warehouseId", "仓库ID不能为空"));
            if (w == null) throw new Fail("仓库不存在");
            return J.of("name", J.s(w, "name", ""), "province", J.s(w, "province", ""), "city", J.s(w, "city", ""), "county", J.s(w, "county", ""),
                    "detailAddress", J.s(w, "address", ""), "conurtySet", distinct(J.objs(w.get("saleRegionList")), r -> J.s(r, "countryName")));
        });
    }

    /** WalletData with the balances computed from the store. */
    static JsonObject wallet(Call c) {
        JsonObject u = c.user(), w = c.store.obj("wallet").deepCopy();
        BigDecimal arrears = Store.sum(HomeApi.unpaidArrears(c.store), "amount"), free = withdrawable(w);
        boolean bound = J.i(w, "state", 4) == 1;
        w.addProperty("payPass", J.i(u, "payPass", 0));
        w.add("depositBalance", c.store.obj("deposit").get("marginBalance"));
        w.addProperty("withdrawableAmount", free);
        w.addProperty("canyouWithdraw", bound && free.signum() > 0);
        w.addProperty("canyouWithdrawText", !bound ? "请先绑定银行卡再进行提现" : free.signum() <= 0 ? "暂无可提现金额" : "");
        w.addProperty("arrearsAmount", arrears);
        w.addProperty("arrearsState", arrears.signum() > 0 ? 2 : 0);
        w.addProperty("bankNameIdNo", bankNameIdNo(w));
        w.addProperty("dealerName", J.s(u, "dealerName"));
        return w;
    }

    /** MarketAccountData: recharges (state 1) less settled deductions (state 2) and transfers; deductions still entered (state 1) are frozen. */
    static JsonObject marketAccount(Call c) {
        BigDecimal balance = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
        for (JsonObject r : c.store.all("marketRecords")) {
            int type = J.i(r, "marketType", 0), state = J.i(r, "state", 0);
            BigDecimal a = J.d(r, "amount");
            if (type == 1 && state == 1) balance = balance.add(a);
            else if (type == 3 || type == 2 && state == 2) balance = balance.subtract(a);
            else if (type == 2 && state == 1) frozen = frozen.add(a);
        }
        return J.of("balanceAmount", balance, "availableAmount", balance.subtract(frozen), "frozenAmount", frozen);
    }

    static BigDecimal withdrawable(JsonObject w) { return J.d(w, "accountBalance").subtract(J.d(w, "freezeParagraph")).max(BigDecimal.ZERO); }

    static String bankNameIdNo(JsonObject w) {
        String card = J.s(w, "bankCardCode", "");
        return card.isEmpty() ? "" : J.s(w, "bankName", "") + "(" + card.substring(Math.max(0, card.length() - 4)) + ")";
    }

    static void checkPayPass(Call c, String pass) {
        JsonObject u = c.user();
        if (J.i(u, "payPass", 0) != 1) throw new Fail("您尚未设置支付密码，请先去设置");
        if (pass == null || !pass.equals(J.s(u, "_payPassword"))) throw new Fail("支付密码错误");
    }

    static List<String> distinct(List<JsonObject> items, Function<JsonObject, String> f) {
        Set<String> s = new LinkedHashSet<>();
        for (JsonObject o : items) { String v = f.apply(o); if (!J.empty(v)) s.add(v); }
        return new ArrayList<>(s);
    }

    /** The bank-binding or company-account agreement to sign; the apply is kept until confirmBindBank. */
    static Object preview(Call c) {
        JsonObject u = c.user(), co = c.store.obj("company");
        JsonObject apply = c.o("dealerAccountApply");
        if (apply == null) throw new Fail("请填写银行卡信息");
        String card = J.s(apply, "bankCardCode", "").replace(" ", "");
        if (!card.matches("\\d{12,19}")) throw new Fail("请输入正确的银行卡号");
        if (J.empty(J.s(apply, "bankName"))) throw new Fail("请选择开户银行");
        if (J.i(apply, "accountType", 0) == 0) {
            if (J.empty(J.s(apply, "legalName"))) throw new Fail("请输入持卡人姓名");
            if (!J.mobile(J.s(apply, "legalMobile"))) throw new Fail("请输入正确的手机号码");
        }
        apply.addProperty("bankCardCode", card);
        apply.addProperty("dealerBaseId", J.s(u, "dealerBaseId"));
        String guid = c.store.id("G");
        c.store.add("bindApplies", J.of("guid", guid, "apply", apply.deepCopy()));
        String company = J.s(apply, "companyName", J.s(co, "companyName"));
        return J.of("dpfName", "银行卡绑定协议.pdf", "pdfName", "银行卡绑定协议.pdf", "thirdId", J.s(u, "dealerBaseId"), "guid", guid,
                "resultHtml", "<html><body><h3>银行卡绑定协议</h3><p>" + company + " 绑定 " + J.s(apply, "bankName") + " " + card + "</p></body></html>",
                "pdfUrl", "{base}files/contract/bind-" + guid + ".pdf",
                "map", J.of("signCompany", company, "sealTime", J.now(), "bankNo", card, "bankName", J.s(apply, "bankName"), "signCode", guid, "signDate", J.day(0)),
                "mobileNo", J.s(apply, "legalMobile", J.s(u, "loginUserMobile")), "dealerAccountApply", apply, "signType", 1,
                "signHttpUrl", "{base}sign/" + guid + ".html", "contractStatus", 0);
    }
}
