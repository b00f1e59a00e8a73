// Stand-in for Google Play services (tasks), not the real SDK: told when a task succeeds.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
