package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu SDK's chat source: where in the app a chat was opened.
 */
public class ConsultSource {
    public final String title;

    public ConsultSource(String uri, String title, String custom) {
        this.title = title;
    }
}
