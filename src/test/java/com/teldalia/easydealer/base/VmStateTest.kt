/*
 * Checks how the base layer maps BaseResult values and exceptions into VmState values on a
 * MutableLiveData. It also checks what an observer registered with vmObserverLoading does on a
 * TokenError. The first test feeds one LiveData several results in turn and reads its value after
 * each. The second needs a real MainActivity as lifecycle owner, a saved token and an idle main
 * looper before it inspects the cache and the started activities.
 */
package com.teldalia.easydealer.base

import androidx.lifecycle.MutableLiveData
import com.teldalia.easydealer.base.bean.BaseResult
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.paresVmException
import com.teldalia.easydealer.base.core.paresVmResult
import com.teldalia.easydealer.base.core.vmObserverLoading
import com.teldalia.easydealer.home.view.MainActivity
import com.teldalia.easydealer.login.view.LoginActivity
import com.zensatra.base.state.VmState
import java.net.SocketTimeoutException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The base layer's request states: success, server error, token error, transport error, and the token error's re-login. */
@RunWith(RobolectricTestRunner::class)
class VmStateTest {
    @Test
    fun resultsBecomeStates() {
        val state = MutableLiveData<VmState<String>>()
        // A successful result becomes Success carrying its data field.
        state.paresVmResult(BaseResult(true, "", "", "", "data"))
        assertEquals(VmState.Success("data"), state.value)
        // A failed result with this code yields TokenError rather than Error.
        state.paresVmResult(BaseResult(false, "100102009", "100102009", "", "x"))
        assertTrue(state.value is VmState.TokenError)
        // Any other failure becomes Error, whose errorMsg comes from the result's third argument.
        state.paresVmResult(BaseResult(false, "", "账号或密码错误", "", "x"))
        assertEquals("账号或密码错误", (state.value as VmState.Error).error.errorMsg)
        // A SocketTimeoutException maps to the fixed 网络超时 (network timeout) message.
        state.paresVmException(SocketTimeoutException())
        assertEquals("网络超时", (state.value as VmState.Error).error.errorMsg)
    }

    @Test
    fun tokenErrorClearsTheSessionAndOpensLogin() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        SysCache.getInstance(app).saveToken("stale")
        val state = MutableLiveData<VmState<String>>()
        state.vmObserverLoading(activity) { }
        state.value = VmState.TokenError("100102009")
        // The observer runs on the main looper, so the looper is idled before the token is read.
        ShadowLooper.idleMainLooper()
        assertEquals("", SysCache.getInstance(app).loadToken())
        var next = shadowOf(app).nextStartedActivity
        // Other activities may be started first, so the application's queue is drained until
        // LoginActivity turns up or the queue runs out.
        while (next != null && next.component?.className != LoginActivity::class.java.name) next = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next?.component?.className)
    }
}
