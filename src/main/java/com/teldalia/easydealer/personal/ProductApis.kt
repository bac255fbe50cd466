/*
 * Lists the product, stock, warehouse, consignee and trace request paths as compile-time string
 * constants, one per server action. They are read by name, with no state or call order. The paths
 * are relative and mostly versioned v1002, spread over the applets-product, applets-warehouse,
 * applets-stock and applets-trace prefixes, plus one unversioned apiProductManage path.
 * EDIT_REGION_PRICE and UPDATE_OR_DELETE_AREA_PRICE_DETAIL hold the same path, so region-price
 * edits and region removal both reach one server action.
 */
package com.teldalia.easydealer.personal

/**
 * 商品(产品)
 */
object ProductApis {

    /**
     * These state-change paths all sit under applets-product/v1002; the invalid path ends in a SKU
     * action while the enable and disable paths end in product actions.
     */
    const val ENABLE_INVENTORY = "applets-product/v1002/enableProduct"
    const val INVALID_INVENTORY = "applets-product/v1002/invalidProductSku"
    const val DISABLE_INVENTORY = "applets-product/v1002/disableProduct"
    const val UPDATEINFO_STATE = "applets-product/v1002/updateInfoState"

    const val PRODUCT_SPECSALE_COUNTMAP = "applets-product/v1002/getProductSpecSaleCountMap"

    //修改商品排序
    const val UPDATE_SEQUENCE = "applets-product/v1002/updateSequence"

    /**
     * 修改规格价格
     */
    const val UPDATE_SALE_SPECIFICATION = "applets-product/v1002/updateSaleSpecification"

    /**
     * 增加地区价格
     */
    const val ADD_REGION_PRICE = "applets-product/v1002/saveRegionSale"

    /**
     * 修改地区价格
     */
    const val EDIT_REGION_PRICE = "applets-product/v1002/updateRegionSale"

    /**
     * 修改地区价格跟删除地区的公共方法
     */
    const val UPDATE_OR_DELETE_AREA_PRICE_DETAIL = "applets-product/v1002/updateRegionSale"

    /**
     * 修改商品列表商品销售策略
     */
    const val UPDATE_PRODUCT_SALE_STRATEGY = "applets-product/v1002/updateProduct"

    /**
     * 商品sku详情
     */
    const val GET_PRODUCT_SKU_DETAIL = "applets-product/v1002/getProductSkuDetail"

    /**
     * 查询店铺地区
     */
    const val SHOP_REGION = "applets-product/v1002/shopRegion"

    /**
     * 查询商品排序列表
     */
    const val GET_PRODUCT_SKU_SORT_LIST = "applets-product/v1002/productSequenceList"

    /**
     * 查询sku商品列表
     */
    const val GET_PRODUCT_SKU_LIST = "applets-product/v1002/selectSkuProductList"

    /**
     * 查询规格列表
     */
    const val GET_SPECIFICATION_LIST = "applets-product/v1002/listSpecification"

    /**
     * 查询商品详情
     */
    const val GET_PRODUCT_DETAIL = "applets-product/v1002/applyProductDetail"

    /**
     * 修改收货人
     */
    const val UPDATE_DEALERCON_SIGNEER = "applets-warehouse/v1002/updateDealerconsigneer"

    /**
     * 新增收货人
     */
    const val ADD_DEALERCON_SIGNEER = "applets-warehouse/v1002/addConsigneer"

    /**
     * 查询收货人列表
     */
    const val FIND_CONSIGNEER_LIST = "applets-warehouse/v1002/findConsigneerList"


    /**
     * 修改库存
     */
    const val UPDATE_INVENTORY = "applets-warehouse/v1002/updateFLYStock"

    /**
     * 查询已选商品列表
     */
    const val GET_SELECTED_PRODUCT_SKU_LIST = "applets-product/v1002/listSelectedProductInfo"

    /**
     * 所有品牌
     */
    const val GET_PRODUCT_BRAND_LIST = "applets-product/v1002/listBrand"

    /**
     * 所有分类
     */
    const val GET_PRODUCT_CATEGORY_LIST = "applets-product/v1002/listDisplayCategoryWithChild"

    //修改商品介绍状态
    const val UPDATE_INTRODUCE = "applets-product/v1002/updateIntroduce"

    //新增库存
    const val ADD_IN_STOCK = "applets-warehouse/v1002/addInStock"

    /**
     * Cancelling an in-stock entry goes to applets-stock, whereas ADD_IN_STOCK posts to
     * applets-warehouse, so adding and cancelling use different service prefixes.
     */
    const val CANCEL_IN_STOCK = "applets-stock/v1002/cancelInStock"

    //新增出库
    const val ADD_OUT_STOCK = "applets-warehouse/v1002/addOutStock"

    /**
     * Same split as CANCEL_IN_STOCK: ADD_OUT_STOCK is under applets-warehouse, cancellation under
     * applets-stock.
     */
    const val CANCEL_OUT_STOCK = "applets-stock/v1002/cancelOutStock"

    /**
     * Warehouse list under applets-warehouse, alongside DEALER_WAREHOUSE_LIST.
     */
    const val STOCK_WAREHOUSE_LIST = "applets-warehouse/v1002/stockWareHouseList"

    /**
     * 经销商仓库列表
     */
    const val DEALER_WAREHOUSE_LIST = "applets-warehouse/v1002/dealerWareHouseList"

    /**
     * The in-stock and out-stock lists and their detail paths are all under applets-stock/v1002.
     */
    const val IN_STOCK_LIST = "applets-stock/v1002/inStockList"

    const val OUT_STOCK_LIST = "applets-stock/v1002/outStockList"

    /**
     * Unlike the in-stock and out-stock lists, this detail path is under applets-warehouse.
     */
    const val FLOW_DETAIL = "applets-warehouse/v1002/flowDetail"

    /**
     * Detail counterpart of IN_STOCK_LIST.
     */
    const val IN_STOCK_DETAIL = "applets-stock/v1002/getInStockDetail"

    /**
     * Detail counterpart of OUT_STOCK_LIST.
     */
    const val OUT_STOCK_DETAIL = "applets-stock/v1002/getOutStockDetail"

    //查询轨迹
    const val TRACES = "applets-trace/v1002/traces"

    /**
     * 查询BrandList
     */
    const val GET_IMPORT_BRAND_LIST = "applets-product/v1002/importBrandList"

    /**
     * 查询CategoryList
     */
    const val GET_CATEGORY_LIST = "applets-product/v1002/importListDisplayCategory"

    /**
     * 查询BrandList
     */
    const val GET_CATEGORY_BRAND_LIST = "applets-product/v1002/categoryBelowBrandList"

    /**
     * Import action, alongside the importBrandList and importListDisplayCategory paths above.
     */
    const val GET_IMPORT_PRODUCT = "applets-product/v1002/importProduct"

    //添加产品
    const val GET_ADD_PRODUCT = "applets-product/v1002/addProduct"

    //编辑产品
    const val GET_EDIT_PRODUCT = "applets-product/v1002/updateProductById"

    //添加产品限售规则
    const val ADD_PRODUCT_LIMIT_ATION_RULE = "apiProductManage/addProductLimitationRule"

    //查询商品收费列表
    const val JP_PRODUCT_CHARGE_LIST = "applets-warehouse/v1002/listJpProductCharge"
}
