/*
 * Workbench action that opens the Welcome (intro) view and switches it to the page with id tddt.
 */
package com.ibm.tpf.dfdl.core.view.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.config.IIntroURL;
import org.eclipse.ui.intro.config.IntroURLFactory;

public class OpenWelcomePage extends Action
{
    public OpenWelcomePage()
    {
        super("Information"); //$NON-NLS-1$
        ImageDescriptor id = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_LCL_LINKTO_HELP"); //$NON-NLS-1$
        setImageDescriptor(id);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run()
    {
        // open the intro and show the tddt page
        PlatformUI.getWorkbench().getIntroManager().showIntro(null, false);
        
    	// Builds an intro command URL naming the showPage action and the page id tddt; it is
    	// handled inside the intro framework, not fetched over the network.
    	StringBuffer url = new StringBuffer();
        url.append("http://org.eclipse.ui.intro/showPage?"); //$NON-NLS-1$
        url.append("id=" + "tddt"); //$NON-NLS-1$
        IIntroURL introURL = IntroURLFactory.createIntroURL(url.toString());
        // createIntroURL returns null when the string is not a valid intro URL, in which case the
        // intro stays on its default page.
        if (introURL != null)
            introURL.execute();        
    }
}
