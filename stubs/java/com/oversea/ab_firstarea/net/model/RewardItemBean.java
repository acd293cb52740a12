/*
 * Stand-in for the publisher SDK's reward of a watched rewarded ad.
 */
package com.oversea.ab_firstarea.net.model;

public class RewardItemBean {
    private final String type;
    private final int amount;

    public RewardItemBean(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "RewardItemBean{type=" + type + ", amount=" + amount + "}";
    }
}
