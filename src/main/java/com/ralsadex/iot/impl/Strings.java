/*
 * Static CharSequence helpers that accept null: searching for any character from a set, with care
 * for surrogate pairs, counting occurrences that do not overlap, and comparing a value against
 * several candidates. The private constructor keeps the class from being instantiated.
 */
package com.ralsadex.iot.impl;

public final class Strings {
    private static final int INDEX_NOT_FOUND = -1;

    private Strings() {
    }

    public static boolean containsAny(CharSequence sequence, CharSequence searchChars) {
        if (searchChars == null) {
            return false;
        } else {
            // A null search set gives false here; a null sequence is handled by the array
            // overload.
            return containsAny(sequence, toCharArray(searchChars));
        }
    }

    public static boolean containsAny(CharSequence sequence, char[] searchChars) {
        // Null or empty input on either side gives false.
        if (!isEmpty(sequence) && !isEmpty(searchChars)) {
            int seqLength = sequence.length();
            int searchLength = searchChars.length;
            int seqLast = seqLength - 1;
            int searchLast = searchLength - 1;

            // Example: for sequence "abc" and search {'x','b'}, at i=1 the 'b' equals
            // searchChars[1], so the result is true.
            for(int i = 0; i < seqLength; ++i) {
                char ch = sequence.charAt(i);

                for(int j = 0; j < searchLength; ++j) {
                    if (searchChars[j] == ch) {
                        if (Character.isHighSurrogate(ch)) {
                            // A matched high surrogate that is the last search character counts as
                            // a match by itself.
                            if (j == searchLast) {
                                return true;
                            }

                            // a surrogate pair only matches if the low surrogate matches too
                            if (i < seqLast && searchChars[j + 1] == sequence.charAt(i + 1)) {
                                return true;
                            }
                        } else {
                            return true;
                        }
                    }
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public static int countMatches(CharSequence sequence, CharSequence sub) {
        if (!isEmpty(sequence) && !isEmpty(sub)) {
            int index = 0;
            int count = 0;

            while(true) {
                // The count skips past each match, so matches never overlap: for "aaaa" and "aa",
                // matches are found at 0 and 2, index then reaches 4, indexOf returns -1, and the
                // result is 2.
                index = indexOf(sequence, sub, index);
                if (index == INDEX_NOT_FOUND) {
                    return count;
                }

                ++count;
                index += sub.length();
            }
        } else {
            return 0;
        }
    }

    public static boolean equalsAny(CharSequence sequence, CharSequence[] candidates) {
        // Two nulls count as equal; a null candidates array with a non-null sequence gives false.
        boolean result = sequence == null && candidates == null;
        if (candidates != null) {
            for(int i = 0; i < candidates.length; ++i) {
                // Once result is true the || short-circuits and later candidates are not compared;
                // before that point a null candidate throws a NullPointerException. Example: "b"
                // against {"a","b"} is false after "a" and true after "b".
                if (!(result || candidates[i].equals(sequence))) {
                    result = false;
                } else {
                    result = true;
                }
            }
        }

        return result;
    }

    private static int indexOf(CharSequence sequence, CharSequence search, int start) {
        // Both arguments are turned into Strings, so a return of -1 (INDEX_NOT_FOUND) means the
        // text was not found.
        return sequence.toString().indexOf(search.toString(), start);
    }

    public static boolean isEmpty(CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }

    private static boolean isEmpty(char[] chars) {
        return chars == null || chars.length == 0;
    }

    private static char[] toCharArray(CharSequence sequence) {
        // Strings use their own array copy; any other CharSequence is copied one char at a time.
        if (sequence instanceof String) {
            return ((String)sequence).toCharArray();
        } else {
            int length = sequence.length();
            char[] chars = new char[sequence.length()];

            for(int i = 0; i < length; ++i) {
                chars[i] = sequence.charAt(i);
            }

            return chars;
        }
    }
}
