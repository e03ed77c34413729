/*
 * Wizard page that collects an email address, a password and a repeat of that password, and checks
 * them before the wizard may move on. The constructor builds the labels and fields inside a titled
 * inner panel. It hooks each of the three input fields so that leaving one rebuilds a Credentials
 * object through getCredentials, validates it and passes the error list to showErrors in lenient
 * mode. canProceed runs the same validation in strict mode, so fields left empty are marked as
 * required only when the user tries to continue. No values are cached: each check reads the
 * current text straight from the widgets.
 */
package nl.daldevio.configtool.wizard.pages;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import nl.daldevio.validation.Credentials;
import nl.daldevio.validation.Credentials.CredentialsError;
import nl.daldevio.wizard.WizardPage;
import i18n.Messages;

public final class AccountPanel extends WizardPage {
	private JLabel accountInfoLabel;
	private JPanel accountPanel;
	/**
	 * Input fields are public, unlike the labels, so code outside this class can reach the entered
	 * values directly.
	 */
	public JTextField emailField;
	private JLabel emailHintLabel;
	private JLabel emailLabel;
	public JPasswordField passwordField;
	private JLabel passwordHintLabel;
	private JLabel passwordLabel;
	private JLabel passwordPromptLabel;
	public JPasswordField verifyPasswordField;
	private JLabel verifyPasswordLabel;

