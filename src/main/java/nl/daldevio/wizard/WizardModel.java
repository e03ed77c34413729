package nl.daldevio.wizard;

/**
 * Base of the data that the pages of a wizard share.
 */
public class WizardModel {
}
