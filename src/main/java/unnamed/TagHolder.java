package unnamed;

/** Marks a class's log tag (the logging call spells the tag itself). */
public final class TagHolder {
}
