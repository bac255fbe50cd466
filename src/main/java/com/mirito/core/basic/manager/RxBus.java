package com.mirito.core.basic.manager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus: send posts an event; each consumer registered for its type gets it on the main thread.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return instance;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    @SuppressWarnings("unchecked")
    public <T> Disposable register(BusConsumer<T> consumer) {
        return bus.ofType((Class<T>) consumer.eventType())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }
}
