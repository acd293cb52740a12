/*
 * Stand-in for the publisher SDK's rewarded ad callback.
 */
package com.oversea.ab_firstarea.plugin.ad;

import com.oversea.ab_firstarea.net.model.RewardItemBean;

public interface AdCallback {
    /** error is JSON: {"Code":…,"Message":…}. */
    void onAdFailedToLoad(String error);

    void onAdDismissed();

    void onUserEarnedReward(RewardItemBean rewardItemBean);
}
