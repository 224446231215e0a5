package com.calbenex.missio.util;

/**
 * Card types by the number's leading digits, and their codes as the payment server uses them
 * (cardType of the billing details and of a transaction).
 */
public final class CreditCardUtils {

    /**
     * The three arrays are parallel by index, so a new type needs an entry at the same position in
     * each.
     */
    private static final String[] CODES = {"001", "002", "003", "004", "005", "007"};
    private static final String[] NAMES = {"Visa", "MasterCard", "American Express", "Discover", "Diners Club", "JCB"};
    private static final String[] PREFIXES = {
            "4",
            "5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720",
            "3[47]",
            "6011|65|64[4-9]",
            "30[0-5]|36|38",
            "35(2[89]|[3-8])"
    };

    private CreditCardUtils() {
    }

    /**
     * The type code of a card number given as digits only, or null when no type matches.
     */
    public static String findCardTypeCode(String cardNumber) {
        if (cardNumber != null) {
            for (int i = 0; i < CODES.length; i++) {
                // The whole string must match: a prefix, then digits only. Spaces or dashes fail,
                // while a bare "4" already gives "001".
                if (cardNumber.matches("(" + PREFIXES[i] + ")\\d*")) {
                    return CODES[i];
                }
            }
        }
        return null;
    }

    /**
     * The name of a card type code, or "" for an unknown code.
     */
    public static String findCardNameForCardType(String cardType) {
        for (int i = 0; i < CODES.length; i++) {
            // A null cardType matches nothing, because equals is called on the constant.
            if (CODES[i].equals(cardType)) {
                return NAMES[i];
            }
        }
        return "";
    }
}
