/*
 * Keeps a process-wide stack of activities that callers push and later finish: the newest one, the
 * first of a given class, or all of them. getInstance must run before pushActivity, since it
 * creates the stack.
 */
package com.callatro.esmartfans.base;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static Stack<Activity> activities;
    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        // A null or empty stack is replaced by a fresh one; a stack that still holds activities is
        // kept.
        if (activities == null || activities.empty()) {
            activities = new Stack<>();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivityOfClass(Class<?> cls) {
        // Iterates oldest first, so only the earliest pushed match is finished.
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                break;
            }
        }
    }

    public void finishTopActivity() {
        if (!activities.empty()) {
            finishActivity(activities.lastElement());
        }
    }

    public void finishActivity(Activity activity) {
        // Null or untracked activities are ignored.
        if (activity != null && activities.contains(activity)) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public void finishAllActivities() {
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            if (null != activities.get(i)) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }
}
