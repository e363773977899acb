/*
 * Stand-in for the host program's base class of standards modules. The unit-planning program
 * that loads these panels is not part of this project; this file only declares what the panels
 * override, so that they compile and run.
 */
package extensions.standards;

import javax.swing.JPanel;

/**
 * A standards module is a panel that the host shows and asks for the chosen standards.
 */
public abstract class StandardsModule extends JPanel {

    /**
     * Returns the text of each standard the user has chosen
     */
    public abstract Object[] getStandards();

    /**
     * Called by the host once the module is created
     * @param code course code
     */
    public abstract void initStandards(String code);
}
