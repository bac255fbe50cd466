/*
 * Turns a one-argument function into an Observable that calls it with the given argument on each
 * subscription, emitting its result or thrown error.
 */
package com.aries.mobi.aani

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

fun <T, R> ((T) -> R).getCall(t: T): Observable<R> {
    return Observable.create { o: ObservableEmitter<R> ->
        try {
            o.onNext(invoke(t))
        } catch (e: Throwable) {
            o.onError(e)
        } finally {
            o.onComplete()
        }
    }
}
