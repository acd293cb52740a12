/*
 * Stand-in for the publisher SDK's translation callback: null when there is no translation.
 */
package com.oversea.ab_firstarea.plugin.translate;

import com.oversea.ab_firstarea.net.model.TranslateBean;

public interface TranslateCallback {
    void onResult(TranslateBean tsBean);
}
