package com.aries.mobi.aani.api.analytics

/**
 * 埋点 的对外接口
 */
interface IAnalytics {
}
