/*
 * Stand-in for the publisher SDK's callback interface: the listener given a gift the player received (id and code).
 */
package com.oversea.ab_firstplatform.init;

public interface Lxhw_GiftGetCallback {
    void onResult(int giftId, String giftCode);
}
