/*
 * Collects pinning settings for the engine. Impl records a bypass flag and a list of Pin entries,
 * and each of its methods returns the same Impl so calls can be chained.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * The network engine's builder. The engine itself is native; the builder keeps what it is given
 * in public fields for the engine's caller to read.
 */
public class CronetEngineBuilder {
    public final Impl builderDelegate = new Impl();

    /** The builder's implementation. */
    public static class Impl {
        /**
         * True until disablePinningBypassForLocalTrustAnchors is called; nothing sets it back.
         */
        public boolean bypassPinningForLocalTrustAnchors = true;
        public final List<Pin> pins = new ArrayList<>();

        /** Turns off the public-key-pinning bypass for local trust anchors. */
        public Impl disablePinningBypassForLocalTrustAnchors() {
            bypassPinningForLocalTrustAnchors = false;
            return this;
        }

        /** Adds one host's pins with their subdomain flag and expiry. */
        public Impl addPublicKeyPins(String host, Set<byte[]> hashes, boolean includeSubdomains, Date expiration) {
            // Appends without merging, so pinning one host twice leaves two entries. The hash set
            // and the date are stored as passed, not copied.
            pins.add(new Pin(host, hashes, includeSubdomains, expiration));
            return this;
        }
    }

    /** One host's pins as handed to the builder. */
    public static class Pin {
        public final String host;
        public final Set<byte[]> hashes;
        public final boolean includeSubdomains;
        public final Date expiration;

        /**
         * Package-private, so pins from outside the package are made only through
         * addPublicKeyPins.
         */
        Pin(String host, Set<byte[]> hashes, boolean includeSubdomains, Date expiration) {
            this.host = host;
            this.hashes = hashes;
            this.includeSubdomains = includeSubdomains;
            this.expiration = expiration;
        }
    }
}
