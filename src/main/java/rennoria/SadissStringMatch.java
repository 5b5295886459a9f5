/*
 * Finds where a pattern first occurs in a text using a bad-character skip search. The constructor
 * stores both strings, and SadissSearch builds a shift table from the pattern and then slides the
 * pattern along the text, comparing from the right.
 */
package rennoria;

public class SadissStringMatch {

    private final int MAXCHARS = 65536;
    private String text;
    private String pattern;

    public SadissStringMatch(String t, String p) {
        text = t;
        pattern = p;
    }

    int SadissSearch() {
        int n = text.length() - 1;
        int m = pattern.length() - 1;

        // Shift table indexed by character
        int[] d1 = new int[MAXCHARS];

        for (int j = 0; j < MAXCHARS; ++j) {
            d1[j] = m + 1;
        }

        // The last pattern character is left out, so its shift stays m+1. For "abc" the shifts are
        // a→2, b→1, and 3 for every other character.
        for (int i = 0; i < m; ++i) {
            d1[pattern.charAt(i)] = m - i;
        }

        for (int i = 0; i <= m; ++i) {
            System.out.println(".... " + d1[pattern.charAt(i)]);
        }
        
        int i;

        try {
            for (i = m; i <= n; i += d1[text.charAt(i)]) {
                // Compare the pattern backwards against the text ending at i
                int k;
                int j;
                for (k = m, j = i; k >= 0 && pattern.charAt(k) == text.charAt(j); --j, --k) {
                }
                // When k reaches -1, every character has matched and j sits one before the match,
                // so j+1 is the start index.
                if (k == -1) {
                    j++;
                    return j;
                }
                
            }
        } catch (Exception e) {
            // Any exception returns -1, the same result as no match. For example, an empty pattern
            // makes i start at -1.
            System.out.println("SadissSearch: " + e);
            return -1;
        }

        return -1;
    }
}
