/*
 * Holds one DialogRequest, stored as Object, for the dialog that shows it.
 */
package unnamed;

/**
 * Holds the request whose dialog is showing.
 */
public final class DialogRequestHolder {
    public final Object request;

    public DialogRequestHolder(DialogRequest request) {
        this.request = request;
    }
}
