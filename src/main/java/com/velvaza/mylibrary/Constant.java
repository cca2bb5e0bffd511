/*
 * Holds the one log tag string that the library's logging shares.
 */
package com.velvaza.mylibrary;

public class Constant {
    /**
     * The log tag that every file of the library uses.
     */
    public static final String DUMMY_GO_TAG = "DummyGo";
}
