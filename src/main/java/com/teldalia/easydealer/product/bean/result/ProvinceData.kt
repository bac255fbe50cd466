/*
 * Holds a province-city-county region tree where each level has an id, a name and a nullable
 * selected flag.
 */
package com.teldalia.easydealer.product.bean.result

import java.io.Serializable

data class ProvinceData(
    var provinceId: String? = "",
    var provinceName: String? = "",
    var selected: Boolean? = false,
    var citys: ArrayList<CityData>? = ArrayList()
) : Serializable {
    /**
     * Nested levels are Serializable too, so a serialized province carries its whole city and
     * county tree.
     */
    data class CityData(
        var cityId: String? = "",
        var cityName: String? = "",
        var selected: Boolean? = false,
        var countys: ArrayList<CountyData>? = ArrayList()
    ) : Serializable {
        data class CountyData(
            var countyId: String? = "",
            var countyName: String? = "",
            var selected: Boolean? = false
        ) : Serializable
    }
}
