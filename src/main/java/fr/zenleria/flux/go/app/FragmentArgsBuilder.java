/*
 * Collects arguments into a Bundle owned by each builder. On build, it attaches that Bundle to the
 * wrapped fragment and returns the same fragment instance. The with methods return the builder for
 * chaining and must be called before build; a repeated key overwrites the earlier value.
 */
package fr.zenleria.flux.go.app;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Convenience explicit builder for attaching arguments to a fragment.
 */
public final class FragmentArgsBuilder<T extends Fragment> {

    private final T fragment;
    private final Bundle args;

    /**
     * Use this instance to start building a FragmentArgsBuilder.
     */
    public static final Factory Companion = new Factory(null);

    public FragmentArgsBuilder(final T fragment) {
        this.fragment = fragment;
        this.args = new Bundle();
    }

    public final T build() {
        fragment.setArguments(args);
        return fragment;
    }

    public final FragmentArgsBuilder<T> withInt(String key, int value) {
        args.putInt(key, value);
        return this;
    }

    public final FragmentArgsBuilder<T> withSerializable(String key, Serializable value) {
        args.putSerializable(key, value);
        return this;
    }

    /**
     * Creates builders for attaching arguments to a fragment.
     */
    public static final class Factory {
        private Factory() {
        }

        public final <T extends Fragment> FragmentArgsBuilder<T> create(T fragment) {
            return new FragmentArgsBuilder<>(fragment);
        }

        /**
         * Public constructor taking an ignored marker, used to create the single Companion with
         * null.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
