/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.SystemzLpex, the System z LPEX editor,
 * written from its callers in this project. It is the LPEX text editor with contributions taken
 * from the com.ibm.lpex.systemzLpexContributors extension point:
 * - contributor: an ISystemzLpexContributor made for each editor; the first one whose
 *   isFileHandled accepts the input's file takes part in the editor: it is told when the editor
 *   initializes, sets its input (before and after), sets up its view (initializeLpexView, then
 *   updateProfile on each profile update), builds its controls and context menu, saves, reverts
 *   and closes; it supplies adapters (the Outline page, shown through a SystemzOutlinePage), the
 *   title, another input, Save As and the focus, through the optional interfaces it implements;
 * - sourceViewerConfigurator: an ISystemzLpexSourceViewerConfigurator that supplies the content
 *   types, hovers and reconciler of the editor's source viewer (and, as an
 *   ISystemzLpexHyperLinkDetectorContributor, its hyperlink detectors);
 * - commandContributor: an ISystemzLpexCommandContributor for the views whose parser language is
 *   its "language" attribute (all views without one);
 * - contentAssistProcessor: the LPEX content assist processor of a parser language.
 * The editor's source viewer is an LpexSourceViewer on the editor's view; the content assist
 * operation shows the processor of the view's parser language. A file of this machine outside the
 * workspace is edited as the RSE Local connection's file (its local copy).
 */
package com.ibm.ftt.lpex.systemz;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.jface.text.reconciler.IReconciler;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

import com.ibm.ftt.lpex.systemz.commands.ISystemzLpexCommandContributor;
import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.alef.LpexSourceViewerConfiguration;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.ContentAssistant;
import com.ibm.lpex.alef.contentassist.IContentAssistProcessor;
import com.ibm.lpex.alef.contentassist.IContentAssistant;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;

public class SystemzLpex extends LpexTextEditor
{
	public static final String EXTENSION_POINT = "com.ibm.lpex.systemzLpexContributors"; //$NON-NLS-1$

	/** The preference pages of the editor, shown with the LPEX ones. */
	public static final String[] EDITOR_PREF_PAGES = new String[] { "com.ibm.ftt.lpex.systemz.SystemzLpexPreferencePage" }; //$NON-NLS-1$

	private ISystemzLpexContributor contributor;
	private boolean contributorChosen;
	private final List<ISystemzLpexSourceViewerConfigurator> configurators = new ArrayList<ISystemzLpexSourceViewerConfigurator>();
	private boolean configuratorsInitialized;
	private final List<IConfigurationElement> commandContributors = new ArrayList<IConfigurationElement>();
	private final SystemzLPEXContentAssistant contentAssistant = new SystemzLPEXContentAssistant();
	private SystemzOutlinePage outlinePage;
	private LpexView definedView;
	/** Whether the contributor is still to hear of the profile of a view made before its window. */
	private boolean profileUpdatePending;

	private final LpexViewAdapter profileListener = new LpexViewAdapter()
	{
		public void updateProfile(LpexView view)
		{
			if (contributor != null)
				contributor.updateProfile(view);
			for (ISystemzLpexCommandContributor c : commandContributorsFor(view))
				c.execute(view);
		}
	};

