/*
 * Builds a LocationService whose callback records each outcome as a line of text, then makes two
 * location requests: the first with AMapLocationClient.testLocation holding a fix, the second with
 * it cleared. The main looper is idled after each request so the callback has run before the next
 * step. The test expects exactly two lines, the fix and then the failure code, with no cancel
 * line.
 */
package com.mirito.core.GDmap

import android.Manifest
import android.app.Application
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.mirito.core.GDmap.call.LocationCallback
import com.mirito.core.GDmap.util.LocationService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A location request reports the fix, or the fix's error, to the caller's callback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationServiceTest {
    @Test
    fun aFixOrItsErrorReachesTheCallback() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val seen = ArrayList<String>()
        val service = LocationService.Builder(app, object : LocationCallback() {
            override fun onSuccess(location: AMapLocation) { seen += "fix ${location.latitude},${location.longitude}" }
            override fun onError(location: AMapLocation) { seen += "error ${location.errorCode}" }
            override fun onCancel() { seen += "cancel" }
        }).locationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy).build()
        // Set before startLocation, this decides what the next request yields; 30.58 and 114.27
        // become the line "fix 30.58,114.27".
        AMapLocationClient.testLocation = AMapLocation("gps").apply { latitude = 30.58; longitude = 114.27 }
        service.startLocation()
        ShadowLooper.idleMainLooper()
        // With no location set, the request is expected to fail with ERROR_CODE_FAILURE_LOCATION,
        // which onError records.
        AMapLocationClient.testLocation = null
        service.startLocation()
        ShadowLooper.idleMainLooper()
        service.destroyLocation()
        assertEquals(listOf("fix 30.58,114.27", "error " + AMapLocation.ERROR_CODE_FAILURE_LOCATION), seen)
    }
}
