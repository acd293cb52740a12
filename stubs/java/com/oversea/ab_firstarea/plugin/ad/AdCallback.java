/*
 * Stand-in for the publisher SDK's rewarded ad callback.
 */
package com.oversea.ab_firstarea.plugin.ad;

import com.oversea.ab_firstarea.net.model.RewardItemBean;

public interface AdCallback {
    /** s is JSON: {"Code":…,"Message":…}. */
    void onAdFailedToLoad(String s);

    void onAdDismissed();

    void onUserEarnedReward(RewardItemBean rewardItemBean);
}
