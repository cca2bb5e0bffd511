/*
 * Stand-in for Google Play services' OnCompleteListener (sign-in services are not rebuilt):
 * called when a Task is complete.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
