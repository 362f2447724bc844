/*
 * Holds the global fragment settings in a static instance that builder().install() creates or
 * replaces, and routes exceptions from fragment transactions to the installed handler. Until
 * install runs, or when no handler was set, handle rethrows the exception to its caller.
 */
package com.core.sdk.ui.fragmentation;

import com.core.sdk.ui.fragmentation.helper.ExceptionHandler;

/**
 * Fragment栈的全局设置，由builder().install()装入INSTANCE。
 * Only stack view mode 0 (none) exists here: no stack view is drawn.
 */
public class Fragmentation {
    /**
     * The field is volatile so a handler installed on one thread is seen by handle on another;
     * each install overwrites the previous instance.
     */
    public static volatile Fragmentation INSTANCE;
    private final boolean debug;
    private final ExceptionHandler handler;

    private Fragmentation(FragmentationBuilder builder) {
        debug = builder.debug;
        handler = builder.handler;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    /**
     * 把异常交给装入的ExceptionHandler；未装入或没有handler时抛出。
     */
    static void handle(RuntimeException e) {
        // The field is read once into a local so the null check and the later use see the same
        // instance.
        Fragmentation fragmentation = INSTANCE;
        if (fragmentation == null || fragmentation.handler == null) {
            throw e;
        }
        // Debug only adds a printed stack trace; the handler is called either way.
        if (fragmentation.debug) {
            e.printStackTrace();
        }
        fragmentation.handler.onException(e);
    }

    public static class FragmentationBuilder {
        private boolean debug;
        private ExceptionHandler handler;

        /**
         * The mode argument is accepted and dropped, and the builder is returned so the call chain
         * can continue.
         */
        public FragmentationBuilder stackViewMode(int mode) {
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public FragmentationBuilder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public Fragmentation install() {
            INSTANCE = new Fragmentation(this);
            return INSTANCE;
        }
    }
}
