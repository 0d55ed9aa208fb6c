package com.callatro.esmartfans.base.mvp;

import rx.Subscription;

public class SubscriptionUtils {
    /**
     * Ends a subscription that is set and still subscribed; null and ended ones are left alone.
     */
    public static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
