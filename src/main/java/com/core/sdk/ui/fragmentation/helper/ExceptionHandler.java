/*
 * Callback that Fragmentation.handle calls with a runtime exception from a fragment switch.
 */
package com.core.sdk.ui.fragmentation.helper;

/**
 * 接收Fragment切换时发生的异常。
 */
public interface ExceptionHandler {
    void onException(Exception e);
}
