/*
 * Configures the base standards panel for five levels (grade, subject, standard, organizer and
 * indicator) and adds a benchmarks list, shown above the indicators in a vertical split pane. The
 * shared Standard key holds, in slots 0 to 4, the grade key, the grade's first element, the
 * subject key, the standard key and the organizer key. The constructor and the combo-box actions
 * copy selections into key in setLevel4 and setLevel6. Each dependent model is then rebuilt by
 * getStandardsModel with a Level4, Level5 or Level6 comparator, which return 0 when an entry
 * matches key. A synthetic "All" entry heads the standard and organizer boxes and acts as a
 * wildcard.
 */
package extensions.standards;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The static settings go to the superclass constructor, which builds the five-level panel before
 * the benchmark list is loaded. maxLength gives the standard and organizer boxes, levels 2 and 3,
 * the truncating renderer and an info button each. The grade and subject boxes and the indicator
 * list have no limit.
 */
public class OhioAcademicContentStandards extends LearningStandards {
    
    // Boolean for debug
    private static boolean debug = false;

    // File prefix
    private static String org = "ohio";
    
    // Jar file
    protected static String jar = "Ohio_Academic_Content_Standards.jar";

    // Number of levels
    private static int numLevels = 5;

    // Labels for levels
    private static String[] levelLabels = {"Grade:", "Subject:", "Standard:", "Organizer:", "Indicator:"};

    // Header label string (empty, so no header is shown)
    private static String headerString = "";

    // Footer label string
    private static String footerString =
        "Use of the Ohio Academic Content Standards does not indicate Ohio Department of Education endorsement of this software product.";

    // Max # of characters for levels
    private static int[] maxLength = {-1, -1, 100, 100, -1};

    // Standard indices
    private static int[] indexZero = new int[1];
    private static int[] indexOne = {1};
    private static int[] indexTwo = {2};
    /**
     * mult becomes {0, 1} in the static block below and serves as the standard level's index
     * array.
     */
    private static int[] mult = new int[2];
    
    static {
        mult[1] = 1;
    }
    
    // Multidimensional array of indices for standard info
    private static int[][] indices = new int[numLevels][];
    static {
        // The grade and indicator levels get {0} and the standard level gets {0, 1}. The subject
        // and organizer levels receive null.
        indices[0] = indexZero;
        indices[2] = mult;
        indices[4] = indexZero;
    }

    // The "All" entry and the current selection key
    private Standard all;
    /**
     * The selection key is read by every comparator: [0] grade key, [1] grade's element 0, [2]
     * subject key, [3] standard key or "All", [4] organizer key or "All". It is built with five
     * elements in the constructor and afterwards changed only through setElementAt, so its size
     * stays five.
     */
    private Standard key;

    /**
     * Each comparator is created once in the constructor, before the first setLevel call needs it.
     */
    private Level4Comparator level4Comparator;
    private Level5Comparator level5Comparator;
    private Level6Comparator level6Comparator;

    // List of benchmarks for a single grade level
    private StandardList benchmarkList;

    // The list of benchmarks
    private JList benchmarks;

    /**
     * This is the grade key that setLevel1 tries to reselect after rebuilding the grade box.
     */
    private String previousGrade;
    
