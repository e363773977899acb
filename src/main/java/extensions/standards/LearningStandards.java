/*
 * Builds a Swing panel for narrowing a hierarchy of learning standards: every level but the last
 * gets a combo box, and the last level's entries go in a scrollable single-selection list. The
 * static loadStandardLists fills one StandardList per level. It reads them from entries in a jar
 * under the working directory or, in debug mode, from loose files there. init loads the lists
 * before laying out an optional header, the level rows on one shared GridBagConstraints, the view
 * panel and a footer. Combo boxes report to actionPerformed as "level1", "level2" and so on, and
 * info buttons as their label plus "Info"; here that handler is empty.
 */
package extensions.standards;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

/**
 * The field defaults serve the no-argument constructor. The full constructor overwrites every one
 * of them before calling init, since field initializers run before a constructor's body. A
 * MAX_LENGTH entry above -1 gives that level's combo box the truncating renderer and, from the
 * third level on, an info button. INDICES and MAX_LENGTH are also passed, entry by entry, to each
 * level's StandardList.
 */
public class LearningStandards extends StandardsModule implements ActionListener {
    // File prefix
    protected String ORG = "learning";
    
    // Jar file
    protected String JAR = "Learning_Standards_Manager.jar";
    
    // Number of levels
    protected int NUMLEVELS = 3;
    
    // Labels for levels
    protected String[] LEVEL_LABELS = {"Grade:", "Subject:", "Standard:"};
    
    // Header label string
    protected String HEADER_STRING = "Permission for use of standards pending from Some State Department of Education.";
    
    // Footer label string
    protected String FOOTER_STRING = "UnitWriter software is a product of Northwind Learning Co.";
    
    // Max # of characters for levels
    protected int[] MAX_LENGTH = {-1, 100, -1};
    
    // Boolean for debug
    protected boolean DEBUG = false;
    
    // Indices for standard info
    protected int[] LEVEL_INDICES = new int[1];
    
    // Multidimensional array of indices for standard info
    protected int[][] INDICES = new int[][] {null, null, LEVEL_INDICES};
    
    // List of standards for each grade level
    protected JList standards;

    // Combo boxes for each level
    protected JComboBox[] levels;

    // Lists corresponding to levels array
    protected StandardList[] levelLists;

    // Labels corresponding to levels array
    protected JLabel[] labels;

    // Path for standards extension
    protected String path;

    // Sort panel holding the level combo boxes
    protected JPanel sortPanel;

    // Panel that holds the standards panel
    protected JPanel viewPanel;

    // Panel that lists standards 
    protected JPanel standardsPanel;
    
    /**
     * gridbag and constraints are created in init and used by the row helpers, so those helpers
     * can run only after init has set up sortPanel.
     */
    private GridBagLayout gridbag;
    /**
     * One constraints object is reused for every component. GridBagLayout.setConstraints stores a
     * copy, so each call snapshots the current values. Any field left changed still carries over
     * to the next component, which is why init and the helpers reassign gridy, gridwidth, fill and
     * anchor before each add.
     */
    private GridBagConstraints constraints;
    
    /**
     * LearningStandards constructor
     */
    public LearningStandards(String org,
                             String jar,                             
                             int numLevels,
                             String[] levelLabels,
                             String header,
                             String footer,
                             int[] maxLength,
                             int[][] indices,
                             boolean debug) {

        // The arrays are kept by reference and indexed by level. levelLabels, maxLength and
        // indices therefore need at least numLevels entries, and init reads them at once.
        ORG = org;
        JAR = jar;
        NUMLEVELS = numLevels;
        LEVEL_LABELS = levelLabels;
        HEADER_STRING = header;
        FOOTER_STRING = footer;
        MAX_LENGTH = maxLength;
        INDICES = indices;
        DEBUG = debug;
        
        // init must come after the assignments, because it sizes the level arrays and loads the
        // lists from these values.
        init();
    }

    public LearningStandards() {
        // Uses the field defaults: three levels, which give two combo boxes plus the standards
        // list.
        init();
    }

    private void init() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        
        // Standards extension directory below the working directory
        // Resolved from the JVM working directory, not from where the class was loaded. The
        // trailing separator lets file and jar names be appended directly.
        path = System.getProperty("user.dir") + File.separator
                + "extensions" + File.separator + "standards" + File.separator;

        // labels has a slot per level, but only the combo-box levels store a JLabel there; the
        // last level's label text goes to standardsLabel instead.
        levelLists = new StandardList[NUMLEVELS];
        labels = new JLabel[NUMLEVELS];

        // Fills levelLists in place. It has to run before the loop below, which constructs each
        // combo box from these lists.
        loadStandardLists(path, JAR, ORG, NUMLEVELS, levelLists, INDICES, MAX_LENGTH, DEBUG);

