// Stand-in for RxLife-Coroutine (com.ljx.rxlife): a coroutine scope ended with its LifecycleOwner.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class RxLifeScope(owner: LifecycleOwner) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    init {
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) { scope.cancel(); source.lifecycle.removeObserver(this) }
            }
        })
    }

    fun launch(block: suspend CoroutineScope.() -> Unit, onError: ((Throwable) -> Unit)?, onStart: (() -> Unit)?, onFinally: (() -> Unit)?): Job =
        scope.launch {
            try {
                onStart?.invoke()
                block()
            } catch (e: Throwable) {
                onError?.invoke(e)
            } finally {
                onFinally?.invoke()
            }
        }
}

private val scopes = java.util.WeakHashMap<LifecycleOwner, RxLifeScope>()

val LifecycleOwner.rxLifeScope: RxLifeScope
    get() = synchronized(scopes) { scopes.getOrPut(this) { RxLifeScope(this) } }
