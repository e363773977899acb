/*
 * Checks the generic three-level panel built by its no-argument constructor: the labels it shows,
 * the entries of its two selection boxes and its empty standards list. It also checks that a
 * constructor given explicit level names, captions, lengths and indices with a final true flag
 * yields level lists with the same texts as the default one. Finally it checks how the list
 * renderer cuts an entry to the width of its combo box.
 */
package extensions.standards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.junit.Test;

/**
 * The generic three-level panel, its debug loading and its renderer
 */
public class LearningStandardsTest {

    /**
     * Finds labels at any depth by reusing the Ohio test's depth-first walk, so the header and
     * footer are found wherever the layout nests them.
     */
    private static List labelTexts(LearningStandards panel) {
        List labels = OhioAcademicContentStandardsTest.components(panel, JLabel.class);
        List texts = new ArrayList();
        for (int i=0; i<labels.size(); i++) {
            texts.add(((JLabel)labels.get(i)).getText());
        }
        return texts;
    }

    @Test
    public void opensWithHeaderBoxesEmptyListAndFooter() {
        LearningStandards panel = new LearningStandards();
        List texts = labelTexts(panel);
        assertTrue(texts.contains(panel.HEADER_STRING));
        assertTrue(texts.contains(panel.FOOTER_STRING));
        assertEquals(2, panel.levels.length);
        assertEquals(Arrays.asList(new String[] {"Kindergarten", "Grade 1"}),
                     OhioAcademicContentStandardsTest.texts(panel.levels[0].getModel()));
        assertEquals(Arrays.asList(new String[] {"English", "Mathematics"}),
                     OhioAcademicContentStandardsTest.texts(panel.levels[1].getModel()));
        assertEquals(0, panel.standards.getModel().getSize());
    }

    @Test
    public void debugReadsTheSameLevelFilesWithoutTheJar() {
        LearningStandards jar = new LearningStandards();
        // With lengths {-1, 100, -1} and indices {null, null, {0}}, the third level's text is
        // element 0 of each entry, shown whole, while second-level texts are cut to 100
        // characters.
        LearningStandards debug = new LearningStandards("learning", "missing.jar", 3,
                new String[] {"Grade:", "Subject:", "Standard:"}, "", null,
                new int[] {-1, 100, -1}, new int[][] {null, null, {0}}, true);
        for (int i=0; i<3; i++) {
            // Vector.toString joins each entry's toString, so equal strings mean the same entries
            // in the same order with the same cut texts.
            assertEquals(jar.levelLists[i].toString(), debug.levelLists[i].toString());
        }
        assertEquals("Add numbers up to 20.", debug.levelLists[2].get(1).toString());
    }

    @Test
    public void rendererShowsWholeTextUnlessTheBoxIsTooNarrow() {
        LearningStandards panel = new LearningStandards();
        JComboBox box = new JComboBox();
        ListCellRenderer renderer = new LearningStandards.StandardListRenderer(panel, box);
        Standard standard = new Standard();
        // A key with no space leaves the renderer no word boundary, so it must cut inside the
        // word.
        standard.setKey("Spellingwithoutanyspaceatall");

        // Not laid out yet: shown whole
        assertEquals(standard.getKey(), render(renderer, standard));
        assertEquals("", render(renderer, null));

        // No space to break at: cut hard
        box.setSize(60, 20);
        String cut = render(renderer, standard);
        assertTrue(cut.length() > 0 && cut.length() < standard.getKey().length());
        assertTrue(standard.getKey().startsWith(cut));

        // Widening the box brings back the whole key, so the cut follows the box's current width
        // rather than an earlier render.
        box.setSize(1000, 20);
        assertEquals(standard.getKey(), render(renderer, standard));
    }

    /**
     * Renders the value as row 0 of a fresh JList, unselected and without focus; the cast requires
     * the renderer to return a JLabel.
     */
    private static String render(ListCellRenderer renderer, Object value) {
        return ((JLabel)renderer.getListCellRendererComponent(new JList(), value, 0, false, false))
                    .getText();
    }
}
