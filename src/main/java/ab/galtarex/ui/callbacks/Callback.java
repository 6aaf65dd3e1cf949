/*
 * Single-method callback handing one result of type T back to the caller.
 */
package ab.galtarex.ui.callbacks;

/**
 * Receives the result of a piece of work.
 */
public interface Callback<T> {

    void onResult(T result);
}
