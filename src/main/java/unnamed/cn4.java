package unnamed;

/** A request manager. */
public class cn4 {
}
