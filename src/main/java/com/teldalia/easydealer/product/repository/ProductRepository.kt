/*
 * Wraps the dealer app's product, warehouse, stock and trace server calls as suspend functions
 * that each post one JSON body and return the server's BaseResult envelope. Every method takes the
 * same path: log the resolved URL, build an RxHttp JSON POST with a connect timeout of 60000,
 * attach the os, token and requestSign headers, merge the Gson-serialised request into the body,
 * then suspend on a SimpleParser that turns the response into a typed BaseResult. The class keeps
 * no state between calls. The token and signature come from the shared base.core properties each
 * time a request is built. The calls do not depend on each other and may run in any order, but
 * each one must be called from a coroutine.
 */
package com.teldalia.easydealer.product.repository

import android.util.Log

import com.google.gson.Gson
import com.teldalia.easydealer.base.BaseRepository
import com.teldalia.easydealer.base.bean.BaseResult
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.core.requestSign
import com.teldalia.easydealer.base.core.sysCacheToken
import com.teldalia.easydealer.product.bean.request.AddInStockRequest
import com.teldalia.easydealer.product.bean.request.AddOutStockRequest
import com.teldalia.easydealer.product.bean.request.AddProductLimitationRuleRequest
import com.teldalia.easydealer.product.bean.request.AddProductRequest
import com.teldalia.easydealer.product.bean.request.CancelInStockRequest
import com.teldalia.easydealer.product.bean.request.CancelOutStockRequest
import com.teldalia.easydealer.product.bean.request.CategoryBrandRequest
import com.teldalia.easydealer.product.bean.request.ConsigneerRequest
import com.teldalia.easydealer.product.bean.request.DealerWareHouseListRequest
import com.teldalia.easydealer.product.bean.request.DisableProductSkuRequest
import com.teldalia.easydealer.product.bean.request.EditProductSaleStrategyRequest
import com.teldalia.easydealer.product.bean.request.EditRegionPriceRequest
import com.teldalia.easydealer.product.bean.request.EnableProductSkuRequest
import com.teldalia.easydealer.product.bean.request.FindConsigneerListRequest
import com.teldalia.easydealer.product.bean.request.FlowDetailRequest
import com.teldalia.easydealer.product.bean.request.ImportBrandsRequest
import com.teldalia.easydealer.product.bean.request.ImportCategoryRequest
import com.teldalia.easydealer.product.bean.request.ImportProductRequest
import com.teldalia.easydealer.product.bean.request.ImportSkuProductListRequest
import com.teldalia.easydealer.product.bean.request.ImportSpecificationRequest
import com.teldalia.easydealer.product.bean.request.InvalidProductSkuRequest
import com.teldalia.easydealer.product.bean.request.JpProductChargeListRequest
import com.teldalia.easydealer.product.bean.request.ListBrandRequest
import com.teldalia.easydealer.product.bean.request.ListCateGoryRequest
import com.teldalia.easydealer.product.bean.request.ProductDetailRequest
import com.teldalia.easydealer.product.bean.request.ProductListRequest
import com.teldalia.easydealer.product.bean.request.ProductSkuDetailRequest
import com.teldalia.easydealer.product.bean.request.ProductSpecSaleCountMapRequest
import com.teldalia.easydealer.product.bean.request.ShopRegionRequest
import com.teldalia.easydealer.product.bean.request.SortSkuProductListRequest
import com.teldalia.easydealer.product.bean.request.StockDetailRequest
import com.teldalia.easydealer.product.bean.request.StockListRequest
import com.teldalia.easydealer.product.bean.request.StockWareHouseRequest
import com.teldalia.easydealer.product.bean.request.TracesRequest
import com.teldalia.easydealer.product.bean.request.UpdateFLYStockRequest
import com.teldalia.easydealer.product.bean.request.UpdateInfoStateRequest
import com.teldalia.easydealer.product.bean.request.UpdateIntroduceRequest
import com.teldalia.easydealer.product.bean.request.UpdateRegionSaleRequest
import com.teldalia.easydealer.product.bean.request.UpdateSaleSpecificationRequest
import com.teldalia.easydealer.product.bean.request.UpdateSequenceRequest
import com.teldalia.easydealer.product.bean.result.CategoryBrandData
import com.teldalia.easydealer.product.bean.result.CategoryData
import com.teldalia.easydealer.product.bean.result.CustomProductDetailData
import com.teldalia.easydealer.product.bean.result.DealerWareHouseData
import com.teldalia.easydealer.product.bean.result.FindConsigneerData
import com.teldalia.easydealer.product.bean.result.FlowDetailData
import com.teldalia.easydealer.product.bean.result.ImportProductListData
import com.teldalia.easydealer.product.bean.result.InStockDetailData
import com.teldalia.easydealer.product.bean.result.JpProductChargeData
import com.teldalia.easydealer.product.bean.result.OutStockDetailData
import com.teldalia.easydealer.product.bean.result.ProductSkuDetailData
import com.teldalia.easydealer.product.bean.result.ProvinceData
import com.teldalia.easydealer.product.bean.result.SkuProductListData
import com.teldalia.easydealer.product.bean.result.SpecificationData
import com.teldalia.easydealer.product.bean.result.StockListData
import com.teldalia.easydealer.product.bean.result.StockWareHouseData
import com.teldalia.easydealer.product.bean.result.TracesData

