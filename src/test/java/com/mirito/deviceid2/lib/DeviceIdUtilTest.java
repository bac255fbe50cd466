/*
 * Checks that after DeviceIdUtil.init the id read for the application is neither null nor empty,
 * and that a second read returns the same value; init runs before the first read.
 */
package com.mirito.deviceid2.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device id is made once and read back unchanged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdUtilTest {
    @Test
    public void deviceIdIsStable() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        DeviceIdUtil.init(app);
        String first = DeviceIdUtil.getDeviceId(app);
        assertFalse(first == null || first.isEmpty());
        assertEquals(first, DeviceIdUtil.getDeviceId(app));
    }
}
