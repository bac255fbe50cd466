/*
 * Builds a three-level province, city and county selection tree out of Area subclasses, each
 * wrapping one piece of ProvinceData. Each level gives itemName and itemId from its data, with
 * empty-string fallbacks when the data or field is null, plus its AreaType and a search string.
 * The city and county search strings prepend ancestor names through mParent, and a null parent
 * inserts the text null through the template.
 */
package com.teldalia.easydealer.product.bean.ui

import com.teldalia.easydealer.product.bean.result.ProvinceData
import java.io.Serializable

class ProvinceUIData(var data: ProvinceData? = ProvinceData()) : Area(), Serializable {
    init {
        // The selected flag is copied only once, at construction, so later changes to
        // data.selected are not seen here.
        selected = data?.selected ?: false
    }

    override fun getSerachString(): String {
        return data?.provinceName ?: ""
    }

    override val itemName: String get() = data?.provinceName ?: ""
    override val itemId: String get() = data?.provinceId ?: ""

    override val type: AreaType get() {
        return AreaType.Province
    }

    class CityUIData(var data: ProvinceData.CityData? = ProvinceData.CityData()) : Area(), Serializable {
        init {
            selected = data?.selected ?: false
        }

        override fun getSerachString(): String {
            // Parent name followed by city name, so province A and city B search as "AB".
            return "${mParent?.itemName}${data?.cityName}"
        }

        override val itemName: String get() = data?.cityName ?: ""
        override val itemId: String get() = data?.cityId ?: ""
        override val type: AreaType get() {
            return AreaType.City
        }

        class CountryUIData(var data: ProvinceData.CityData.CountyData? = ProvinceData.CityData.CountyData()) : Area(), Serializable {
            init {
                selected = data?.selected ?: false
            }

            override fun getSerachString(): String {
                // Joins grandparent, parent and county names, giving province, city, county order.
                return "${mParent?.mParent?.itemName}${mParent?.itemName}${data?.countyName}"
            }

            override val itemName: String get() = data?.countyName ?: ""
            override val itemId: String get() = data?.countyId ?: ""
            override val type: AreaType get() {
                return AreaType.Country
            }
        }
    }
}
