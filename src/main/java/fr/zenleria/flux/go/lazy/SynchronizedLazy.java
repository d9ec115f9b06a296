package fr.zenleria.flux.go.lazy;

import kotlin.jvm.functions.Function1;

/**
 * Creates a value from an argument on first access, only once and thread-safely.
 */
public class SynchronizedLazy<T, A> {

    private Function1<? super A, ? extends T> initializer;
    private volatile T value;

    public SynchronizedLazy(Function1<? super A, ? extends T> creator) {
        this.initializer = creator;
    }

    /**
     * Only the argument of the first call that creates the value is used; later arguments are
     * ignored.
     */
    public final T get(A arg) {
        // Read the volatile field once; non-null means the value already exists.
        T typedValue = this.value;
        if (typedValue != null) {
            return typedValue;
        }
        // synchronized block with this
        synchronized (this) {
            // Check again under the lock so two racing callers create the value only once.
            T lockedValue = this.value;
            if (lockedValue == null) {
                lockedValue = this.initializer.invoke(arg);
                this.value = lockedValue;
                // Drop the initializer so whatever it captured can be released.
                this.initializer = null;
            }
            return lockedValue;
        }
    }
}
