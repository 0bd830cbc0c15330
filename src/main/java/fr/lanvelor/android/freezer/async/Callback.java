/*
 * A one-method callback that receives the value produced by an asynchronous call.
 */
package fr.lanvelor.android.freezer.async;

/**
 * Result of an asynchronous call, delivered on the looper of the thread that made the call.
 */
public interface Callback<T> {

    void onSuccess(T data);
}
