/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.uml2sd.ui.load;

import org.eclipse.hyades.uml2sd.ui.view.SDView;

/** Hands a sequence diagram view the loader of the given name. */
public class LoadersManager
{
	private static final LoadersManager instance = new LoadersManager();

	public static LoadersManager getLoadersManager()
	{
		return instance;
	}

	public void createLoader(String loaderName, ClassLoader classLoader, SDView view)
	{
		if (view != null)
		{
			view.setLoader(loaderName);
		}
	}
}
