/*
 * Drives the Ohio panel through its combo boxes, lists and info buttons, and checks what each
 * level shows. Before each test, open builds a fresh panel whose showInfo records its text in
 * shown. It then takes as the benchmark list the first JList other than panel.standards.
 * components walks the component tree depth first, texts reads a model through toString, click
 * presses buttons by action command, and assertView compares the organizer box, benchmark list and
 * indicator list in one call.
 */
package extensions.standards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.Before;
import org.junit.Test;

/**
 * Drives the Ohio panel headless, with the level files of src/main/resources read from the jar
 * that the build puts in target/extensions/standards.
 */
public class OhioAcademicContentStandardsTest {

    /**
     * Indicator and benchmark texts that several tests expect, kept here so each view check
     * compares against one copy.
     */
    private static final String COUNT = "Count to 1,000 by ones and by tens.";
    private static final String COMPARE = "Compare two numbers with the signs <, = and >.";
    private static final String TIME = "Tell time to the nearest five minutes.";
    private static final String FRACTION = "Name the fraction that a picture shows.";
    private static final String NINE = "Count objects in groups of ten.";
    private static final String TEN = "Read and write whole numbers up to 1,000.";

    /**
     * Last text passed to the overridden showInfo; stays null until an info button is pressed.
     */
    private String shown;
    private OhioAcademicContentStandards panel;
    private JList benchmarks;

    @Before
    public void open() {
        // The anonymous subclass replaces showInfo, so tests can read what an info button would
        // show.
        panel = new OhioAcademicContentStandards() {
            public void showInfo(String info) {
                shown = info;
            }
        };
        // Removing panel.standards leaves the benchmark list first among the JLists found depth
        // first; the test relies on that order.
        List lists = components(panel, JList.class);
        lists.remove(panel.standards);
        benchmarks = (JList)lists.get(0);
    }

    /** The texts a list or box shows, in order */
    static List texts(ListModel model) {
        List texts = new ArrayList();
        for (int i=0; i<model.getSize(); i++) {
            // Uses toString, so these are the texts a box displays, already cut to the entry's
            // maximum length.
            texts.add(model.getElementAt(i).toString());
        }
        return texts;
    }

    /** Every component of the given type below container, depth first */
    static List components(Container container, Class type) {
        List found = new ArrayList();
        Component[] children = container.getComponents();
        for (int i=0; i<children.length; i++) {
            // A matching container is added before its own children are searched, so parents come
            // before nested matches.
            if (type.isInstance(children[i])) {
                found.add(children[i]);
            }
            if (children[i] instanceof Container) {
                found.addAll(components((Container)children[i], type));
            }
        }
        return found;
    }

    private void click(String command) {
        List buttons = components(panel, AbstractButton.class);
        for (int i=0; i<buttons.size(); i++) {
            AbstractButton button = (AbstractButton)buttons.get(i);
            // Every button with the command is clicked, not only the first; an unknown command
            // clicks nothing.
            if (command.equals(button.getActionCommand())) {
                button.doClick();
            }
        }
    }

    private void assertView(List organizers, List benchmarkTexts, List indicators) {
        assertEquals(organizers, texts(panel.levels[3].getModel()));
        assertEquals(benchmarkTexts, texts(benchmarks.getModel()));
        assertEquals(indicators, texts(panel.standards.getModel()));
    }

    @Test
    public void opensOnFirstSubjectAndGradeWithAllSelected() {
        assertEquals(Arrays.asList(new String[] {"Grade 3", "Grade 4"}),
                     texts(panel.levels[0].getModel()));
        assertEquals("Grade 3", panel.levels[0].getSelectedItem().toString());
        assertEquals(Arrays.asList(new String[] {"Mathematics", "Science"}),
                     texts(panel.levels[1].getModel()));
        // Three items: All followed by the two Mathematics standards of Grade 3.
        assertEquals(3, panel.levels[2].getItemCount());
        assertEquals("All", panel.levels[2].getSelectedItem().toString());
        assertEquals("All", panel.levels[3].getSelectedItem().toString());
        assertView(Arrays.asList(new String[] {"All", "Counting and Place Value",
                                               "Comparing Numbers", "Time and Length"}),
                   Arrays.asList(new String[] {"Measure length with a ruler.", NINE, TEN}),
                   Arrays.asList(new String[] {COUNT, COMPARE, TIME}));
    }

