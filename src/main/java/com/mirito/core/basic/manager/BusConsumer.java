package com.mirito.core.basic.manager;

import java.lang.reflect.ParameterizedType;

import io.reactivex.functions.Consumer;

/**
 * An RxBus subscriber: receives the events of the type it is declared with.
 */
public abstract class BusConsumer<T> implements Consumer<T> {

    Class<?> eventType() {
        return (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
