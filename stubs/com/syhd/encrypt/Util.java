// Stand-in for the vendor's request-signing jar (not to be had here): a random nonce.
package com.syhd.encrypt;

import java.security.SecureRandom;

public class Util {
    private static final SecureRandom random = new SecureRandom();

    public static int GetRandom() {
        return 100000 + random.nextInt(900000);
    }
}
