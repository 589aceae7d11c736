package unnamed;

/** A party interested in flag changes. */
public class FlagListener {
}
