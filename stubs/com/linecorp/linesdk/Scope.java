/*
 * Stand-in for the LINE SDK's Scope (login services are not rebuilt): a permission that the
 * login asks for, by its code.
 */
package com.linecorp.linesdk;

public class Scope {
    public static final Scope PROFILE = new Scope("profile");

    private final String code;

    private Scope(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
