/*
 * Abstract base for a province, city or district node in a parent/child area tree, holding
 * selection flags and shared keyword and id matching.
 */
package com.teldalia.easydealer.product.bean.ui

import java.io.Serializable
import java.util.ArrayList

abstract class Area : Serializable {
    var selected: Boolean = false
    var mIsCurrent: Boolean = false
    var mParent: Area? = null
    var mChilds = ArrayList<Area>()
    abstract val itemId: String
    abstract val itemName: String
    abstract fun getSerachString(): String
    abstract val type: AreaType
    /**
     * True only when no direct child is marked current; grandchildren are not checked, and a node
     * with no children returns true.
     */
    fun isLastSelect(): Boolean {
        mChilds.forEach {
            if (it.mIsCurrent) {
                return false
            }
        }
        return true
    }
    enum class AreaType(var type: Int, var value: String) {
        Province(1, "省"),
        City(2, "市"),
        Country(3, "区")
    }

    companion object {
        /**
         * An area whose itemId is "-1" never matches here or in compareById, even for an empty
         * keyword or the id "-1".
         */
        fun compareByKeyword(keyWord: String, area: Area): Boolean {
            if (area.itemId == "-1") {
                return false
            }
            return area.getSerachString().contains(keyWord)
        }
        fun compareById(id: String, area: Area): Boolean {
            if (area.itemId == "-1") {
                return false
            }
            return area.itemId == id

        }
    }

}
