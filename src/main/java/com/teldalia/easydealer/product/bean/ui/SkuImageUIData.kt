package com.teldalia.easydealer.product.bean.ui

import com.teldalia.easydealer.product.bean.result.ProductSkuDetailData

//SKU图片的UI展示数据
data class SkuImageUIData(
    var skuImage: ProductSkuDetailData.DealerPcProductImgDTO.SkuImage =
        ProductSkuDetailData.DealerPcProductImgDTO.SkuImage(),
    var isBuzData: Boolean = true
)
