/*
 * Maps identity document codes (13 to 23, plus 27) to their labels and back through two companion
 * lookups, each comparing the input against every constant in turn. Both lookups fall back to the
 * 中国大陆居民身份证 entry, code 19 with label 居民身份证, for null or unknown input, so a miss looks the same
 * as a real match for that entry.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class AgentIdTypeEnum(var type: String, var value: Int) {

    护照("护照", 13),
    社会保障卡("社会保障卡", 15),
    武装警察身份证件("武装警察身份证件", 16),
    港澳居民往来内地通行证("港澳居民往来内地通行证", 17),
    台湾居民来往大陆通行证("台湾居民来往大陆通行证", 18),
    /**
     * Its type is 居民身份证, not the constant's name, so getByType matches only that shorter label.
     */
    中国大陆居民身份证("居民身份证", 19),
    中国大陆居民户口簿("中国大陆居民户口簿", 20),
    中国大陆居民临时身份证("中国大陆居民临时身份证", 21),
    外国人永久居留身份证("外国人永久居留身份证", 22),
    其他("其他", 23),
    警官证("警官证", 27),
    军人身份证("军人身份证", 14);

    companion object {
        /**
         * For example, getByValue(27) gives 警官证, while getByValue(null) or getByValue(99) gives
         * 居民身份证.
         */
        fun getByValue(value: Int?): String {
            return when (value) {
                护照.value -> 护照.type
                社会保障卡.value -> 社会保障卡.type
                武装警察身份证件.value -> 武装警察身份证件.type
                港澳居民往来内地通行证.value -> 港澳居民往来内地通行证.type
                台湾居民来往大陆通行证.value -> 台湾居民来往大陆通行证.type
                中国大陆居民身份证.value -> 中国大陆居民身份证.type
                中国大陆居民户口簿.value -> 中国大陆居民户口簿.type
                中国大陆居民临时身份证.value -> 中国大陆居民临时身份证.type
                外国人永久居留身份证.value -> 外国人永久居留身份证.type
                其他.value -> 其他.type
                警官证.value -> 警官证.type
                军人身份证.value -> 军人身份证.type
                else -> 中国大陆居民身份证.type
            }
        }
          /**
           * Matching is exact string equality, so getByType("中国大陆居民身份证") hits no branch and still
           * returns 19 through the fallback.
           */
          fun getByType(type: String?): Int {
            return when (type) {
                护照.type ->护照.value
                社会保障卡.type ->社会保障卡.value
                武装警察身份证件.type ->武装警察身份证件.value
                港澳居民往来内地通行证.type ->港澳居民往来内地通行证.value
                台湾居民来往大陆通行证.type ->台湾居民来往大陆通行证.value
                中国大陆居民身份证.type ->中国大陆居民身份证.value
                中国大陆居民户口簿.type ->中国大陆居民户口簿.value
                中国大陆居民临时身份证.type ->中国大陆居民临时身份证.value
                外国人永久居留身份证.type ->外国人永久居留身份证.value
                其他.type ->其他.value
                警官证.type ->警官证.value
                军人身份证.type ->军人身份证.value
                else -> 中国大陆居民身份证.value
            }
        }
    }
}
