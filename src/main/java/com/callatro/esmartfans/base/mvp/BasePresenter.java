package com.callatro.esmartfans.base.mvp;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds the subscriptions of one screen; release() ends them when the screen is destroyed.
 */
public class BasePresenter {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void release() {
        subscriptions.clear();
    }
}
