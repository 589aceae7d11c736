package unnamed;

/**
 * Features of the registration service.
 */
public final class RegistrationFeatures {
    /** The service version the registration call needs. */
    public static final int REGISTRATION_VERSION = 1;

    private RegistrationFeatures() {}
}
