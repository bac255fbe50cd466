/*
 * Empty implementation of IAnalytics, which declares no members to implement.
 */
package com.aries.mobi.aani.api.analytics

class AnalyticsImpl: IAnalytics {
}
