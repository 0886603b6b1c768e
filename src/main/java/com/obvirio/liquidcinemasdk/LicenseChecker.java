/*
 * Checks a license key against a device identifier. It reverses a character-level transform on the
 * key and compares the result, optionally along with an expiry timestamp. validate is the entry
 * point; decodeKey chains unscramble, removeMarker and a per-character mapping driven by shift.
 * The return codes are: 0 when the key matches, -1 for empty input, a mismatch or a decode
 * failure, -2 when an expiry has passed, and -3 for the sample key.
 */
package com.obvirio.liquidcinemasdk;

public final class LicenseChecker {

    /**
     * The offset applied by decodeKey's letter and digit mappings.
     */
    private int shift = 5;

    protected final int validate(String licenseKey, String phoneId) {
        try {
            if (licenseKey == null || licenseKey.equals("") ||
                    phoneId == null || phoneId.equals(""))
                return -1;

            // The sample key is rejected before any decoding.
            if (licenseKey.equals("liquidcinema_sdk_sample"))
                return -3;

            String license = decodeKey(licenseKey);

            // Without "##", the whole decoded text must equal phoneId, ignoring case.
            if (!license.contains("##")) {
                if (license.toLowerCase().equals(phoneId.toLowerCase()))
                    return 0;
                else
                    return -1;
            }

            // With "##", only the text before the first separator is compared with phoneId; the
            // text after it is read as an expiry in epoch milliseconds.
            String[] temp = license.split("##");
            if (!temp[0].toLowerCase().equals(phoneId.toLowerCase()))
                return -1;

            try {
                Long expireDate = Long.parseLong(temp[1]);
                long currentDate = System.currentTimeMillis();
                long remaining = expireDate - currentDate;

                // For example, expireDate 5000 against a current time of 6000 gives remaining
                // -1000 and a result of -2.
                if (remaining < 0)
                    return -2;
            } catch (Exception e) {

            }
        } catch (Exception e) {
            // Any other exception, including a null result from decodeKey, yields -1.
            return -1;
        }

        return 0;
    }

    /**
     * Keeps the text before the last "XX". Without that marker, lastIndexOf returns -1, substring
     * throws, and the method returns null.
     */
    private static String removeMarker(String sign) {
        if (sign == null)
            return null;


        try {
            return sign.substring(0, sign.lastIndexOf("XX"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs three in-place passes over the characters and returns null on null input or any index
     * error.
     */
    private static String unscramble(String inputString) {
        if (inputString == null)
            return null;

        try {

            char[] total = inputString.toCharArray();

            // Swaps positions 1, 4, 7 and so on, below length/6, with the characters length/2
            // further along.
            for (int i = 1; i < inputString.length() / 6; i += 3) {
                char tempor = total[i];
                total[i] = total[inputString.length() / 2 + i];
                total[inputString.length() / 2 + i] = tempor;
            }

            // Rotates the odd-indexed characters forward by one odd slot, and the last of them
            // wraps to index 1. For length 6, positions 1, 3, 5 receive the old characters from 5,
            // 1, 3. Both branches walk odd indices.
            if (total.length > 0) {
                char temp;
                if (inputString.length() % 2 == 0) {
                    temp = total[inputString.length() - 1];
                    for (int j = inputString.length() - 1; j >= 0; j = j - 2) {
                        if (j - 2 >= 0)
                            total[j] = total[j - 2];
                        else
                            total[j] = temp;

                    }
                } else {

                    temp = total[inputString.length() - 2];
                    for (int j = inputString.length() - 2; j >= 0; j = j - 2) {
                        if (j - 2 >= 0)
                            total[j] = total[j - 2];
                        else
                            total[j] = temp;

                    }
                }

            }


            // Swaps positions 0, 2, 4 and so on, below length/4, with their mirror positions
            // counted from the end.
            for (int i = 0; i < inputString.length() / 4; i = i + 2) {
                char tempor = total[i];
                total[i] = total[inputString.length() - 1 - i];
                total[inputString.length() - 1 - i] = tempor;
            }

            return new String(total);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when unscrambling or marker removal fails, because the resulting
     * NullPointerException is caught here.
     */
    private String decodeKey(String originalString) {
        try {
            String unscrambleResult = unscramble(originalString);
            String subResult = removeMarker(unscrambleResult);

            char[] a = new char[subResult.length()];

            for (int i = 0; i < subResult.length(); i++) {
                // Characters outside the mapped ranges pass through unchanged.
                int asc = (int) subResult.charAt(i);

                //shifted lower-case letters
                if (asc >= (97 + shift) && asc <= 122)
                    a[i] = (char) (asc - shift);

                    //low digits wrap to the end of the alphabet
                else if (asc >= 48 && asc <= (48 + shift))
                    a[i] = (char) (122 - shift + asc - 48);

                    //F to O map to the digits 0 to 9
                else if (asc >= 70 && asc <= 79)
                    a[i] = (char) (asc - 22);

                else if (asc == 83)
                    a[i] = '.';

                else if (asc == 84)
                    a[i] = ' ';

                else if (asc == 86)
                    a[i] = '_';

                else if (asc == 88)
                    a[i] = '#';

                else
                    a[i] = (char) asc;
            }
            return new String(a);
        } catch (Exception e) {
            return null;
        }
    }
}
