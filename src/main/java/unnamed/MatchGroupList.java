/*
 * A live list view over the Matcher in owner's first slot. size counts group 0 plus every capture
 * group, and get reads group(index), turning null into an empty string.
 */
package unnamed;

import java.util.AbstractList;
import java.util.regex.Matcher;

/** The group values of a match; a group that did not take part reads as "". */
public class MatchGroupList extends AbstractList<String> {
    public final Slot owner;

    public MatchGroupList(Slot owner) {
        this.owner = owner;
    }

    @Override
    public int size() {
        return ((Matcher) owner.first).groupCount() + 1;
    }

    @Override
    public String get(int index) {
        final String group = ((Matcher) owner.first).group(index);
        return group != null ? group : "";
    }
}
