package com.belravel.common.android.util;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/** Process-wide event bus: events are delivered on the posting thread to the actions registered for their type. */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public <T> Subscription register(Class<T> eventClass, final Action1<T> onEvent) {
        return mBus.ofType(eventClass).subscribe(new Action1<T>() {
            @Override
            public void call(T event) {
                // A failing action is logged; it stays registered and the bus keeps running.
                try {
                    onEvent.call(event);
                } catch (RuntimeException e) {
                    DLog.e("RxBus action failed for " + event, e);
                }
            }
        });
    }

    public void post(Object event) {
        mBus.onNext(event);
    }
}
