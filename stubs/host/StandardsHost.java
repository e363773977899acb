/*
 * Stand-in for the unit-planning host program, which is not part of this project. It creates a
 * standards module by class name as the host does, shows it in a window and prints the chosen
 * standards, one a line, when its button is pressed.
 */
package host;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

import extensions.standards.StandardsModule;

public class StandardsHost {

    /**
     * main
     * @param args the module's class name, the Ohio panel when none is given
     */
    public static void main(String[] args) throws Exception {
        String name = "extensions.standards.OhioAcademicContentStandards";
        if (args.length > 0) {
            name = args[0];
        }
        final StandardsModule module = (StandardsModule)Class.forName(name).newInstance();
        module.initStandards("");

        JButton button = new JButton("Get Standards");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                Object[] standards = module.getStandards();
                for (int i=0; i<standards.length; i++) {
                    System.out.println(standards[i]);
                }
            }
        });

        JFrame frame = new JFrame(name);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(module, BorderLayout.CENTER);
        frame.getContentPane().add(button, BorderLayout.SOUTH);
        frame.pack();
        frame.setVisible(true);
    }
}
