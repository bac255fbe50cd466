package com.teldalia.easydealer.product.bean.ui

import com.teldalia.easydealer.product.bean.result.ProvinceData
import java.io.Serializable

class ProvinceUIData(var data: ProvinceData? = ProvinceData()) : Area(), Serializable {
    init {
        // Starts the Area selection from the server's selected flag. Null data or a null flag
        // starts unselected.
        super.setSelected(data?.selected ?: false)
    }

    override fun getSerachString(): String {
        return data?.provinceName ?: ""
    }

    /**
     * Null data gives an empty name and id rather than null.
     */
    override fun getItemName(): String = data?.provinceName ?: ""
    override fun getItemId(): String = data?.provinceId ?: ""

    override fun getType(): AreaType {
        return AreaType.Province
    }

    class CityUIData(var data: ProvinceData.CityData? = ProvinceData.CityData()) : Area(), Serializable {
        init {
            super.setSelected(data?.selected ?: false)
        }

        override fun getSerachString(): String {
            // The search text is the parent province name followed by the city name, so a search
            // on the province also matches its cities.
            return "${mParent?.getItemName()}${data?.cityName}"
        }

        override fun getItemName(): String = data?.cityName ?: ""
        override fun getItemId(): String = data?.cityId ?: ""
        override fun getType(): AreaType {
            return AreaType.City
        }

        class CountryUIData(var data: ProvinceData.CityData.CountyData? = ProvinceData.CityData.CountyData()) : Area(), Serializable {
            init {
                super.setSelected(data?.selected ?: false)
            }

            override fun getSerachString(): String {
                // The search text is province, city and county names joined with no separator,
                // e.g. 浙江 + 杭州 + 西湖区.
                return "${mParent?.mParent?.getItemName()}${mParent?.getItemName()}${data?.countyName}"
            }

            override fun getItemName(): String = data?.countyName ?: ""
            override fun getItemId(): String = data?.countyId ?: ""
            override fun getType(): AreaType {
                return AreaType.Country
            }
        }
    }
}