	public SystemzLpex()
	{
		super();
		for (IConfigurationElement element : elements())
		{
			try
			{
				if ("sourceViewerConfigurator".equals(element.getName())) //$NON-NLS-1$
					configurators.add((ISystemzLpexSourceViewerConfigurator)element.createExecutableExtension("class")); //$NON-NLS-1$
				else if ("commandContributor".equals(element.getName())) //$NON-NLS-1$
					commandContributors.add(element);
				else if ("contentAssistProcessor".equals(element.getName())) //$NON-NLS-1$
					contentAssistant.setContentAssistProcessor((IContentAssistProcessor)element.createExecutableExtension("class"), element.getAttribute("language")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			catch (CoreException | ClassCastException e)
			{
				Platform.getLog(SystemzLpex.class).error("Cannot create " + element.getAttribute("class"), e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		setSourceViewerConfiguration(new Configuration());
	}

	private static IConfigurationElement[] elements()
	{
		return Platform.getExtensionRegistry() == null ? new IConfigurationElement[0]
			: Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT);
	}

	/** The first contributor element whose contributor handles file. */
	private ISystemzLpexContributor chooseContributor(IFile file)
	{
		for (IConfigurationElement element : elements())
		{
			if (!"contributor".equals(element.getName())) //$NON-NLS-1$
				continue;
			try
			{
				ISystemzLpexContributor c = (ISystemzLpexContributor)element.createExecutableExtension("class"); //$NON-NLS-1$
				if (c.isFileHandled(file))
					return c;
			}
			catch (CoreException | ClassCastException e)
			{
				Platform.getLog(SystemzLpex.class).error("Cannot create " + element.getAttribute("class"), e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return null;
	}

	private List<ISystemzLpexCommandContributor> commandContributorsFor(LpexView view)
	{
		List<ISystemzLpexCommandContributor> result = new ArrayList<ISystemzLpexCommandContributor>();
		String language = view.parser() instanceof LpexCommonParser ? ((LpexCommonParser)view.parser()).getLanguage() : null;
		for (IConfigurationElement element : commandContributors)
		{
			String wanted = element.getAttribute("language"); //$NON-NLS-1$
			if (wanted != null && !wanted.equalsIgnoreCase(language))
				continue;
			try
			{
				result.add((ISystemzLpexCommandContributor)element.createExecutableExtension("class")); //$NON-NLS-1$
			}
			catch (CoreException | ClassCastException e)
			{
				Platform.getLog(SystemzLpex.class).error("Cannot create " + element.getAttribute("class"), e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return result;
	}

	/** @return the contributor taking part in this editor, or null */
	public ISystemzLpexContributor getContributor()
	{
		return contributor;
	}

	/** @return the LPEX content assistant of this editor */
	public ContentAssistant getContentAssistant()
	{
		return contentAssistant;
	}

	protected void doSetInput(IEditorInput input) throws CoreException
	{
		IFile file = input == null ? null : input.getAdapter(IFile.class);
		if (file == null && !contributorChosen)
		{
			org.eclipse.ui.part.FileEditorInput local = localConnectionInput(input);
			if (local != null)
			{
				input = local;
				file = local.getFile();
			}
		}
		if (!contributorChosen)
		{
			contributorChosen = true;
			contributor = chooseContributor(file);
			if (contributor != null)
				contributor.initializeEditor(this);
		}
		if (contributor instanceof ISystemzLpexAlternateInputProvider)
		{
			IEditorInput alternate = ((ISystemzLpexAlternateInputProvider)contributor).getAlternateEditorInput(input);
			if (alternate != null)
				input = alternate;
		}
		for (ISystemzLpexSourceViewerConfigurator configurator : configurators)
		{
			if (configuratorsInitialized)
				configurator.setInput(input);
			else
				configurator.initialize(this, input);
		}
		configuratorsInitialized = true;
		if (contributor != null)
			contributor.doPreSetInput(input);
		super.doSetInput(input);
		LpexView view = getLpexView();
		if (view != null && view != definedView)
		{
			definedView = view;
			if (getSourceViewer() instanceof LpexTextViewer)
				((LpexTextViewer)getSourceViewer()).setLpexView(view);
			if (contributor != null)
				contributor.initializeLpexView(view);
			for (ISystemzLpexCommandContributor c : commandContributorsFor(view))
			{
				c.define(view);
				c.execute(view);
			}
			view.addLpexViewListener(profileListener);
			// the view's profile was updated as the view was made, before this listener was added; as in
			// LPEX, the contributor hears of it once the view stands in its window (createPartControl)
			if (contributor != null && getActiveLpexWindow() != null)
				contributor.updateProfile(view);
			else
				profileUpdatePending = contributor != null;
		}
		if (contributor != null)
			contributor.doPostSetInput(input);
		if (contributor instanceof ISystemzLpexTitleContributor && file != null)
		{
			String name = ((ISystemzLpexTitleContributor)contributor).getLpexName(file);
			if (name != null)
				setPartName(name);
			String toolTip = ((ISystemzLpexTitleContributor)contributor).getTitleToolTip(file);
			if (toolTip != null)
				setTitleToolTip(toolTip);
		}
	}

	/**
	 * A file of this machine outside the workspace (File > Open File...) is edited as the Local
	 * connection's file, through its copy in the project of local copies, as Remote Systems > Local
	 * opens it: the contributors know it as they know the files of a connection. Null for other
	 * inputs.
	 */
	private static org.eclipse.ui.part.FileEditorInput localConnectionInput(IEditorInput input)
	{
		java.net.URI uri = input instanceof org.eclipse.ui.IURIEditorInput ? ((org.eclipse.ui.IURIEditorInput)input).getURI() : null;
		org.eclipse.rse.core.model.IHost host = org.eclipse.rse.core.RSECorePlugin.getTheSystemRegistry().getLocalHost();
		if (uri == null || !"file".equals(uri.getScheme()) || host == null) //$NON-NLS-1$
			return null;
		try
		{
			org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem files = org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility.getFileSubSystem(host);
			org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile editable = new org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile(
				files.getRemoteFileObject(new java.io.File(uri).getAbsolutePath(), null));
			return editable.download(null) ? new org.eclipse.ui.part.FileEditorInput(editable.getLocalResource()) : null;
		}
		catch (Exception e)
		{
			Platform.getLog(SystemzLpex.class).error("Cannot open " + uri + " through the Local connection", e); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}

	protected ISourceViewer createSourceViewer(Composite parent, IVerticalRuler ruler, int styles)
	{
		LpexSourceViewer viewer = new LpexSourceViewer(parent, getOverviewRuler(), ruler, styles);
		getSourceViewerDecorationSupport(viewer);
		return viewer;
	}

	public void createPartControl(Composite parent)
	{
		super.createPartControl(parent);
		if (getSourceViewer() instanceof LpexTextViewer && getLpexView() != null)
			((LpexTextViewer)getSourceViewer()).setLpexView(getLpexView());
		if (profileUpdatePending && getLpexView() != null)
		{
			profileUpdatePending = false;
			contributor.updateProfile(getLpexView());
		}
		if (contributor != null)
		{
			if (getLpexView() != null)
			{
				contributor.updateProfile(getLpexView());
				// as in LPEX, whose view is parsed as it is first shown: the parser knows its editor by now
				getLpexView().doDefaultCommand("parse all"); //$NON-NLS-1$
			}
			contributor.createPartControl(parent);
			if (getSourceViewer() instanceof LpexSourceViewer)
				contributor.createViewPreferenceNodes((LpexSourceViewer)getSourceViewer());
			if (contributor instanceof ISystemzLpexDebugMenuContributor)
				((ISystemzLpexDebugMenuContributor)contributor).createDebugMenuActions(this);
			if (contributor instanceof ISystemzLpexContributorExtension)
				((ISystemzLpexContributorExtension)contributor).initComplete(true);
		}
	}

	protected void editorContextMenuAboutToShow(IMenuManager menu)
	{
		super.editorContextMenuAboutToShow(menu);
		if (contributor != null)
		{
			contributor.editorContextMenuAboutToShow(menu);
			if (getSourceViewer() instanceof LpexSourceViewer && !((LpexSourceViewer)getSourceViewer()).getPreferenceNodes().isEmpty())
			{
				// the view's Preferences... takes the place of the text editor's own (one item of that name)
				for (org.eclipse.jface.action.IContributionItem item : menu.getItems())
					if (item instanceof org.eclipse.jface.action.ActionContributionItem && ((org.eclipse.jface.action.ActionContributionItem)item).getAction() == getAction(org.eclipse.ui.texteditor.ITextEditorActionConstants.CONTEXT_PREFERENCES))
						menu.remove(item);
				menu.add(new org.eclipse.jface.action.Action("Preferences...") { //$NON-NLS-1$
					public void run()
					{
						openViewPreferences();
					}
				});
			}
			if (contributor instanceof ISystemzLpexDebugMenuContributor)
				((ISystemzLpexDebugMenuContributor)contributor).addDebugEditorMenuActionsToContextMenu(menu);
		}
	}

	protected void rulerContextMenuAboutToShow(IMenuManager menu)
	{
		super.rulerContextMenuAboutToShow(menu);
		if (contributor instanceof ISystemzLpexDebugMenuContributor)
			((ISystemzLpexDebugMenuContributor)contributor).addDebugEditorRulerActions(menu);
	}

	/** Opens the preferences of this editor's views: a page for each node its contributor made. */
	public org.eclipse.jface.preference.PreferenceDialog openViewPreferences()
	{
		org.eclipse.jface.preference.PreferenceManager manager = new org.eclipse.jface.preference.PreferenceManager();
		for (com.ibm.lpex.alef.LpexViewPreferenceNode node : ((LpexSourceViewer)getSourceViewer()).getPreferenceNodes())
		{
			org.eclipse.jface.preference.IPreferencePage page = node.getPage() != null ? node.getPage()
				: contributor.createViewPreferencePage(getLpexView(), node.getNodeType());
			if (page == null)
				continue;
			page.setTitle(node.getLabelText());
			node.setPage(page);
			manager.addToRoot(node);
		}
		org.eclipse.jface.preference.PreferenceDialog dialog = new org.eclipse.jface.preference.PreferenceDialog(getSite().getShell(), manager);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> adapter)
	{
		if (contributor != null)
		{
			Object result = contributor.getAdapter(adapter);
			if (IContentOutlinePage.class.equals(adapter) && result instanceof IContentOutlinePage)
			{
				if (outlinePage == null || outlinePage.getEmbeddedOutlinePage() != result)
					outlinePage = new SystemzOutlinePage((IContentOutlinePage)result);
				return (T)outlinePage;
			}
			if (result != null)
				return (T)result;
		}
		return super.getAdapter(adapter);
	}

	public boolean isEditable()
	{
		return super.isEditable() && (contributor == null || contributor.isEditable());
	}

	public boolean isSaveAsAllowed()
	{
		if (contributor instanceof ISystemzLpexSaveAsHandlerExtension)
			return ((ISystemzLpexSaveAsHandlerExtension)contributor).isSaveAsAllowed();
		return super.isSaveAsAllowed();
	}

	protected void performSaveAs(IProgressMonitor progressMonitor)
	{
		if (contributor instanceof ISystemzLpexSaveAsHandler && ((ISystemzLpexSaveAsHandler)contributor).performSaveAs(progressMonitor, this))
			return;
		super.performSaveAs(progressMonitor);
	}

	public void doSave(IProgressMonitor progressMonitor)
	{
		if (contributor != null)
			contributor.performPreSaveProcessing();
		super.doSave(progressMonitor);
		if (contributor != null)
			contributor.performPostSaveProcessing();
	}

	public void doRevertToSaved()
	{
		if (contributor instanceof ISystemzLpexRevertContributor && !((ISystemzLpexRevertContributor)contributor).preRevert())
			return;
		super.doRevertToSaved();
		if (contributor instanceof ISystemzLpexRevertContributor)
			((ISystemzLpexRevertContributor)contributor).postRevert();
	}

	public void setFocus()
	{
		super.setFocus();
		if (contributor instanceof ISystemzAlternateFocusExtension)
			((ISystemzAlternateFocusExtension)contributor).setFocus();
	}

	public void dispose()
	{
		if (contributor != null)
			contributor.dispose();
		contentAssistant.uninstall();
		super.dispose();
	}

	/** The source viewer configuration made of the configurators' contributions. */
	private class Configuration extends LpexSourceViewerConfiguration
	{
		public String[] getConfiguredContentTypes(ISourceViewer sourceViewer)
		{
			List<String> types = new ArrayList<String>();
			types.add(IDocument.DEFAULT_CONTENT_TYPE);
			for (ISystemzLpexSourceViewerConfigurator c : configurators)
			{
				String[] more = c.getConfiguredContentTypes(sourceViewer);
				if (more != null)
					for (String t : more)
						if (!types.contains(t))
							types.add(t);
			}
			return types.toArray(new String[types.size()]);
		}

		/** The hover of the view's parser language (the content type of the whole document). */
		public ITextHover getTextHover(ISourceViewer sourceViewer, String contentType)
		{
			LpexView view = getLpexView();
			String language = view != null && view.parser() instanceof LpexCommonParser ? ((LpexCommonParser)view.parser()).getLanguage() : contentType;
			for (ISystemzLpexSourceViewerConfigurator c : configurators)
			{
				if (language != null && c.isTextHoverContentTypeValid(language))
				{
					ITextHover hover = c.getTextHover(sourceViewer, language);
					if (hover != null)
						return hover;
				}
			}
			return super.getTextHover(sourceViewer, contentType);
		}

		public IAnnotationHover getAnnotationHover(ISourceViewer sourceViewer)
		{
			for (ISystemzLpexSourceViewerConfigurator c : configurators)
			{
				IAnnotationHover hover = c.getAnnotationHover(sourceViewer);
				if (hover != null)
					return hover;
			}
			return super.getAnnotationHover(sourceViewer);
		}

		public IReconciler getReconciler(ISourceViewer sourceViewer)
		{
			for (ISystemzLpexSourceViewerConfigurator c : configurators)
			{
				IReconciler reconciler = c.getReconciler(sourceViewer);
				if (reconciler != null)
					return reconciler;
			}
			return super.getReconciler(sourceViewer);
		}

		public IHyperlinkDetector[] getHyperlinkDetectors(ISourceViewer sourceViewer)
		{
			List<IHyperlinkDetector> detectors = new ArrayList<IHyperlinkDetector>();
			for (ISystemzLpexSourceViewerConfigurator c : configurators)
			{
				if (c instanceof ISystemzLpexHyperLinkDetectorContributor)
				{
					IHyperlinkDetector[] more = ((ISystemzLpexHyperLinkDetectorContributor)c).getHyperlinkDetectors(sourceViewer);
					if (more != null)
						for (IHyperlinkDetector d : more)
							detectors.add(d);
				}
			}
			return detectors.isEmpty() ? super.getHyperlinkDetectors(sourceViewer) : detectors.toArray(new IHyperlinkDetector[detectors.size()]);
		}

		public IContentAssistant getLpexContentAssistant(ISourceViewer sourceViewer)
		{
			return contentAssistant;
		}
	}
}
