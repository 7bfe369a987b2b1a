package com.ibm.personalization.zodintroduction;

import com.ibm.personalization.PersonalizationContent;
import com.ibm.personalization.PersonalizationUtils;
import com.ibm.personalization.ui.questionnaire.Page;
import com.ibm.personalization.ui.questionnaire.content.ImageElement;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.Preferences;

/**
 * Bundle activator that also provides the ZOD introduction personalization content.
 */
public class ZODIntroductionActivator implements PersonalizationContent, BundleActivator {

	/**
	 * Static so getContext can reach it without an instance; set only between start and stop, null
	 * otherwise.
	 */
	private static BundleContext context;
	Preferences instancePreferences;
	Preferences configurationPreferences;
	private static ZODIntroductionActivator plugin;
	
	/**
	 * The constructor.
	 */
	public ZODIntroductionActivator() {
		// Also assigned here so getDefault works right after construction, before start runs.
		plugin = this;
	}

	/**
	 * Returns the singleton instance of this class
	 * 
	 * @return ZODIntroductionActivator
	 */
	public static ZODIntroductionActivator getDefault() {
		return plugin;
	}
		
	static BundleContext getContext() 	{
		return context;
	}

	/* (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(final BundleContext bundleContext) throws Exception {
		plugin = this;
		context = bundleContext;
	}

	/* (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(final BundleContext bundleContext) throws Exception {
		// After this, getDefault and getContext return null and getBundle fails.
		context = null;
		plugin = null;
	}

	/**
	 * Get the bundle of the current bundle context
	 * 
	 * @return bundle
	 */
	public Bundle getBundle() {
		// Throws NullPointerException when called before start or after stop, since context is
		// null then.
		return context.getBundle();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.personalization.PersonalizationContent#getPage()
	 */
	public Page getPage() {
		final Page introPage = new Page(3);
		introPage.setTitle(Messages.ZODIntroductionActivator_0);
		final ImageElement zodImage = new ImageElement();
		// Depends on getBundle, so building the page needs a started bundle.
		zodImage.setImagePath(PersonalizationUtils.getPluginPath(getBundle()) + "images/zod-icon.png"); //$NON-NLS-1$
		zodImage.setCaption(Messages.ZODIntroductionActivator_2);
		// The alt text reuses the title message rather than the caption.
		zodImage.setAlt(Messages.ZODIntroductionActivator_0);
		introPage.addContent(zodImage);
		return introPage;
	}	

	/* (non-Javadoc)
	 * @see com.ibm.personalization.PersonalizationContent#apply(java.lang.String)
	 */
	public void apply(final String preferenceKey) {		
		// There are no preferences to apply
	}

	/* (non-Javadoc)
	 * @see com.ibm.personalization.PersonalizationContent#getInitialPreference()
	 */
	public String getInitialPreference() {
		// There are no preferences for this task
		return "No preferences available for selection."; //$NON-NLS-1$
	}
}
