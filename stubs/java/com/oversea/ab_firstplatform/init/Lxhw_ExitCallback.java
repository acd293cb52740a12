/*
 * Stand-in for the publisher SDK's callback interface: the listener told when the exit dialog closes.
 */
package com.oversea.ab_firstplatform.init;

public interface Lxhw_ExitCallback {
    void exitResult();
}
