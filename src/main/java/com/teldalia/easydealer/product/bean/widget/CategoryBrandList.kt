/*
 * Holds two mutable lists, one of Category and one of Brand, both empty by default; being
 * Serializable, an instance can be written into a Bundle.
 */
package com.teldalia.easydealer.product.bean.widget

import com.mirito.yijingxiao.product.bean.Brand
import com.mirito.yijingxiao.product.bean.Category

import java.io.Serializable

data class CategoryBrandList (
        var categorys :ArrayList<Category> = arrayListOf() ,
        var brands :ArrayList<Brand> = arrayListOf()
): Serializable
