/*
 * Stand-in for the publisher SDK's shared constants: the status of the current order.
 */
package com.oversea.ab_firstplatform.statistics;

public class ComConstants {
    /** 4: no order in progress. */
    public static int GETORDER_STATU;
}