import java.util.ArrayList
import java.util.HashMap

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.RxHttpJsonParam
import rxhttp.wrapper.parse.SimpleParser

/**
 * Has no fields of its own, and each method builds and awaits exactly one request, so one instance
 * can serve many callers. No method catches anything, so network or parse failures reach the
 * caller as exceptions thrown from await().
 */
class ProductRepository : BaseRepository() {

    /**
     * Fetches the display categories offered for import as one unpaged list. BaseUrl.get is called
     * twice with the same path, once for the log and once for the request, so a path change must
     * be made in both places or the log will show a different URL from the one used.
     */
    suspend fun listImportCategorys(requestImport: ImportCategoryRequest): BaseResult<ArrayList<CategoryData>> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/importListDisplayCategory"))
        // The header and body steps only configure the builder; nothing is sent until
        // toParser(...).await() below. addAll takes the request as a JSON string and merges its
        // top-level members into the body. Gson leaves out null fields by default, so an unset
        // request property is missing from the JSON rather than sent as null.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/importListDisplayCategory"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(requestImport))
        // The anonymous SimpleParser subclass keeps the full generic type, BaseResult of ArrayList
        // of CategoryData, available at runtime. A plain SimpleParser instance would lose the
        // element type to erasure. await() suspends the caller until the body is parsed.
        return param.toParser<BaseResult<ArrayList<CategoryData>>>(
            object :
                SimpleParser<BaseResult<ArrayList<CategoryData>>>() {}).await()
    }

    //获取分类关联品牌列表
    suspend fun listCategoryBrand(request: CategoryBrandRequest): BaseResult<ArrayList<CategoryBrandData>> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/categoryBelowBrandList"))
        // Same chain as the import category call, with only the path and request type changed. A
        // change to the headers or the timeout has to be repeated in every method here to keep
        // them in step. sysCacheToken and requestSign are read at this point, when each call
        // builds its request.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/categoryBelowBrandList"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        // Entries parse as CategoryBrandData, the type whose nested Brand class the brand-only
        // lists below use.
        return param.toParser<BaseResult<ArrayList<CategoryBrandData>>>(
            object :
                SimpleParser<BaseResult<ArrayList<CategoryBrandData>>>() {}).await()
    }
    //获取分页查询SKU产品列表
    suspend fun listProductSku(request: ProductListRequest): BaseResult<PageData<SkuProductListData>> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/selectSkuProductList"))
        // Any page number or size must come from the ProductListRequest, because this method adds
        // no paging values of its own.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/selectSkuProductList"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        // Rows are SkuProductListData inside PageData. listSortProductSku below parses the same
        // type, so rows from either call have the same shape.
        return param.toParser<BaseResult<PageData<SkuProductListData>>>(
            object :
                SimpleParser<BaseResult<PageData<SkuProductListData>>>() {}).await()
    }

    //分页查询经销商商品排序列表
    suspend fun listSortProductSku(request: SortSkuProductListRequest): BaseResult<PageData<SkuProductListData>> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/productSequenceList"))
        // Reads the dealer's ordering list. updateSequence below is the write side, posting the
        // arrangement once the user has moved items.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/productSequenceList"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        // Parsed the same way as listProductSku; only the endpoint and request type differ.
        return param.toParser<BaseResult<PageData<SkuProductListData>>>(
            object :
                SimpleParser<BaseResult<PageData<SkuProductListData>>>() {}).await()
    }
    //批量修改自定义排列（保存用户上下移动后的最终排列）
    suspend fun updateSequence(request: UpdateSequenceRequest): BaseResult<Any> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/updateSequence"))
        // Sends the whole final arrangement in one request, and this method does not split it into
        // smaller requests.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/updateSequence"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        // With Any as the data type, Gson turns a JSON object in the data field into a map and any
        // JSON number into a Double. A caller that reads the data gets those types, not a bean.
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

    //获取分页查询已勾选的产品列表
    suspend fun listImportProduct(request: ImportSkuProductListRequest): BaseResult<PageData<ImportProductListData>> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/listSelectedProductInfo"))
        // Returns only the already ticked products, a page at a time. The row type is
        // ImportProductListData, not the SKU row type used by the list calls above.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/listSelectedProductInfo"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        // The type argument to toParser is left out and inferred from the SimpleParser subclass,
        // which gives the same parsed type as writing it out.
        return param.toParser(
            object :
                SimpleParser<BaseResult<PageData<ImportProductListData>>>() {}).await()
    }


    //获取品牌列表，这个接口有分页。
    suspend fun listImportBrands(request: ImportBrandsRequest): BaseResult<PageData<CategoryBrandData.Brand>> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/importBrandList"))
        // Unlike listBrands below, this brand endpoint is paged, so the result is a PageData of
        // Brand rather than a plain list.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/importBrandList"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        // Uses the same inference as listImportProduct. The page entries are the nested Brand
        // class of CategoryBrandData.
        return param.toParser(
            object :
                SimpleParser<BaseResult<PageData<CategoryBrandData.Brand>>>() {}).await()
    }

    //导入产品接口
    suspend fun importProduct(request: ImportProductRequest): BaseResult<Any> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/importProduct"))
        // The body is whatever ImportProductRequest serialises to. Renaming a field there changes
        // the JSON key the server receives, unless that field carries a Gson name annotation.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/importProduct"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

    //查询规格列表，这个接口没有分页。
    suspend fun listSpecification(request: ImportSpecificationRequest): BaseResult<ArrayList<SpecificationData>> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/listSpecification"))
        // Returns the whole specification set at once, because there is no page argument to walk
        // through.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/listSpecification"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<ArrayList<SpecificationData>>>(
            object :
                SimpleParser<BaseResult<ArrayList<SpecificationData>>>() {}).await()
    }

    //查询品牌列表，这个接口没有分页。
    suspend fun listBrands(request: ListBrandRequest): BaseResult<ArrayList<CategoryBrandData.Brand>> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/listBrand"))
        // Unpaged counterpart of listImportBrands. Both calls parse entries into
        // CategoryBrandData.Brand, so brand rows from either call have the same shape.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/listBrand"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<ArrayList<CategoryBrandData.Brand>>>(
            object :
                SimpleParser<BaseResult<ArrayList<CategoryBrandData.Brand>>>() {}).await()
    }

    //展示类目及其子类目列表
    suspend fun listCategorys(request: ListCateGoryRequest): BaseResult<ArrayList<CategoryData>> {
        // Parses into the same ArrayList of CategoryData as listImportCategorys, so code that
        // handles one category result can also take the other.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/listDisplayCategoryWithChild"))
        //数据解析方式-简单解析有返回参数的接口
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/listDisplayCategoryWithChild"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<ArrayList<CategoryData>>>(
            object :
                SimpleParser<BaseResult<ArrayList<CategoryData>>>() {}).await()
    }

    //查询自定义产品详情
    suspend fun getProductDetail(request: ProductDetailRequest): BaseResult<CustomProductDetailData> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/applyProductDetail"))
        // Loads one custom product's detail as a single object, not a list or page.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/applyProductDetail"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<CustomProductDetailData>>(
            object :
                SimpleParser<BaseResult<CustomProductDetailData>>() {}).await()
    }

    //创建自定义产品
    suspend fun addProduct(request: AddProductRequest): BaseResult<Any> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/addProduct"))
        // Creates a product from an AddProductRequest. editProduct below posts the same type to a
        // different path, so only the path decides between create and update.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/addProduct"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

    //修改自定义产品
    suspend fun editProduct(request: AddProductRequest): BaseResult<Any> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/updateProductById"))
        // Adds no product id of its own, so the product to change must be named inside the
        // AddProductRequest itself.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/updateProductById"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

    /**
     * Fetches one SKU's detail as a single ProductSkuDetailData. Like the other methods, it needs
     * a coroutine and throws from await() on failure; it never returns null, because the return
     * type is non-nullable.
     */
    suspend fun getProductSkuDetail(request: ProductSkuDetailRequest): BaseResult<ProductSkuDetailData> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/getProductSkuDetail"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/getProductSkuDetail"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<ProductSkuDetailData>>(
            object :
                SimpleParser<BaseResult<ProductSkuDetailData>>() {}).await()
    }

    //修改&删除商品的区域价格
    suspend fun updateOrDeleteAreaPrice(request: UpdateRegionSaleRequest): BaseResult<Any> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/updateRegionSale"))
        // Posts to updateRegionSale, the same path editRegionPrice uses below, but with an
        // UpdateRegionSaleRequest body. Both changing and deleting go through this one call, so
        // the outcome depends on the request contents.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/updateRegionSale"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        // Data is untyped, as with the other write calls here.
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

    //修改产品销售策略
    suspend fun updateProductSaleStrategy(request: EditProductSaleStrategyRequest): BaseResult<Any> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/updateProduct"))
        // The path is updateProduct, which is not the updateProductById path used by editProduct.
        // Mixing the two up would send a sale-strategy body to the product edit endpoint.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/updateProduct"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

    //保存分销商品的商品限售规则
    suspend fun addProductLimitAtionRule(request: AddProductLimitationRuleRequest): BaseResult<String> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("apiProductManage/addProductLimitationRule"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("apiProductManage/addProductLimitationRule"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        // Data is parsed as a String rather than Any, so the server's data field is read as a JSON
        // string. A JSON object there makes Gson throw, and the failure comes out of await().
        return param.toParser<BaseResult<String>>(
            object :
                SimpleParser<BaseResult<String>>() {}).await()
    }

    //编辑保存经销商产品介绍
    suspend fun updateProductIntroduce(request: UpdateIntroduceRequest): BaseResult<Any> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/updateIntroduce"))
        // The body is the serialised UpdateIntroduceRequest, and this method adds nothing to it.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/updateIntroduce"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }
    //商品新增区域价格
    suspend fun addRegionPrice(request: EditRegionPriceRequest): BaseResult<Any> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/saveRegionSale"))
        // Adding a region price uses saveRegionSale, while editRegionPrice below sends the same
        // EditRegionPriceRequest type to updateRegionSale. One request object can therefore feed
        // either call.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/saveRegionSale"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

    //商品修改区域价格
    suspend fun editRegionPrice(request: EditRegionPriceRequest): BaseResult<Any> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/updateRegionSale"))
        // Same path as updateOrDeleteAreaPrice above, but the body comes from
        // EditRegionPriceRequest. The two request types serialise separately, so the keys the
        // server receives depend on which method is called.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/updateRegionSale"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }
    //获取商品数量
    suspend fun getProductSpecSaleCountMap(request: ProductSpecSaleCountMapRequest): BaseResult<HashMap<String, Float>> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/getProductSpecSaleCountMap"))
        // Map values are parsed as Float. A JSON count of 3 becomes 3.0f, but Float holds about
        // seven significant digits, so 16777217 would arrive as 16777216.0f.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/getProductSpecSaleCountMap"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        // Gson fills a HashMap keyed by the JSON object's property names. A duplicate key in the
        // response makes Gson throw instead of keeping either value.
        return param.toParser<BaseResult<HashMap<String, Float>>>(
            object :
                SimpleParser<BaseResult<HashMap<String, Float>>>() {}).await()
    }
    //商品区域列表
    suspend fun listShopRegion(request: ShopRegionRequest): BaseResult<ArrayList<ProvinceData>> {
        //数据解析方式-简单解析有返回参数的接口
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/shopRegion"))
        // Regions arrive as ProvinceData entries in one unpaged list.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/shopRegion"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<ArrayList<ProvinceData>>>(
            object :
                SimpleParser<BaseResult<ArrayList<ProvinceData>>>() {}).await()
    }

    //修改销售规格
    suspend fun updateSaleSpecification(request: UpdateSaleSpecificationRequest): BaseResult<Any> {
        // Changes the sale specification in one POST, with the response data left untyped.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/updateSaleSpecification"))
        // Built the same way as every call above, with the same timeout, headers and JSON merge.
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/updateSaleSpecification"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }
    //更新库存
    suspend fun updateFLYStock(request: UpdateFLYStockRequest): BaseResult<Any> {
        // First warehouse call: the path moves to the applets-warehouse service, while the
        // headers, timeout and parsing stay the same as for the product calls.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-warehouse/v1002/updateFLYStock"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-warehouse/v1002/updateFLYStock"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        // Only the envelope type is fixed here; the data stays untyped.
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

    //作废商品
    suspend fun invalidProductSku(request: InvalidProductSkuRequest): BaseResult<Any> {
        // Marks a SKU invalid. enableProductSku and disableProductSku below are the other state
        // changes, each with its own path and request type.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/invalidProductSku"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/invalidProductSku"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

    //修改详情页启用停用的参数
    suspend fun updateInfoState(request: UpdateInfoStateRequest): BaseResult<Any> {
        // Sends the detail-page on/off parameters as one untyped write.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/updateInfoState"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/updateInfoState"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

    //启用商品
    suspend fun enableProductSku(request: EnableProductSkuRequest): BaseResult<Any> {
        // Enable and disable use separate paths and request types rather than one call with a
        // flag. The state to set is chosen by which method is called.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/enableProduct"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/enableProduct"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

    //停用商品
    suspend fun disableProductSku(request: DisableProductSkuRequest): BaseResult<Any> {
        // Mirror of enableProductSku on the disableProduct path.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-product/v1002/disableProduct"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-product/v1002/disableProduct"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }
    //获取经销商仓库列表
    suspend fun listDealerWareHouse(request: DealerWareHouseListRequest): BaseResult<ArrayList<DealerWareHouseData>> {
        // Returns the dealer's warehouses as one unpaged list. stockWareHouseList at the end of
        // the class uses another path and returns another type, StockWareHouseData.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-warehouse/v1002/dealerWareHouseList"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-warehouse/v1002/dealerWareHouseList"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<ArrayList<DealerWareHouseData>>>(
            object :
                SimpleParser<BaseResult<ArrayList<DealerWareHouseData>>>() {}).await()
    }
    //批量出库
    suspend fun addOutStock(request: AddOutStockRequest): BaseResult<Any> {
        // Posts the whole batch in one request, so the server receives every line together.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-warehouse/v1002/addOutStock"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-warehouse/v1002/addOutStock"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

    //批量入库
    suspend fun addInStock(request: AddInStockRequest): BaseResult<Any> {
        // Same shape as addOutStock, sent to the addInStock path with its own request type.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-warehouse/v1002/addInStock"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-warehouse/v1002/addInStock"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

    //分页查询收货人
    suspend fun findConsigneerList(request: FindConsigneerListRequest): BaseResult<PageData<FindConsigneerData>> {
        // Paged lookup of consignees. addConsigneer and updateDealerconSigneer below write entries
        // using one shared ConsigneerRequest type.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-warehouse/v1002/findConsigneerList"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-warehouse/v1002/findConsigneerList"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<PageData<FindConsigneerData>>>(
            object :
                SimpleParser<BaseResult<PageData<FindConsigneerData>>>() {}).await()
    }

    //根据入库出库流水单获取入库出库流水单详情信息
    suspend fun flowDetail(request: FlowDetailRequest): BaseResult<PageData<FlowDetailData>> {
        // Although it fetches a detail, the result is a PageData of FlowDetailData, so the detail
        // lines come back as pages rather than one object.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-warehouse/v1002/flowDetail"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-warehouse/v1002/flowDetail"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<PageData<FlowDetailData>>>(
            object :
                SimpleParser<BaseResult<PageData<FlowDetailData>>>() {}).await()
    }

    //获取追踪信息列表
    suspend fun traces(request: TracesRequest): BaseResult<ArrayList<TracesData>> {
        // The only call on the applets-trace service; it returns trace entries as one unpaged
        // list.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-trace/v1002/traces"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-trace/v1002/traces"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<ArrayList<TracesData>>>(
            object :
                SimpleParser<BaseResult<ArrayList<TracesData>>>() {}).await()
    }

    //新增收货信息接口
    suspend fun addConsigneer(request: ConsigneerRequest): BaseResult<Any> {
        // Add and update share ConsigneerRequest and differ only in path.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-warehouse/v1002/addConsigneer"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-warehouse/v1002/addConsigneer"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

    //修改收货信息接口
    suspend fun updateDealerconSigneer(request: ConsigneerRequest): BaseResult<Any> {
        // The path is spelled updateDealerconsigneer, with casing that matches neither this method
        // name nor addConsigneer, so it must be copied exactly as written.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-warehouse/v1002/updateDealerconsigneer"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-warehouse/v1002/updateDealerconsigneer"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

    //分页查询计费库存数据表信息
    suspend fun listJpProductCharge(request: JpProductChargeListRequest): BaseResult<PageData<JpProductChargeData>> {
        // Paged list of charge stock rows from the warehouse service.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-warehouse/v1002/listJpProductCharge"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-warehouse/v1002/listJpProductCharge"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<PageData<JpProductChargeData>>>(
            object :
                SimpleParser<BaseResult<PageData<JpProductChargeData>>>() {}).await()
    }

    //获取入库流水单列表
    suspend fun inStockList(request: StockListRequest): BaseResult<PageData<StockListData>> {
        // The applets-stock calls start here. inStockList and outStockList take the same
        // StockListRequest and return the same row type, and only the path chooses in or out.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-stock/v1002/inStockList"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-stock/v1002/inStockList"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<PageData<StockListData>>>(
            object :
                SimpleParser<BaseResult<PageData<StockListData>>>() {}).await()
    }

    //获取出库流水单列表
    suspend fun outStockList(request: StockListRequest): BaseResult<PageData<StockListData>> {
        // Same request and row types as inStockList, so one list screen can drive either
        // direction.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-stock/v1002/outStockList"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-stock/v1002/outStockList"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<PageData<StockListData>>>(
            object :
                SimpleParser<BaseResult<PageData<StockListData>>>() {}).await()
    }

    //作废入库流水单
    suspend fun cancelInStock(request: CancelInStockRequest): BaseResult<Any> {
        // Voids an in-stock flow record. The out-stock version below needs its own
        // CancelOutStockRequest type, so the two request objects cannot be swapped.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-stock/v1002/cancelInStock"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-stock/v1002/cancelInStock"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

    //作废出库流水单
    suspend fun cancelOutStock(request: CancelOutStockRequest): BaseResult<Any> {
        // Paired with cancelInStock; only the path and request type differ.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-stock/v1002/cancelOutStock"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-stock/v1002/cancelOutStock"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<Any>>(
            object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

    //获入库流水单详情
    suspend fun getInStockDetail(request: StockDetailRequest): BaseResult<InStockDetailData> {
        // Both stock detail calls take StockDetailRequest but parse different result types:
        // InStockDetailData here and OutStockDetailData below. The method chosen must match the
        // record's direction, or the fields will not line up with the response.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-stock/v1002/getInStockDetail"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-stock/v1002/getInStockDetail"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<InStockDetailData>>(
            object :
                SimpleParser<BaseResult<InStockDetailData>>() {}).await()
    }

    //获出库流水单详情
    suspend fun getOutStockDetail(request: StockDetailRequest): BaseResult<OutStockDetailData> {
        // Out-stock counterpart of getInStockDetail, using the same request type.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-stock/v1002/getOutStockDetail"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-stock/v1002/getOutStockDetail"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        return param.toParser<BaseResult<OutStockDetailData>>(
            object :
                SimpleParser<BaseResult<OutStockDetailData>>() {}).await()
    }
    //获取仓库列表
    suspend fun stockWareHouseList(request: StockWareHouseRequest): BaseResult<ArrayList<StockWareHouseData>> {
        // Last call, back on the warehouse service. Its path and StockWareHouseData type differ
        // from listDealerWareHouse, so the two warehouse lists are not interchangeable.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-warehouse/v1002/stockWareHouseList"))
        val param: RxHttpJsonParam =
            RxHttp.postJson(BaseUrl.get("applets-warehouse/v1002/stockWareHouseList"))
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", sysCacheToken)
                .addHeader("requestSign", requestSign)
                .addAll(Gson().toJson(request))
        // Returns the whole warehouse set in one list, with no paging.
        return param.toParser<BaseResult<ArrayList<StockWareHouseData>>>(
            object :
                SimpleParser<BaseResult<ArrayList<StockWareHouseData>>>() {}).await()
    }
}
