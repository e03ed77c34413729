/*
 * The opening wizard page: it shows a title, a description, a logo, a hint to continue and a
 * language combo box. The constructor takes every text from Messages, places the components in one
 * vertical GroupLayout, then fills the combo from LocaleManager and preselects the language for
 * the JVM default locale. bindTarget attaches one listener to the combo, which fires action events
 * when the selection changes.
 */
package nl.daldevio.configtool.wizard.pages;

import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import i18n.Messages;
import nl.daldevio.configtool.wizard2.LocaleManager;
import nl.daldevio.wizard.WizardPage;

/**
 * The label texts are read once, during construction, and nothing in this class reads them again.
 * A different language picked in the combo therefore does not relabel this page by itself.
 */
public final class WelcomePage extends WizardPage {
    private JLabel logoLabel;

    public JLabel descriptionLabel;

    public JLabel hintLabel;

    public JLabel languageLabel;

    public JLabel titleLabel;

    /**
     * Holds language names as plain strings, in the order LocaleManager.getLanguages returns them.
     */
    private JComboBox<String> languageCombo;

    /**
     * Layout is set up first, then the combo is filled, and the default selection is made only
     * after all items are in the list.
     */
    public WelcomePage() {
        titleLabel = new JLabel();
        descriptionLabel = new JLabel();
        logoLabel = new JLabel();
        hintLabel = new JLabel();
        languageCombo = new JComboBox<String>();
        languageLabel = new JLabel();

        titleLabel.setText(Messages.get("WELCOMETOHOMEWIZARD"));

        descriptionLabel.setText(Messages.get("THISAPPWILLHELPCONFIGURE"));
        descriptionLabel.setVerticalAlignment(JLabel.TOP);

        logoLabel.setHorizontalAlignment(JLabel.CENTER);
        // The logo image must be on the classpath at this path, because getResource returns null
        // otherwise.
        logoLabel.setIcon(new ImageIcon(getClass().getResource(
                "/nl/daldevio/configtool/wizard/image/daldevio.png")));

        // Right alignment places the hint text against the right edge of its 349 px slot.
        hintLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        hintLabel.setText(Messages.get("CLICKNEXTTOGETSTARTED"));

        languageLabel.setText(Messages.get("LANGUAGETEXT"));

        final GroupLayout layout = new GroupLayout(this);
        setLayout(layout);

        // Horizontally there are two stacks. The title sits at the container margin, and the
        // description is indented 21 px at 443 px, followed by a gap of 0 to 104 px. Below these
        // come the language label (448 px, in a trailing group), the logo (492 px), the combo
        // indented 154 px and the hint indented 92 px.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addGroup(
                        layout.createParallelGroup(Alignment.LEADING).addGroup(
                                layout.createSequentialGroup().addContainerGap().addComponent(
                                        titleLabel)).addGroup(
                                layout.createSequentialGroup().addGap(21, 21, 21).addComponent(descriptionLabel,
                                                                                               GroupLayout.PREFERRED_SIZE,
                                                                                               443,
                                                                                               GroupLayout.PREFERRED_SIZE))).addGap(0,
                                                                                                                                    104,
                                                                                                                                    Short.MAX_VALUE)).addGroup(
                layout.createSequentialGroup().addGroup(
                        layout.createParallelGroup(Alignment.LEADING).addGroup(
                                layout.createParallelGroup(Alignment.TRAILING).addComponent(languageLabel,
                                                                                            GroupLayout.PREFERRED_SIZE,
                                                                                            448,
                                                                                            GroupLayout.PREFERRED_SIZE).addGroup(
                                        layout.createSequentialGroup().addContainerGap().addComponent(logoLabel,
                                                                                                      GroupLayout.PREFERRED_SIZE,
                                                                                                      492,
                                                                                                      GroupLayout.PREFERRED_SIZE))).addGroup(
                                layout.createSequentialGroup().addGap(154, 154, 154).addComponent(languageCombo,
                                                                                                  GroupLayout.PREFERRED_SIZE,
                                                                                                  GroupLayout.DEFAULT_SIZE,
                                                                                                  GroupLayout.PREFERRED_SIZE)).addGroup(
                                layout.createSequentialGroup().addGap(92, 92, 92).addComponent(hintLabel,
                                                                                               GroupLayout.PREFERRED_SIZE,
                                                                                               349,
                                                                                               GroupLayout.PREFERRED_SIZE))).addContainerGap(GroupLayout.DEFAULT_SIZE,
                                                                                                                                              Short.MAX_VALUE)));
        // Vertical order: 21 px, title, 18 px, description, 18 px, the 222 px logo, 35 px,
        // language label, combo, hint, then 131 px. The fixed gaps and the logo alone add up to
        // 21+18+18+222+35+131 = 445 px.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addGap(21, 21, 21).addComponent(titleLabel).addGap(18,
                                                                                                  18,
                                                                                                  18).addComponent(descriptionLabel).addGap(18,
                                                                                                                                            18,
                                                                                                                                            18).addComponent(logoLabel,
                                                                                                                                                             GroupLayout.PREFERRED_SIZE,
                                                                                                                                                             222,
                                                                                                                                                             GroupLayout.PREFERRED_SIZE).addGap(35,
                                                                                                                                                                                                35,
                                                                                                                                                                                                35).addComponent(languageLabel,
                                                                                                                                                                                                                 GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                 GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                 GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(languageCombo,
                                                                                                                                                                                                                                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                        GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(hintLabel).addGap(131,
                                                                                                                                                                                                                                                                                                                                                                                                                 131,
                                                                                                                                                                                                                                                                                                                                                                                                                 131)));
        // Adding the first item to the empty combo also selects it, so a selection exists even if
        // the next line finds no match. An empty language list leaves the combo empty.
        for (final String key : LocaleManager.getLanguages()) {
            languageCombo.addItem(key);
        }
        // On a non-editable combo, setSelectedItem leaves the selection unchanged when the name is
        // not in the list. A default locale with no listed name therefore keeps the first language
        // selected.
        languageCombo.setSelectedItem(LocaleManager.getLanguageName(Locale.getDefault()));
    }

    /**
     * The listener only sees selection changes made after it is added, not the preselection done
     * in the constructor. Calling this twice registers the listener twice.
     */
    @Override
    public final void bindTarget(final ActionListener target) {
        languageCombo.addActionListener(target);
    }
}