    @Test
    public void subjectKeepsGradeAndListsItsStandards() {
        // Grade first, then subject, so the grade choice must survive the subject change.
        panel.levels[0].setSelectedIndex(1);
        panel.levels[1].setSelectedIndex(1);

        assertEquals(2, panel.levels[0].getItemCount());
        // The selected grade is the Grade 4 entry whose element 1 is Science, so each grade entry
        // belongs to one subject.
        Standard grade = (Standard)panel.levels[0].getSelectedItem();
        assertEquals("4", grade.getKey());
        assertEquals("Science", grade.elementAt(1));
        assertEquals(Arrays.asList(new String[] {"All",
                         "Life Science Students observe living things and tell how they grow and change."}),
                     texts(panel.levels[2].getModel()));
        assertView(Arrays.asList(new String[] {"All", "Life Cycles"}),
                   Arrays.asList(new String[] {"Tell what living things need to grow."}),
                   Arrays.asList(new String[] {"Tell the stages in the life of a butterfly."}));

        // A grade that only Science has: Mathematics has no such grade, so its first one shows
        Standard five = new Standard();
        // A Grade 5 entry only for Science. Reselecting Mathematics and then Science refreshes the
        // grade box from levelLists[0], so index 2 is Grade 5. Going back to Mathematics, which
        // has no key 5, selects its first grade.
        five.setKey("5");
        five.add("Grade 5");
        five.add("Science");
        panel.levelLists[0].add(five);
        panel.levels[1].setSelectedIndex(0);
        panel.levels[1].setSelectedIndex(1);
        panel.levels[0].setSelectedIndex(2);
        panel.levels[1].setSelectedIndex(0);
        assertEquals("Grade 3", panel.levels[0].getSelectedItem().toString());
        assertEquals("Mathematics", ((Standard)panel.levels[0].getSelectedItem()).elementAt(1));
    }

    @Test
    public void standardOrganizerAndGradeNarrowTheView() {
        // Picking the first standard leaves only its organizers, benchmarks and indicators; Time
        // and Length belongs to the other standard.
        panel.levels[2].setSelectedIndex(1);
        assertView(Arrays.asList(new String[] {"All", "Counting and Place Value", "Comparing Numbers"}),
                   Arrays.asList(new String[] {NINE, TEN}),
                   Arrays.asList(new String[] {COUNT, COMPARE}));

        // Both organizers hold the same elements; the second must stay selected
        Object organizer = panel.levels[3].getItemAt(2);
        // Standard.equals is identity, so index 2 stays selected even though index 1 holds the
        // same elements, and only its indicator remains.
        panel.levels[3].setSelectedIndex(2);
        assertSame(organizer, panel.levels[3].getSelectedItem());
        assertEquals(Arrays.asList(new String[] {COMPARE}), texts(panel.standards.getModel()));

        // Changing the grade rebuilds the view from Grade 4's Mathematics entries.
        panel.levels[0].setSelectedIndex(1);
        assertView(Arrays.asList(new String[] {"All", "Fractions"}),
                   Arrays.asList(new String[] {"Use fractions to name parts of a whole."}),
                   Arrays.asList(new String[] {FRACTION}));
    }

    @Test
    public void infoButtonsShowWholeText() {
        panel.levels[2].setSelectedIndex(1);
        panel.levels[3].setSelectedIndex(2);
        // Info commands are the level caption followed by ":Info". The standard's info shows its
        // whole text, not the 100-character cut.
        click("Standard:Info");
        assertEquals("Number Sense Students read, write, count and compare whole numbers, and use"
                     + " them to tell how many and how much in everyday problems.", shown);
        click("Organizer:Info");
        assertEquals("Comparing Numbers", shown);
    }

    @Test
    public void getStandardsGivesSelectedIndicator() {
        // No indicator is selected on opening, so the result is an empty array.
        assertEquals(0, panel.getStandards().length);
        panel.standards.setSelectedIndex(1);
        assertEquals(Arrays.asList(new Object[] {COMPARE}), Arrays.asList(panel.getStandards()));
    }

    @Test
    public void longEntryIsCutAndTrimmedAtSpace() {
        // Lays out every container so the boxes have real widths; before layout the renderer shows
        // text whole.
        panel.setSize(400, 300);
        panel.doLayout();
        List containers = components(panel, Container.class);
        for (int i=0; i<containers.size(); i++) {
            ((Container)containers.get(i)).doLayout();
        }
        Standard standard = (Standard)panel.levels[2].getItemAt(1);
        String text = standard.toString();
        // The standard level's toString cuts its text to 100 characters.
        assertEquals(100, text.length());
        assertTrue(standard.getString().startsWith(text));

        JLabel label = (JLabel)panel.levels[2].getRenderer()
            .getListCellRendererComponent(new JList(), standard, 1, false, false);
        String trimmed = label.getText();
        assertTrue(trimmed.length() > 0 && trimmed.length() < text.length());
        assertTrue(text.startsWith(trimmed));
        // The character after the renderer's text is a space, so the renderer cut the
        // 100-character text at a word boundary.
        assertEquals(' ', text.charAt(trimmed.length()));
    }

    @Test
    public void benchmarksSortByLastNumberWithNonDigitsFirst() {
        // No indices, so each entry shows its key. It is loaded unsorted; SortComparator is an
        // inner class and needs the panel instance.
        StandardList list = new StandardList(new ByteArrayInputStream(
                "A.10\nA.9\n7\nB.x\n".getBytes()), false, null, null, -1);
        list.sort(panel.new SortComparator());
        // B.x has no trailing digits, so it sorts first; 7, 9 and 10 then compare as numbers,
        // putting A.10 after A.9, unlike string order.
        assertEquals(Arrays.asList(new String[] {"B.x", "7", "A.9", "A.10"}), texts(new DefaultComboBoxModel(list)));
    }
}
