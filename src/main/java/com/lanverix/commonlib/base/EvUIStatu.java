/*
 * Lists the four UI states: loading, content, empty and retry.
 */
package com.lanverix.commonlib.base;

/**
 * Description: UI状态
 */
public enum EvUIStatu {

    Loading,

    Content,

    Empty,

    Retry

}
