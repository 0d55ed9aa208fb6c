package com.callatro.esmartfans.base;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * Tagged event bus. Every instance posts to and listens on one shared bus, so an event posted
 * from one screen reaches the subscribers of every other. Delivery is synchronous, on the posting
 * thread. Each instance keeps its own subscriptions so that unsubscribe() ends only those.
 */
public class RxBus {
    private static final Subject<TaggedEvent, TaggedEvent> BUS =
            new SerializedSubject<>(PublishSubject.<TaggedEvent>create());

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public Subscription subscribe(final String tag, Action1<Object> action) {
        Subscription subscription = BUS
                .filter(new Func1<TaggedEvent, Boolean>() {
                    @Override
                    public Boolean call(TaggedEvent event) {
                        return tag.equals(event.tag);
                    }
                })
                .map(new Func1<TaggedEvent, Object>() {
                    @Override
                    public Object call(TaggedEvent event) {
                        return event.event;
                    }
                })
                .subscribe(action);
        subscriptions.add(subscription);
        return subscription;
    }

    public void post(String tag, Object event) {
        BUS.onNext(new TaggedEvent(tag, event));
    }

    /** Ends the subscriptions made through this instance; the instance can subscribe again. */
    public void unsubscribe() {
        subscriptions.clear();
    }

    private static class TaggedEvent {
        final String tag;
        final Object event;

        TaggedEvent(String tag, Object event) {
            this.tag = tag;
            this.event = event;
        }
    }
}
