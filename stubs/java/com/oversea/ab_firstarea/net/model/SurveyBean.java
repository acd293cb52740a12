/*
 * Stand-in for the publisher SDK's survey bean: SurveyStatusBean is the status of one survey.
 */
package com.oversea.ab_firstarea.net.model;

public class SurveyBean {

    public static class SurveyStatusBean {
        public static final int STATUS_DONE = 1;

        private final int type;
        private final int status;

        public SurveyStatusBean(int type, int status) {
            this.type = type;
            this.status = status;
        }
    }
}
