package com.ibm.tpf.subsystem.debug.session.ui;

import com.ibm.tpf.subsystem.debug.core.ITPFDbgConstants;
import com.ibm.tpf.subsystem.debug.session.actions.RegisterAction;
import com.ibm.tpf.system.util.RegistrationActionEnum;
import com.ibm.tpf.system.util.SessionTypeEnum;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.filters.SystemFilterStringEditPane;
import org.eclipse.rse.ui.filters.dialogs.ISystemNewFilterWizardConfigurator;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizard;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizardMainPage;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizardNamePage;
import org.eclipse.swt.widgets.Shell;

/**
 * The new session wizard: the session's registration (main page), its name, the remote debug
 * information locators and the source lookup of the session. At finish the session is created
 * as a filter of the subsystem's session pool and, when the user asked for it, registered with
 * z/TPF. The PA and code coverage session wizards change the pages.
 */
public class NewSessionWizard extends SystemNewFilterWizard
{
	/** The main page. */
	protected SystemNewFilterWizardMainPage detailsPage;
	private SystemNewFilterWizardNamePage sessionNamePage;
	private NewSessionWizardRemoteDebugInfoPage debugInfoPage;
	private NewSessionWizardSourceLookupPage sourceLookupPage;
	private ISubSystem provider;
	private String initialProgramList;

	public NewSessionWizard(ISystemFilterPool parentPool)
	{
		this(new NewSessionWizardConfigurator(),
			RSEUIPlugin.getDefault().getImageDescriptor("org.eclipse.rse.ui.newfilter_wizBannerIcon"), parentPool); //$NON-NLS-1$
	}

	public NewSessionWizard(ISystemNewFilterWizardConfigurator configurator, ImageDescriptor wizardImage, ISystemFilterPool parentPool)
	{
		super(configurator, wizardImage, parentPool);
	}

	public void addPages()
	{
		super.addPages();
		sessionNamePage = namePage;
		addDebugInfoLocatorPage();
		addSourceLookupInfoPage();
	}

	protected SystemFilterStringEditPane getEditPane(Shell shell)
	{
		if (initialProgramList != null)
			return new NewSessionComposite(shell, initialProgramList, false);
		return new NewSessionComposite(shell, false);
	}

	protected SystemNewFilterWizardMainPage createMainPage()
	{
		detailsPage = new NewSessionWizardMainPage(this, null, configurator);
		return detailsPage;
	}

	protected SystemNewFilterWizardNamePage createNamePage()
	{
		return new NewSessionWizardNamePage(this, parentPool, configurator, SessionTypeEnum.DEBUG);
	}

	/** Adds the page of the session's remote debug information locators. */
	protected void addDebugInfoLocatorPage()
	{
		debugInfoPage = new NewSessionWizardRemoteDebugInfoPage(this);
		addPage(debugInfoPage);
	}

	/** Adds the page of the session's source lookup. */
	protected void addSourceLookupInfoPage()
	{
		sourceLookupPage = new NewSessionWizardSourceLookupPage(this);
		addPage(sourceLookupPage);
	}

	/** The subsystem whose sessions the wizard adds to. */
	public void setSystemFilterPoolReferenceManagerProvider(ISubSystem provider)
	{
		this.provider = provider;
	}

	/** The program masks the session starts with (concatenated, as in the session string). */
	public void setInitialProgramList(String initialProgramList)
	{
		this.initialProgramList = initialProgramList;
	}

	/**
	 * @return the connection of the session: the one of the subsystem the wizard was given or
	 *         started from, else the one that owns the session pool
	 */
	public IHost getParentConnection()
	{
		ISubSystem subSystem = provider;
		if (subSystem == null && getInputObject() instanceof ISubSystem)
			subSystem = (ISubSystem) getInputObject();
		if (subSystem != null)
			return subSystem.getHost();
		if (parentPool != null)
		{
			IHost[] hosts = RSECorePlugin.getTheSystemRegistry().getHosts();
			for (int i = 0; i < hosts.length; i++)
			{
				if (hosts[i].getAliasName().equals(parentPool.getOwningParentName()))
					return hosts[i];
			}
		}
		return null;
	}

	public boolean performFinish()
	{
		SystemFilterStringEditPane pane = mainPage.getFilterStringEditPane();
		String filterString = mainPage.getFilterString();
		if (filterString == null || parentPool == null)
			return false;
		if (debugInfoPage != null)
			filterString = debugInfoPage.addToFilterString(filterString);
		ISystemFilter filter = parentPool.createSystemFilter(sessionNamePage.getFilterName(), new String[] { filterString });
		if (filter == null)
			return false;
		setCreatedFilter(filter);
		if (pane instanceof NewSessionComposite)
			((NewSessionComposite) pane).persistCustomDebugRegistrationInfo(filter, true);
		if (sourceLookupPage != null)
			sourceLookupPage.savePaths();
		if (sessionNamePage instanceof NewSessionWizardNamePage)
			((NewSessionWizardNamePage) sessionNamePage).performFinish();
		filter.commit();
		ISubSystem subSystem = provider != null ? provider
			: getInputObject() instanceof ISubSystem ? (ISubSystem) getInputObject() : null;
		if (pane instanceof NewSessionComposite && ((NewSessionComposite) pane).isRegisterOnCreation() && subSystem != null)
		{
			RegisterAction register = new RegisterAction(
				com.ibm.tpf.subsystem.debug.core.DebugCoreResources.getString(ITPFDbgConstants.RESID_DBG_REGISTER_ACTION_LABEL),
				getShell(), RegistrationActionEnum.DBG_OPERATION_CONNECT);
			register.doReg(new Object[] { new SystemFilterReference(filter, subSystem) });
		}
		return true;
	}

}
