package extensions.standards;

import java.util.Vector;

/**
 * One entry of a standards level. The elements are the fields that follow the key on the entry's
 * line. The entry's text is made of the elements named by indices, joined with a space, or is the
 * key when indices is null. Boxes and lists show the text cut to maxLength characters.
 */
public class Standard extends Vector {

    // Key of the entry
    private String key;

    // Elements that make up the text, null for the key
    private int[] indices;

    // Max # of characters shown, -1 for no limit
    private int maxLength;

    /**
     * An entry whose text is its key, shown whole
     */
    public Standard() {
        this(null, -1);
    }

    /**
     * Standard constructor
     * @param indices elements that make up the text, null for the key
     * @param maxLength max number of characters shown, -1 for no limit
     */
    public Standard(int[] indices, int maxLength) {
        this.indices = indices;
        this.maxLength = maxLength;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the whole text of the entry
     */
    public String getString() {
        if (indices == null) {
            return key;
        }
        StringBuffer text = new StringBuffer();
        for (int i=0; i<indices.length; i++) {
            if (i > 0) {
                text.append(' ');
            }
            text.append(elementAt(indices[i]));
        }
        return text.toString();
    }

    /**
     * Returns the text as boxes and lists show it
     */
    public String toString() {
        String text = getString();
        if (maxLength != -1 && text.length() > maxLength) {
            return text.substring(0, maxLength);
        }
        return text;
    }

    /**
     * An entry equals only itself. A combo box selects the first entry equal to the one it is
     * given, and entries of one level may hold the same elements.
     */
    public boolean equals(Object obj) {
        return this == obj;
    }

    public int hashCode() {
        return System.identityHashCode(this);
    }
}
