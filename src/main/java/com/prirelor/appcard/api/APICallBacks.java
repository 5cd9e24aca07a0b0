package com.prirelor.appcard.api;

public interface APICallBacks {

    /**
     * The server's answer, or null when the call failed.
     */
    void onTaskCompleted(String result);
}