    public OhioAcademicContentStandards() {

        // super builds the combo boxes and loads all five level lists, so path, levels and
        // levelLists are ready for the code below.
        super(org, jar, numLevels, levelLabels, headerString, footerString,
                    maxLength, indices, debug);

        // Load the benchmarks list
        InputStream input = null;
        
        JarFile jarfile = null;
        // The benchmarks file sits in the same jar folder as the level files. It is read with
        // index array {0} and no length limit.
        if (!debug) {            
            
            try {
                jarfile = new JarFile(new StringBuffer(path)
                                                .append(jar)
                                                .toString());
                                                
                ZipEntry entry = jarfile.getEntry(new StringBuffer()
                        .append("extensions/standards/").append(org).append("standards/")
                        .append(org).append("benchmarks.txt").toString());                        
                input = jarfile.getInputStream(entry);
            
                 benchmarkList = new StandardList(input, false, null, indexZero, -1);
                    
                // The jar is closed only after StandardList has been built from the entry stream,
                // because closing the jar also closes that stream.
                jarfile.close();
            
            } catch (IOException ioe) {
                System.out.println(new StringBuffer("Can't open jar file: ")
                                            .append(ioe)
                                            .toString());
                // input is still null when the list wasn't built, which leaves the list empty.
                if (benchmarkList == null) {
                    benchmarkList = new StandardList(input, false, null, indexZero, -1);
                }
            } 
        } else {
            // Debug mode reads ohiostandards/ohiobenchmarks.txt relative to the working directory
            // rather than under path.
            String standardsDir = new StringBuffer().append(org)
                .append("standards").append(File.separator)
                .append(org).append("benchmarks.txt").toString();

            benchmarkList = new StandardList(standardsDir, false, null, indexZero, -1);
        }         

        // Sort benchmarks
        benchmarkList.sort(new SortComparator());
        
        // Create the Benchmarks list
        benchmarks = new JList(benchmarkList);
        benchmarks.setVisibleRowCount(3);
        // The selection colors match the normal colors, so clicking a benchmark shows no
        // highlight.
        benchmarks.setSelectionBackground(benchmarks.getBackground());
        benchmarks.setSelectionForeground(benchmarks.getForeground());
        JScrollPane scrollpane = new JScrollPane(benchmarks,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollpane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        scrollpane.setAlignmentX(JLabel.LEFT_ALIGNMENT);
        JPanel benchpanel = new JPanel(new BorderLayout());
        benchpanel.add(new JLabel("Benchmarks:"), BorderLayout.NORTH);
        benchpanel.add(scrollpane, BorderLayout.CENTER);

        // Put the benchmarks in the top panel of a split pane
        // and the standards in the bottom panel
        viewPanel.remove(standardsPanel);
        // The indicator panel built by the superclass becomes the bottom half, with the benchmarks
        // on top.
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                              benchpanel,
                              standardsPanel);
        viewPanel.add(split, BorderLayout.CENTER);        
        // A proportional location depends on the pane's size, which is known only once the pane is
        // laid out, so it is set at the pane's first resize.
        split.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent event) {
                JSplitPane pane = (JSplitPane)event.getComponent();
                pane.setDividerLocation(.5);
                // The listener removes itself, so later resizes keep whatever divider position the
                // user has set.
                pane.removeComponentListener(this);
            }
        });

        // Both titled borders share one etched border, and each gets 5 pixels of inner padding on
        // the left, right and bottom.
        Border border = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        Border viewTitle = BorderFactory.createTitledBorder(border,
                                        "View Benchmarks and Indicators",
                                        TitledBorder.CENTER,
                                        TitledBorder.TOP);
        Border sortTitle = BorderFactory.createTitledBorder(border,
                                        "Select Sort Criteria",
                                        TitledBorder.CENTER,
                                        TitledBorder.TOP);
        Border empty = BorderFactory.createEmptyBorder(0, 5, 5, 5);
        
        viewPanel.setBorder(BorderFactory.createCompoundBorder(viewTitle, empty));
        sortPanel.setBorder(BorderFactory.createCompoundBorder(sortTitle, empty));

        // all is inserted at the top of the standard and organizer boxes. When it is selected, its
        // key "All" lands in key[3] or key[4], and the comparators accept any entry against that
        // value.
        all = new Standard();
        all.setKey("All");
        all.add("");
        all.add("");
        all.add("");
                
        // key is filled in slot order 0 to 4 from the boxes' current selections, so every box must
        // have a selected item at this point.
        key = new Standard();
        Standard standard = (Standard)levels[0].getSelectedItem();
        previousGrade = standard.getKey();        
        key.add(standard.getKey());
        key.add(standard.elementAt(0));
        standard = (Standard)levels[1].getSelectedItem();
        key.add(standard.getKey());
        standard = (Standard)levels[2].getSelectedItem();
        key.add(standard.getKey());
        standard = (Standard)levels[3].getSelectedItem();
        key.add(standard.getKey());

        level4Comparator = new Level4Comparator();        
        level5Comparator = new Level5Comparator();
        level6Comparator = new Level6Comparator();

        // Rebuilds the grade and standard boxes for the selected subject. setLevel3 then cascades
        // through setLevel4, setLevel5 and setLevel6, filling the organizer box, the benchmarks
        // and the indicator list.
        setLevel1((String)key.elementAt(2));
        setLevel3((String)key.elementAt(2));
    }

    /**
     * The course code is ignored.
     */
    public void initStandards(String code) {
    }
    
    /**
     * actionPerformed
     * @param event  an ActionEvent
     */    
    public void actionPerformed(ActionEvent event) {

        // Handle action events from the different combo boxes
        String command = event.getActionCommand();
        Standard selection = null;
        
        // level1 comes from the grade box. Organizers and benchmarks depend on the grade but the
        // standard box does not, so only those two are rebuilt.
        if (command.equals("level1")) {
        
            // Reset the lists at levels 4 and 5 based on selection in level 1
            setLevel4();
            // setLevel5 must follow setLevel4, which copies the new grade into key first.
            setLevel5();
            
        } else if (command.equals("level2")) {
        
            // Reset the list at level 3 based on selection in level 2
            selection = (Standard)levels[1].getSelectedItem();
            if (selection != null) {
                // The subject goes into key[2] before setLevel1 and setLevel3 rebuild the grade
                // and standard boxes for it.
                key.setElementAt(selection.getKey(), 2);
                setLevel1(selection.getKey());       
                setLevel3(selection.getKey());
            }
            
        } else if (command.equals("level3")) {
            
            // Reset the lists at levels 4 and 5 based on selection in level 3
            setLevel4();
            // A new standard narrows the organizers and benchmarks; key[3] is refreshed inside
            // setLevel4. "level4", from the organizer box, only needs the indicators rebuilt.
            setLevel5();
            
        } else if (command.equals("level4")) {
            
            // Reset the list at level 6 based on selection in level 4
            setLevel6();
            
        } else if (command.equals("Standard:Info")) {
           
            // The info buttons send their label plus "Info". "Standard:Info" and "Organizer:Info"
            // show the full text of the current standard or organizer, which the box may display
            // cut short.
            selection = (Standard)levels[2].getSelectedItem();
            if (selection != null) {
                showInfo(selection.getString());
            }  

        } else if (command.equals("Organizer:Info")) {
           
            selection = (Standard)levels[3].getSelectedItem();
            if (selection != null) {
                showInfo(selection.getString());
            }  

        } else if (command.equals("Benchmark:Info")) {
           
            selection = (Standard)levels[4].getSelectedItem();
            if (selection != null) {
                showInfo(selection.getString());
            }              
        }          
    }

    /**
     * Rebuilds the grade box for the subject key and reselects previousGrade when the rebuilt box
     * holds it. On -1 this method leaves the selection alone.
     */
    private void setLevel1(String selectedKey) {
        levels[0].setModel(levelLists[0].getStandardsModel(selectedKey, 1));
        // levelLists[0] holds every subject's grades, so the index is looked up in the rebuilt box.
        int index = -1;
        for (int i=0; i<levels[0].getItemCount() && index == -1; i++) {
            if (((Standard)levels[0].getItemAt(i)).getKey().equals(previousGrade)) {
                index = i;
            }
        }
        if (index != -1) {
            levels[0].setSelectedIndex(index);       
        }
        previousGrade = selectedKey;
    }

    private void initGrade() {
    }
    
    /**
     * Rebuilds the standard box for the subject, puts "All" first and selects it. The organizer
     * and benchmark lists rebuilt next are therefore not narrowed by standard.
     */
    private void setLevel3(String selectedKey) {
        DefaultComboBoxModel model = levelLists[2].getStandardsModel(selectedKey, 2);
        model.insertElementAt(all, 0);
        levels[2].setModel(model);
        levels[2].setSelectedIndex(0);
        setLevel4();
        setLevel5();
    }

    /**
     * The subject, grade and standard selections are copied into key before the organizer model is
     * built, because level4Comparator reads key. previousGrade follows the grade box here.
     */
    private void setLevel4() {
        Standard selection = (Standard)levels[1].getSelectedItem();
        if (selection != null) {
            key.setElementAt(selection.getKey(), 2);
        }
        // Both the grade key and the grade's first element are stored. Organizers and indicators
        // match the key in slot 0, while benchmarks match the element in slot 1.
        selection = (Standard)levels[0].getSelectedItem();
        if (selection != null) {
            key.setElementAt(selection.getKey(), 0);
            key.setElementAt(selection.elementAt(0), 1);
            previousGrade = selection.getKey();        
        }
        selection = (Standard)levels[2].getSelectedItem();
        if (selection != null) {
            key.setElementAt(selection.getKey(), 3);
        }
        // "All" is added on top of the organizer model and selected.
        DefaultComboBoxModel model = levelLists[3].getStandardsModel(level4Comparator, key);        
        model.insertElementAt(all, 0);
        levels[3].setModel(model);
        levels[3].setSelectedIndex(0);
        // setLevel6 runs after index 0 is selected, so key[4] becomes "All" and the indicator list
        // covers every organizer of the chosen standard.
        setLevel6();
    }

    /**
     * Benchmarks depend only on key slots 1, 2 and 3, so callers run setLevel4 first to refresh
     * them. The organizer choice never narrows this list.
     */
    private void setLevel5() {
        benchmarks.setModel(benchmarkList.getStandardsModel(level5Comparator, key));
    }

    /**
     * Stores the organizer key in key[4] and refills the indicator list from levelLists[4] through
     * level6Comparator.
     */
    private void setLevel6() {
        Standard selection = (Standard)levels[3].getSelectedItem();
        if (selection != null) {
            key.setElementAt(selection.getKey(), 4);
        }
        standards.setModel(levelLists[4].getStandardsModel(level6Comparator, key));
    }

    /**
     * The first argument is read with key's layout and the second as an organizer entry whose
     * slots are [0] standard, [1] subject and [2] grade. The comparator returns only 0 or -1, so
     * it tests for a match rather than giving an order. Example: with key[2] = "s", key[0] = "g"
     * and key[3] = "All", every organizer with subject "s" and grade "g" matches. With key[3] =
     * "t", only organizers whose slot 0 is "t" match.
     */
    class Level4Comparator implements Comparator {
        /**
         * Returns 0 when the Standard matches the selection key
         * component by component, -1 otherwise
         */
        public int compare(Object comparedTo, Object compared) {
            Standard stand1 = (Standard)compared;
            Standard stand2 = (Standard)comparedTo;
            String subject1 = (String)stand1.elementAt(1);
            String subject2 = (String)stand2.elementAt(2);
            
            if (!subject1.equals(subject2)) {
                return -1;
            }           
            
            String grade1 = (String)stand1.elementAt(2);
            String grade2 = (String)stand2.elementAt(0);
            
            if (!grade1.equals(grade2)) {
                return -1;
            }
           
            String standard1 = (String)stand1.elementAt(0);
            String standard2 = (String)stand2.elementAt(3);
            if (!standard1.equals(standard2)
                && !standard2.equals("All")) {
                return -1;
            }
            
            return 0;
        }

        public boolean equals(Object obj) {
            return false;
        }
    }
    
    /**
     * Benchmark entries hold the standard in slot 1, the subject in slot 2 and the grade's first
     * element in slot 3. key[4], the organizer, is never checked.
     */
    class Level5Comparator implements Comparator {
        /**
         * Returns 0 when the Standard matches the selection key
         * component by component, -1 otherwise
         */
        public int compare(Object comparedTo, Object compared) {
            Standard stand1 = (Standard)compared;
            Standard stand2 = (Standard)comparedTo;
            String subject1 = (String)stand1.elementAt(2);
            String subject2 = (String)stand2.elementAt(2);
            
            if (!subject1.equals(subject2)) {
                return -1;
            }           
            
            String grade1 = (String)stand1.elementAt(3);
            String grade2 = (String)stand2.elementAt(1);
            
            if (!grade1.equals(grade2)) {
                return -1;
            }
           
            String standard1 = (String)stand1.elementAt(1);
            String standard2 = (String)stand2.elementAt(3);
            if (!standard1.equals(standard2)
                && !standard2.equals("All")) {
                return -1;
            }
            
            return 0;
        }

        public boolean equals(Object obj) {
            return false;
        }
    }
    
    /**
     * Indicator entries hold the standard in [1], the organizer in [2], the subject in [3] and the
     * grade key in [4]. Standard and organizer each match on equality, or whenever key holds "All"
     * in that slot. With both slots set to "All", every indicator of the chosen subject and grade
     * passes.
     */
    class Level6Comparator implements Comparator {
        /**
         * Returns 0 when the Standard matches the selection key
         * component by component, -1 otherwise
         */
        public int compare(Object comparedTo, Object compared) {
            Standard stand1 = (Standard)compared;
            Standard stand2 = (Standard)comparedTo;
            String subject1 = (String)stand1.elementAt(3);
            String subject2 = (String)stand2.elementAt(2);
            
            if (!subject1.equals(subject2)) {
                return -1;
            }           
            
            String grade1 = (String)stand1.elementAt(4);
            String grade2 = (String)stand2.elementAt(0);
            
            if (!grade1.equals(grade2)) {
                return -1;
            } 
            
            String standard1 = (String)stand1.elementAt(1);
            String standard2 = (String)stand2.elementAt(3);
            if (!standard1.equals(standard2)
                && !standard2.equals("All")) {
                return -1;
            }
            
            String organizer1 = (String)stand1.elementAt(2);
            String organizer2 = (String)stand2.elementAt(4);
            if (!organizer1.equals(organizer2)
                && !organizer2.equals("All")) {
                return -1;
            }
            
            return 0;
        }

        public boolean equals(Object obj) {
            return false;
        }
    }

    /**
     * Orders benchmarks ascending by the number after the last '.' in their keys: compare(a, b)
     * returns number(a) minus number(b).
     */
    class SortComparator implements Comparator {
        /**
         * This method allows the Benchmarks to be sorted by comparing
         * their last elements.
         * @param comparedTo Object
         * @param compared Object
         * @return int The difference between the last element of the two
         * benchmarks.
         */
        public int compare(Object comparedTo, Object compared) {
            Standard ben1 = (Standard)compared;
            Standard ben2 = (Standard)comparedTo;
            
            String key1 = ben1.getKey();
            String key2 = ben2.getKey();
            
            // Get last element of keys
            int index1 = key1.lastIndexOf('.');
            int index2 = key2.lastIndexOf('.');
            // A key without '.' gives lastIndexOf -1, so the whole key is used.
            String str1 = key1.substring(index1 + 1);
            String str2 = key2.substring(index2 + 1);

            int i1 = getNumber(str1);
            int i2 = getNumber(str2);

            // Example: keys "x.3" and "x.10" give 3 and 10, so compare returns -7 and "x.3" sorts
            // first, unlike in string order.
            return (i2 - i1);
        }

        /**
         * Any non-digit character turns the suffix into -1, which sorts that key ahead of every
         * numbered key.
         */
        private int getNumber(String str) {
            for (int i=0; i<str.length(); i++) {
                char c = str.charAt(i);
                if (!Character.isDigit(c)) {
                    return -1;
                }
            }
            return Integer.valueOf(str).intValue();
        }
    }    
}
