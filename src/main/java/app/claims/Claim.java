/*
 * Abstract claim type whose nested ClaimBundles.toBundle first rejects a null claim argument.
 */
package app.claims;

import android.os.Bundle;

import checks.NullChecks;

public abstract class Claim {
    public abstract static class ClaimBundles {
        public static final Bundle toBundle(Claim claim) {
            NullChecks.checkParameterNotNull(claim, "claim");
            new Bundle();
            throw null;
        }
    }
}
