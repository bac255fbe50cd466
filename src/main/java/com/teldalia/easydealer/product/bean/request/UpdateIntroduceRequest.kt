/*
 * Carries the data for updating a SKU's introduction text, second title, main image and shop, plus
 * two image lists that reuse the SkuImage type from the SKU detail result.
 */
package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.product.bean.result.ProductSkuDetailData

data class UpdateIntroduceRequest(
    var productSkuId: String = "",
    var imageUrl: String = "",
    var productIntroduce: String = "",
    var productSecondTitle: String = "",
    var shopId: String = "",
    var skuPictures: List<ProductSkuDetailData.DealerPcProductImgDTO.SkuImage> = mutableListOf(),
    var skuSlideShowImgUrlList: List<ProductSkuDetailData.DealerPcProductImgDTO.SkuImage> = mutableListOf(),
)
