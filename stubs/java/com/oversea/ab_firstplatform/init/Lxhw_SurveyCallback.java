/*
 * Stand-in for the publisher SDK's callback interface: the listener given the statuses of the
 * surveys the player was shown.
 */
package com.oversea.ab_firstplatform.init;

import com.oversea.ab_firstarea.net.model.SurveyBean;

import java.util.List;

public interface Lxhw_SurveyCallback {
    void onResult(List<SurveyBean.SurveyStatusBean> list);
}
