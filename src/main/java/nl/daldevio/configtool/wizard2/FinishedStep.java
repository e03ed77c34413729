/*
 * Closing wizard page: it shows a ConfiguredPage and reports itself as the final page to the
 * wizard.
 */
package nl.daldevio.configtool.wizard2;

import i18n.Messages;
import nl.daldevio.configtool.wizard.WizardPageBase;
import nl.daldevio.configtool.wizard.pages.ConfiguredPage;
import nl.daldevio.wizard.WizardPage;

public final class FinishedStep extends WizardPageBase
{
    @Override
    public final String getTitle()
    {
        return Messages.get("FINISHED");
    }
    
    @Override
    public final boolean isFinalPage()
    {
        return true;
    }

    @Override
    public final WizardPage createPage()
    {
        return new ConfiguredPage();
    }
}
