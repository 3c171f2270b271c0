/*
 * Four ad timing options, each paired with a lowercase string code; get maps a code back to its
 * constant.
 */
package com.cynelix.core.models;

public enum EDownloadAdOption {
    BEFORE("przed"), AFTER("po"), NONE("brak"), BOTH("przed_i_po");

    private final String value;

    EDownloadAdOption(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Codes are matched exactly and case-sensitively, and any unrecognised code yields NONE, so
     * "brak" needs no check of its own; a null value throws NullPointerException from equals.
     */
    public static EDownloadAdOption get(String value) {
        if (value.equals("przed"))
            return BEFORE;
        if (value.equals("po"))
            return AFTER;
        if (value.equals("przed_i_po"))
            return BOTH;
        return NONE;
    }
}
