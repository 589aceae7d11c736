/*
 * An immutable holder of the instance id that a settings fetch sends as a query parameter.
 */
package unnamed;

/**
 * A settings request for one app instance.
 */
public final class SettingsRequest {
    public final String instanceId;

    public SettingsRequest(String instanceId) {
        this.instanceId = instanceId;
    }
}
