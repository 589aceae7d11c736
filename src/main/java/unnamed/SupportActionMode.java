package unnamed;

/** An action mode of the support library. */
public class SupportActionMode {
}
