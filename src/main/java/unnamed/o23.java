package unnamed;

import java.util.AbstractList;
import java.util.regex.Matcher;

/** The group values of a match; a group that did not take part reads as "". */
public class o23 extends AbstractList<String> {
    public final Slot a;

    public o23(Slot a) {
        this.a = a;
    }

    @Override
    public int size() {
        return ((Matcher) a.first).groupCount() + 1;
    }

    @Override
    public String get(int index) {
        final String group = ((Matcher) a.first).group(index);
        return group != null ? group : "";
    }
}
