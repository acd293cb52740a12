/*
 * Stand-in for the publisher SDK's callback interface: the listener told that the account was upgraded (bound).
 */
package com.oversea.ab_firstplatform.init;

public interface Lxhw_AccountUpgradeCallback {
    void result();
}