        // There is a combo box for every level but the last. With five levels this gives levels[0]
        // to levels[3].
        levels = new JComboBox[NUMLEVELS - 1];
        
        for (int i=0; i<NUMLEVELS - 1; i++) {
            levels[i] = new JComboBox(levelLists[i]);            
            // -1 means no limit; any other value installs the renderer that cuts entries to the
            // box's width. For example, MAX_LENGTH {-1, 100, -1} gives only levels[1] the
            // renderer.
            if (MAX_LENGTH[i] > -1) {
                levels[i].setRenderer(new StandardListRenderer(this, levels[i]));
            }
            // Commands are 1-based: levels[0] sends "level1" and levels[2] sends "level3", and
            // actionPerformed dispatches on these strings.
            levels[i].setActionCommand(new StringBuffer("level").append(i+1).toString());
            levels[i].addActionListener(this);
        }

        // The last label names the list below the boxes, for example "Standard:" with the default
        // labels.
        JLabel standardsLabel = new JLabel(LEVEL_LABELS[LEVEL_LABELS.length -1]);
        
        standards = new JList();
        // The list is three rows tall with single selection, so getStandards returns at most one
        // entry.
        standards.setVisibleRowCount(3);
        standards.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scroll = new JScrollPane(standards, 
                                             JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                             JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scroll.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));                                     
        standardsPanel = new JPanel(new BorderLayout());
        standardsPanel.add(standardsLabel, BorderLayout.NORTH);
        standardsPanel.add(scroll, BorderLayout.CENTER);
        
        // viewPanel is kept in a field; the Ohio subclass replaces standardsPanel inside it with a
        // split pane.
        viewPanel = new JPanel(new BorderLayout(10,10));
        viewPanel.add(standardsPanel, BorderLayout.CENTER);
        
        sortPanel = new JPanel();
        gridbag = new GridBagLayout();
        constraints = new GridBagConstraints();
        sortPanel.setLayout(gridbag);       
        
        // These are shared settings for the header row. The level rows set weightx back to 0
        // before they are added.
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        // An empty header string skips row 0 entirely, so the level rows still start at gridy 1.
        if (HEADER_STRING.length() > 0) {
            JLabel header = new JLabel(HEADER_STRING);
            createOneCompRow(header, 0, GridBagConstraints.NONE,
                    GridBagConstraints.CENTER);
        }

        // Row 1 always holds the first two levels as label, box, label, box in columns 0 to 3.
        // levels[1] must therefore exist, which needs NUMLEVELS of at least 3.
        constraints.gridy = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        
        constraints.gridx = 0;
        labels[0] = new JLabel(LEVEL_LABELS[0]);
        gridbag.setConstraints(labels[0], constraints);
        sortPanel.add(labels[0]);
        // Boxes stretch horizontally, while labels keep their natural size and are anchored east
        // against their box.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        gridbag.setConstraints(levels[0], constraints);
        sortPanel.add(levels[0]);

        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;        
        constraints.gridx = 2;
        labels[1] = new JLabel(LEVEL_LABELS[1]);
        gridbag.setConstraints(labels[1], constraints);
        sortPanel.add(labels[1]);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 3;
        gridbag.setConstraints(levels[1], constraints);
        sortPanel.add(levels[1]);
        
        // Each later level gets its own row at gridy i+1, so gridy 2 stays empty; with five
        // levels, levels 2 and 3 land on rows 3 and 4. A negative MAX_LENGTH gives label and box
        // only, and any other value also adds an info button.
        for (int i=2; i<NUMLEVELS - 1; i++) {
            labels[i] = new JLabel(LEVEL_LABELS[i]);
            if (MAX_LENGTH[i] < 0) {
                createTwoCompRow(labels[i], levels[i], i+1);
            } else {
                createThreeCompRow(labels[i], levels[i], i+1);
            }
        }
        
        // The footer panel is added even when FOOTER_STRING is null, in which case it is an empty
        // bordered panel.
        JPanel footer = new JPanel(new GridLayout(1,1));        
        if (FOOTER_STRING != null) {
            footer.add(new JLabel(FOOTER_STRING));            
        }       
        footer.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));                         
        JPanel content = new JPanel(new BorderLayout());
        content.add(sortPanel, BorderLayout.NORTH);
        content.add(viewPanel, BorderLayout.CENTER);
        content.add(footer, BorderLayout.SOUTH);                      
        // sortPanel goes on top, viewPanel takes the remaining space, and the footer sits at the
        // bottom.
        add(content);
        
    }

    /**
     * Load each standard list and put in standardList array
     * @param path the path to standards files
     * @param indices an integer array to hold info elements
     * @param maxLength max number of characters for standard lists
     * @param debug debug flag
     */
    public static void loadStandardLists(String path, String jar, String org,
                                         int numLevels,
                                         StandardList[] standardList,
                                         int[][] indices,
                                         int[] maxLength,
                                         boolean debug
                                         ) {
        
        // In normal mode every level comes from one jar at path + jar, opened once before the loop
        // and closed after it.
        JarFile jarfile = null;
        if (!debug) {            
            try {
                jarfile = new JarFile(new StringBuffer(path)
                                                .append(jar)
                                                .toString());
            } catch (IOException ioe) {
                // A failed open is only printed, not rethrown.
                System.out.println(new StringBuffer("Can't open jar file: ")
                                            .append(ioe)
                                            .toString());
            }
        }

        // Level files are numbered from 1. With org "ohio", i = 0 reads the entry
        // extensions/standards/ohiostandards/ohiolevel1.txt, and i = 4 reads ohiolevel5.txt.
        for (int i=0; i<numLevels; i++) {
            if (!debug) {
                ZipEntry entry = jarfile.getEntry(new StringBuffer()
                     .append("extensions/standards/").append(org).append("standards/")
                     .append(org).append("level")
                     .append(i+1).append(".txt").toString());                 
                        
                // If the stream can't be opened, the error is printed and the StandardList is
                // built with input still null.
                InputStream input = null;
                try {
                    input = jarfile.getInputStream(entry);
                } catch (IOException ioe) {
                    System.out.println(new StringBuffer("Can't open stream: ")
                                                .append(ioe)
                                                .toString());
                }
                // Each list gets its level's entry of indices and maxLength, so both arrays need
                // numLevels entries.
                standardList[i] = new StandardList(input, false, null, indices[i], maxLength[i]);
            } else {
                // Debug mode reads loose files instead, for example path + "ohiostandards" +
                // separator + "ohiolevel1.txt", and no jar is opened.
                String standardsDir = new StringBuffer()
                        .append(path).append(org).append("standards")
                        .append(File.separator).append(org)
                        .append("level").append(i + 1).append(".txt").toString();
                standardList[i] = new StandardList(standardsDir, false, null, indices[i], maxLength[i]);
            }
        }
        
        // Closing a JarFile also closes the streams opened from it, so the close comes only after
        // every StandardList has been built from its entry.
        if (!debug) {
            try {
                jarfile.close();
            } catch (IOException ioe) {
                System.out.println("Error closing jar");
            }
        }
    } 
    
    /**
     * Puts one component alone in the given row, spanning all columns via REMAINDER. Callers must
     * reset gridwidth afterwards, as init does for row 1, or the next component would also take
     * the rest of its row.
     */
    protected void createOneCompRow(Component component,
                                        int row,
                                        int fill,
                                        int anchor) {
        constraints.fill = fill;
        constraints.anchor = anchor;
        constraints.gridx = 0;
        constraints.gridy = row;
        constraints.gridwidth = GridBagConstraints.REMAINDER;  
        gridbag.setConstraints(component, constraints);
        sortPanel.add(component);
    }

    /**
     * createTwoCompRow
     * @param label a JLabel
     * @param box second component, a JComboBox
     * @param row int
     */
    private void createTwoCompRow(JLabel label, JComponent box, int row) {
        // The label sits in column 0 and the box spans columns 1 to 3, lining up under the first
        // box, the second label and the second box of row 1.
        constraints.gridy = row;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridx = 0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(label, constraints);
        sortPanel.add(label);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        constraints.gridwidth = 3;
        gridbag.setConstraints(box, constraints);
        sortPanel.add(box);
    }

    /**
     * createThreeCompRow
     * @param label a JLabel
     * @param box a JComboBox
     * @param row int
     */
    private void createThreeCompRow(JLabel label, JComboBox box, int row) {
        // The label is placed as in createTwoCompRow. The box here spans columns 1 to 4 with
        // weightx 1.0, so it absorbs extra width, and column 5 holds an info button.
        constraints.gridy = row;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;        
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridx = 0;
        constraints.gridwidth = 1;        
        gridbag.setConstraints(label, constraints);
        sortPanel.add(label);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 1;
        constraints.weightx = 1.0;
        constraints.gridwidth = 4;
        gridbag.setConstraints(box, constraints);
        sortPanel.add(box);

        JButton info = new JButton("i");        
        // The button is square: one line height of this panel's font plus 2 pixels, in both
        // dimensions.
        FontMetrics metrics = getFontMetrics(getFont());
        Dimension size = new Dimension(metrics.getHeight() + 2,
                                      metrics.getHeight() + 2);        
        info.setMargin(new Insets(2, 2, 2, 2));
        info.setMinimumSize(size);
        info.setPreferredSize(size);
        info.setFocusPainted(false);
        info.addActionListener(this);
        // The command is the label text plus "Info", so "Standard:" gives "Standard:Info"; that is
        // the string actionPerformed has to test for.
        info.setActionCommand(new StringBuffer(label.getText())
                                        .append("Info")
                                        .toString());
        // weightx goes back to 0, so the button takes no extra width and the box keeps it all.
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 5;
        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(info, constraints);
        sortPanel.add(info);        
    }

    /**
     * Returns getString() of each selected Standard, not the objects themselves. An empty
     * selection gives an empty array. Every value in the list model must be a Standard, or the
     * cast throws.
     */
    public Object[] getStandards() {
        Object[] standardsArray = standards.getSelectedValues();
        int length = standardsArray.length;
        Object[] strings = new Object[length];
        for (int i=0; i<length; i++) {
            Standard standard = (Standard)standardsArray[i];
            strings[i] = standard.getString();            
        }
        return strings;
    }

    /**
     * initStandards
     * @param code course code
     */
    public void initStandards(String code) {
    }

    /**
     * actionPerformed
     * @param event an ActionEvent
     */
    public void actionPerformed(ActionEvent event) {
    }

    /**
     * Shows the text in a word-wrapping area of 10 rows by 75 columns inside a message dialog, so
     * long descriptions wrap instead of widening the dialog.
     */
    public void showInfo(String info) {        
            JTextArea text = new JTextArea(info, 10, 75);
            text.setLineWrap(true);
            text.setWrapStyleWord(true);
            JOptionPane.showMessageDialog(this, text);
    }
    
    /* Renders the Standard strings */
    static class StandardListRenderer extends JLabel
                                        implements ListCellRenderer {
        /**
         * This is the combo box whose visible width bounds the rendered text.
         */
        private JComboBox box;
        /**
         * The metrics are measured once, from the label's own font, in the constructor; calcString
         * uses them for every width.
         */
        private FontMetrics metrics;

        final LearningStandards owner;
        
        public StandardListRenderer(LearningStandards standards, JComboBox box) {
            owner = standards;
            this.box = box;
            metrics = getFontMetrics(getFont());
            // The label is opaque so that the background set for each cell is actually painted.
            setOpaque(true);
        }
        
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {          
            // Width is read from the box at render time, so truncation follows resizing. 25 pixels
            // of the visible width are kept out of the text width.
            Rectangle rect = box.getVisibleRect();              
            int width = rect.width - 25;
            String text;
            if (value == null) {
              text = "";
            } else {
              text = value.toString();
            }
            // A width of 0 or less, as with a box not yet laid out, leaves the text whole.
            if (width > 0) {
                text = calcString(width, text);
            }
            // Colors come from the popup list, so selected rows look like that list's own
            // selection.
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setText(text);
            // One label instance is returned for every cell, so each call must set the text and
            // both colors again.
            return this;
        }

        /**
         * Calculates proper string for display
         * @param maxWidth Maximum width in pixels available for the text
         * @param text The string to be displayed
         */               
        private String calcString(int maxWidth, String text) {
            // This holds the index of the last space seen. A space at index 0 counts as no space,
            // so such text is cut at the character limit instead.
            int lastSpace = 0;
            int width = 0;
            int length = text.length();
            int strWidth = metrics.stringWidth(text);
            int charWidth;
            int i;

            // Fast path: the whole string fits when measured in one piece.
            if (strWidth <= maxWidth) {
                return text;
            }

            // Character widths are added until the next one would overflow. lastSpace is updated
            // before the width test, so a space that doesn't fit still becomes the break point.
            // Example with 10-pixel characters and maxWidth 50: "ab cd ef" fits "ab cd", the loop
            // stops at i = 5 on the space, and "ab cd" is returned.
            for (i=0; i<length; i++) {
                char c = text.charAt(i);
                if (c == ' ') {
                    lastSpace = i;
                }                
                charWidth = metrics.charWidth(c);
                if ((width + charWidth) <= maxWidth) {
                    width += charWidth;
                } else {
                    break;
                }                
            }

            // Every character fit when measured one by one
            if (i >= length) {
                // Summed character widths can differ from stringWidth, so the text may fit here
                // even though the fast path rejected it.
                return text;
            }

            // If there are spaces, break at the last one
            if (lastSpace > 0) {
                return text.substring(0, lastSpace);
            } else {
                // Without a space, the cut is at i, the first character that did not fit. For
                // example, "abcdefgh" at 10 pixels each with maxWidth 50 gives "abcde".
                return text.substring(0, i);
            }
        }
    }    
}
