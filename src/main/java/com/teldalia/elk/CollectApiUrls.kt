/*
 * Holds base addresses of a log collection service for several environments plus two endpoint
 * paths, and joins a base and a path into one request address.
 */
package com.teldalia.elk

class CollectApiUrls {
    companion object {
        const val LOGCOLLECTURL_DEVELOP = "https://logcollection.vendor.example/himalaya-ApiService-LogCollection/"
        const val LOGCOLLECTURL_ONLINE = "https://logcollection.vendor.example/himalaya-ApiService-LogCollection/"
        const val LOGCOLLECTURL_TEST = "https://logcollection.test.vendordev.example/himalaya-ApiService-LogCollection/"
        const val LOGCOLLECTURL_ONLINEPRE = "http://logcollection.pre.vendor.example/himalaya-ApiService-LogCollection/"
        const val LOGCOLLECTURL_TESTPRE = "https://logcollection.release.vendordev.example/himalaya-ApiService-LogCollection/"
        const val LOGCOLLECTURL_DEVELOP_MODE = "https://logcollection.release.vendordev.example/himalaya-ApiService-LogCollection/"
        const val LOGCOLLECTURL_SELFPICK = "https://logcollection.vendor.example/himalaya-ApiService-LogCollection/"

        const val COLLECT_SINGLE = "log/collectSingle"//上报区
        const val COLLECT_LIST = "log/collectList"//上报区
        /**
         * Plain concatenation with no separator added, so the base must end in a slash, as every
         * constant here does; for example LOGCOLLECTURL_TEST with COLLECT_LIST yields the test
         * base followed directly by log/collectList.
         */
        fun getCollectUrl(baseUrl: String, api: String): String {
            return "" + baseUrl + api
        }
    }
}
