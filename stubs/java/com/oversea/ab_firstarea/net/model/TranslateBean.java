/*
 * Stand-in for the publisher SDK's translation result: the two languages and the text.
 */
package com.oversea.ab_firstarea.net.model;

public class TranslateBean {
    private final String from;
    private final String to;
    private final String text;

    public TranslateBean(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }
}
