/*
 * Lets the user pick one of three fixed time offsets and stores the choice in the shared model as
 * zone code 1, 2 or 3. ApplyConfigurationStep later turns that code into an offset in seconds. On
 * entry the matching radio button is selected, defaulting through a fresh settings object when
 * none is stored.
 */
package nl.daldevio.configtool.wizard2;

import i18n.Messages;
import nl.daldevio.configtool.wizard.WizardPageBase;
import nl.daldevio.configtool.wizard.WizardState;
import nl.daldevio.configtool.wizard.pages.TimezonePage;
import nl.daldevio.validation.TimezoneSettings;
import nl.daldevio.wizard.WizardPage;

public final class TimezoneStep extends WizardPageBase
{
    /**
     * Filled in onEnter and used only to choose the initial button; onNext builds a new object
     * instead.
     */
    private TimezoneSettings settings;    
    private TimezonePage panel;
    
    @Override
    public final WizardPage createPage()
    {
        panel = new TimezonePage();
        return panel;
    }
    
    @Override
    public final boolean canAdvance()
    {
        // Some button is always preselected in onEnter, so there is nothing to veto.
        return true;
    }
    
    @Override
    public final void onNext()
    {
        WizardState model = getWizardModel();
        TimezoneSettings timezone = new TimezoneSettings();
        // Anything other than the first two buttons is stored as 3, which ApplyConfigurationStep
        // sends as 7200 seconds.
        if (panel.utcButton.isSelected())
        {
            timezone.zone = 1;
        }
        else if (panel.utcPlusOneButton.isSelected())
        {
            timezone.zone = 2;
        }
        else
        {
            timezone.zone = 3;
        }
        model.timezone = timezone;
    }

    @Override
    public final void onEnter()
    {
        panel.bindTarget(this);
        settings = getWizardModel().timezone;
        if (settings == null)
        {
            // A fresh object whose zone is neither 1 nor 2 ends up selecting the third button
            // below.
            settings = new TimezoneSettings();
        }
        
        if (settings.zone == 1)
        {
            panel.utcButton.setSelected(true);
            return;
        }
        if (settings.zone == 2)
        {
            panel.utcPlusOneButton.setSelected(true);
            return;
        }
        panel.utcPlusTwoButton.setSelected(true);
    }
    
    @Override
    public final String getTitle()
    {
        return Messages.get("TIMEZONECONFIGURATION");
    }
}
