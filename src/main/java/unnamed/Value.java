package unnamed;

/**
 * A value: what transforms take and give, and what targets hold by name.
 */
public interface Value {
}
