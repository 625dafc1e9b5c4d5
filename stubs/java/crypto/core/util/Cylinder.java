// Stand-in for the outside decryption library that the app calls to decode its hidden
// configuration. It decodes nothing: every call is refused, so each hidden value stays null.
package crypto.core.util;

import java.security.GeneralSecurityException;

public final class Cylinder {
    private Cylinder() {
    }

    public static String decrypt(String value, String secret) throws GeneralSecurityException {
        throw new GeneralSecurityException("no decoder in this build");
    }
}