	/**
	 * Builds the whole page in one pass: create widgets, set texts, attach validation listeners,
	 * lay out the inner panel, then place that panel in this page.
	 */
	public AccountPanel() {
		new JSeparator();
		this.accountPanel = new JPanel();
		this.emailHintLabel = new JLabel();
		this.passwordLabel = new JLabel();
		this.verifyPasswordLabel = new JLabel();
		this.passwordField = new JPasswordField();
		this.verifyPasswordField = new JPasswordField();
		this.passwordHintLabel = new JLabel();
		this.accountInfoLabel = new JLabel();
		this.emailLabel = new JLabel();
		this.emailField = new JTextField();
		this.passwordPromptLabel = new JLabel();

		// The border title and panel name come from Messages, while every other text on the page
		// comes from the "bundle" resource bundle.
		this.accountPanel.setBorder(BorderFactory.createTitledBorder(Messages.get("ACCINFORMATION")));
		this.accountPanel.setName(Messages.get("ACCINFORMATION"));

		// getBundle and getString throw MissingResourceException when the bundle or a key is
		// absent, which aborts construction of the whole page.
		ResourceBundle bundle = ResourceBundle.getBundle("bundle");
		this.emailHintLabel.setText(bundle.getString("PLZENTERMAIL"));
		this.emailHintLabel.setIconTextGap(8);
		this.passwordLabel.setText(bundle.getString("PASSWORD"));
		this.verifyPasswordLabel.setText(bundle.getString("VERIFYPASS"));

		// Leaving either password field re-validates all three values, not just this one.
		// skipEmpty is true, so blank fields are not yet flagged as required while the user is
		// still filling the form in.
		this.passwordField.addFocusListener(new FocusAdapter() {
			public final void focusLost(FocusEvent event) {
				AccountPanel.this.showErrors(AccountPanel.this.getCredentials().validate(), true);
			}
		});
		this.verifyPasswordField.addFocusListener(new FocusAdapter() {
			public final void focusLost(FocusEvent event) {
				AccountPanel.this.showErrors(AccountPanel.this.getCredentials().validate(), true);
			}
		});
		// If the image is not on the classpath, getResource yields null and the ImageIcon
		// constructor fails, so the page cannot be built.
		this.passwordHintLabel.setIcon(new ImageIcon(getClass().getResource("/nl/daldevio/configtool/wizard/image/infogray.png")));
		this.passwordHintLabel.setText(bundle.getString("PASSWORDCONTAINALPHA"));
		this.passwordHintLabel.setIconTextGap(10);
		this.accountInfoLabel.setText(bundle.getString("PLZENTERACCOUNTINFOBELOW"));
		this.emailLabel.setText(bundle.getString("EMAILADDRESS"));
		// Same lenient re-check as the password fields, triggered when the email field loses
		// focus.
		this.emailField.addFocusListener(new FocusAdapter() {
			public final void focusLost(FocusEvent event) {
				AccountPanel.this.showErrors(AccountPanel.this.getCredentials().validate(), true);
			}
		});
		this.passwordPromptLabel.setText(bundle.getString("PLZSPECIFYPASSBELOW"));
		this.passwordPromptLabel.setIconTextGap(8);
		GroupLayout accountLayout = new GroupLayout(this.accountPanel);
		this.accountPanel.setLayout(accountLayout);
		// Horizontally, the info label, email hint and password prompt start at the container gap.
		// The email row is indented by 21 and the password rows and hint by 19. The two password
		// fields share one 146-wide column so they line up.
		accountLayout
				.setHorizontalGroup(accountLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								accountLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												accountLayout
														.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addGroup(
																accountLayout.createSequentialGroup().addComponent(
																		this.accountInfoLabel, GroupLayout.PREFERRED_SIZE, 454, GroupLayout.PREFERRED_SIZE)
																		.addGap(0, 0, Short.MAX_VALUE))
														.addGroup(
																GroupLayout.Alignment.TRAILING,
																accountLayout.createSequentialGroup()
																		.addGap(0, 0, Short.MAX_VALUE)
																		.addGroup(
																				accountLayout.createParallelGroup(
																						GroupLayout.Alignment.LEADING)
																						.addComponent(this.emailHintLabel, GroupLayout.PREFERRED_SIZE, 472,
																								GroupLayout.PREFERRED_SIZE)
																						.addGroup(
																								accountLayout
																										.createSequentialGroup()
																										.addGap(19, 19, 19)
																										.addGroup(
																												accountLayout.createParallelGroup(
																														GroupLayout.Alignment.LEADING)
																														.addGroup(
																																accountLayout.createSequentialGroup()
																																		.addGroup(
																																				accountLayout
																																						.createParallelGroup(
																																								GroupLayout.Alignment.LEADING,
																																								false)
																																						.addComponent(
																																								this.passwordLabel,
																																								GroupLayout.DEFAULT_SIZE,
																																								GroupLayout.DEFAULT_SIZE,
																																								Short.MAX_VALUE)
																																						.addComponent(
																																								this.verifyPasswordLabel,
																																								GroupLayout.DEFAULT_SIZE,
																																								124,
																																								Short.MAX_VALUE))
																																		.addPreferredGap(
																																				LayoutStyle.ComponentPlacement.UNRELATED)
																																		.addGroup(
																																				accountLayout
																																						.createParallelGroup(
																																								GroupLayout.Alignment.LEADING,
																																								false)
																																						.addComponent(
																																								this.verifyPasswordField)
																																						.addComponent(
																																								this.passwordField,
																																								GroupLayout.PREFERRED_SIZE,
																																								146,
																																								GroupLayout.PREFERRED_SIZE)))
																														.addComponent(
																																this.passwordHintLabel, GroupLayout.PREFERRED_SIZE, 431, GroupLayout.PREFERRED_SIZE)))
																						.addComponent(this.passwordPromptLabel, GroupLayout.PREFERRED_SIZE, 472, GroupLayout.PREFERRED_SIZE)
																						.addGroup(
																								accountLayout.createSequentialGroup()
																										.addGap(21, 21, 21)
																										.addComponent(this.emailLabel, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(
																												LayoutStyle.ComponentPlacement.UNRELATED)
																										.addComponent(this.emailField, GroupLayout.PREFERRED_SIZE,
																												191, GroupLayout.PREFERRED_SIZE)))))
										.addContainerGap()));
		// Vertical order, top to bottom: info label, email hint, email row, password prompt,
		// password row, verify row, password hint. Each label-field pair is aligned on its text
		// baseline.
		accountLayout
				.setVerticalGroup(accountLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								accountLayout
										.createSequentialGroup()
										.addGap(6, 6, 6)
										.addComponent(this.accountInfoLabel, GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(this.emailHintLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
										.addGap(8, 8, 8)
										.addGroup(
												accountLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
														.addComponent(this.emailLabel)
														.addComponent(this.emailField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addComponent(this.passwordPromptLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												accountLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
														.addComponent(this.passwordLabel)
														.addComponent(this.passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												accountLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
														.addComponent(this.verifyPasswordLabel)
														.addComponent(this.verifyPasswordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(26, 26,
												26).addComponent(this.passwordHintLabel, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE).addGap(24, 24, 24)));

		// The titled panel takes the page width, starting at 485 and growing with it. Vertically
		// it keeps its preferred height, and the spare space goes into a bottom gap of preferred
		// size 133 that can stretch.
		GroupLayout panelLayout = new GroupLayout(this);
		setLayout(panelLayout);
		panelLayout.setHorizontalGroup(panelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						panelLayout.createSequentialGroup().addContainerGap()
								.addComponent(this.accountPanel, GroupLayout.PREFERRED_SIZE, 485, Short.MAX_VALUE).addContainerGap()));
		panelLayout.setVerticalGroup(panelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						panelLayout.createSequentialGroup().addContainerGap()
								.addComponent(this.accountPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(133, Short.MAX_VALUE)));
	}

	/**
	 * Puts the cursor in the email field when the page appears, since that is the first input in
	 * the form.
	 */
	@Override
	public final void onShown() {
		this.emailField.requestFocus();
	}

	@Override
	public final boolean canProceed() {
		List<CredentialsError> errors;
		// Any error at all blocks the step. For example, if validate returns MissingEmailAddress
		// and VerifyPasswordNoMatch, the email field gets the required message and the verify
		// field the mismatch message. A modal dialog then waits for the user to dismiss it before
		// false is returned.
		if ((errors = getCredentials().validate()).size() > 0) {
			showErrors(errors, false);
			JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("bundle").getString("FAILEDFIELDS"),
					ResourceBundle.getBundle("bundle").getString("ERROR"), JOptionPane.ERROR_MESSAGE);

			return false;
		}
		return true;
	}

	/**
	 * Creates a new Credentials on every call from the fields' current contents, in the order
	 * password, verify password, email. The char arrays from getPassword are turned into Strings
	 * here.
	 */
	public final Credentials getCredentials() {
		return new Credentials(new String(this.passwordField.getPassword()), new String(
				this.verifyPasswordField.getPassword()), this.emailField.getText());
	}

	/**
	 * Calls setFieldError with null for all three fields first, then walks the list. The first
	 * switch handles only Missing* errors and runs only when skipEmpty is false; the second
	 * handles format, length and match errors in every mode.
	 */
	public final void showErrors(List<CredentialsError> errors, boolean skipEmpty) {
		setFieldError(this.passwordField, null);
		setFieldError(this.verifyPasswordField, null);
		setFieldError(this.emailField, null);
		// Errors are applied in list order. If two errors concern one field, setFieldError is
		// called once for each of them.
		for (CredentialsError error : errors) {
			if (!skipEmpty) {
				switch (error) {
				case MissingPassword:
					setFieldError(this.passwordField, ResourceBundle.getBundle("bundle").getString("THISFIELDISREQUIRED"));
					break;
				case MissingVerifyPassword:
					setFieldError(this.verifyPasswordField, ResourceBundle.getBundle("bundle").getString("THISFIELDISREQUIRED"));
					break;
				case MissingEmailAddress:
					setFieldError(this.emailField, ResourceBundle.getBundle("bundle").getString("THISFIELDISREQUIRED"));
					break;
				default:
					break;
				}
			}
			// Runs whatever skipEmpty is, so a badly formed value is flagged as soon as the user
			// leaves the field, not only on proceeding.
			switch (error) {
			case InvalidPassword:
				setFieldError(this.passwordField, ResourceBundle.getBundle("bundle").getString("INVALIDPASS"));
				break;
			case InvalidPasswordLength:
				setFieldError(this.passwordField, ResourceBundle.getBundle("bundle").getString("INVALIDLENGTHBOUNDS"));
				break;
			case VerifyPasswordNoMatch:
				setFieldError(this.verifyPasswordField, ResourceBundle.getBundle("bundle").getString("PASSNOMATCH"));
				break;
			case InvalidEmailAddress:
				setFieldError(this.emailField, ResourceBundle.getBundle("bundle").getString("INVALIDMAIL"));
				break;
			// Email length failures use the INVALIDLENGTHMAX text, while password length failures
			// use INVALIDLENGTHBOUNDS.
			case InvalidEmailAddressLength:
				setFieldError(this.emailField, ResourceBundle.getBundle("bundle").getString("INVALIDLENGTHMAX"));
				break;
			default:
				break;
			}
		}
	}
}
