package extensions.standards;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * The entries of one standards level, read from a text file with one entry a line. Fields are
 * separated by a tab: the first is the entry's key, the rest are its elements 0, 1, 2...
 */
public class StandardList extends Vector {

    /**
     * StandardList constructor
     * @param input stream of the level file, null when it couldn't be opened
     * @param sorted true to sort the entries with comparator
     * @param comparator orders the entries when sorted
     * @param indices elements that make up each entry's text, null for the key
     * @param maxLength max number of characters shown, -1 for no limit
     */
    public StandardList(InputStream input, boolean sorted, Comparator comparator,
                        int[] indices, int maxLength) {
        // The callers have already printed why a stream is missing; the list stays empty.
        if (input != null) {
            load(input, sorted, comparator, indices, maxLength);
        }
    }

    /**
     * Reads the level from a file instead of a stream
     * @param fileName path of the level file
     */
    public StandardList(String fileName, boolean sorted, Comparator comparator,
                        int[] indices, int maxLength) {
        try {
            load(new FileInputStream(fileName), sorted, comparator, indices, maxLength);
        } catch (FileNotFoundException fnfe) {
            System.out.println(new StringBuffer("Can't open file: ")
                                        .append(fnfe)
                                        .toString());
        }
    }

    private void load(InputStream input, boolean sorted, Comparator comparator,
                      int[] indices, int maxLength) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0) {
                    continue;
                }
                String[] fields = line.split("\t");
                Standard standard = new Standard(indices, maxLength);
                standard.setKey(fields[0]);
                for (int i=1; i<fields.length; i++) {
                    standard.add(fields[i]);
                }
                add(standard);
            }
            reader.close();
        } catch (IOException ioe) {
            System.out.println(new StringBuffer("Can't read standards: ")
                                        .append(ioe)
                                        .toString());
        }
        if (sorted) {
            sort(comparator);
        }
    }

    /**
     * Returns a new model of the entries whose element index equals key
     */
    public DefaultComboBoxModel getStandardsModel(final String key, final int index) {
        return getStandardsModel(new Comparator() {
            public int compare(Object comparedTo, Object compared) {
                return key.equals(((Standard)compared).elementAt(index)) ? 0 : -1;
            }
        }, null);
    }

    /**
     * Returns a new model of the entries for which comparator.compare(key, entry) is 0
     */
    public DefaultComboBoxModel getStandardsModel(Comparator comparator, Standard key) {
        Vector matches = new Vector();
        for (int i=0; i<size(); i++) {
            if (comparator.compare(key, elementAt(i)) == 0) {
                matches.add(elementAt(i));
            }
        }
        return new DefaultComboBoxModel(matches);
    }
}
