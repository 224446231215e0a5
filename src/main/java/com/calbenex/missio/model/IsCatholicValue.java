/*
 * Maps the three display strings "Yes", "No" and "N/A" to enum constants and back: toString
 * returns the text, and fromString looks a constant up by that text.
 */
package com.calbenex.missio.model;

public enum IsCatholicValue {
    YES("Yes"),
    NO("No"),
    NA("N/A");

    private final String value;

    IsCatholicValue(String text) {
        this.value = text;
    }

    public boolean equalsValue(String value) {
        return value == null ? false : this.value.equals(value);
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The match is exact and case-sensitive, so "yes" or null return null.
     */
    public static IsCatholicValue fromString(String text) {
        if (text != null) {
            for (IsCatholicValue candidate : IsCatholicValue.values()) {
                if (candidate.equalsValue(text)) {
                    return candidate;
                }
            }
        }
        return null;
    }
}
