/*
 * Stand-in for LPEX's com.ibm.lpex.alef.contentassist.ContentAssistant, written from its callers
 * in this project: content assist on an LPEX text viewer. A processor is registered per content
 * type; the one used is the one of the active view's parser language, else the default content
 * type's. showPossibleCompletions lists the processor's proposals for the caret offset in a popup
 * under the caret; Enter or a double click applies the chosen one, Escape or leaving the popup
 * closes it. With auto activation on, typing one of the processor's activation characters opens
 * the proposals after the activation delay.
 */
package com.ibm.lpex.alef.contentassist;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexParser;

public class ContentAssistant implements IContentAssistant
{
	private final Map<String, IContentAssistProcessor> processors = new HashMap<String, IContentAssistProcessor>();
	private LpexTextViewer viewer;
	private Shell popup;
	private boolean autoActivation;
	private int autoActivationDelay = 500;
	private int proposalPopupOrientation;
	private int contextInformationPopupOrientation;
	private IInformationControlCreator informationControlCreator;

	private final KeyListener autoActivationListener = new KeyAdapter()
	{
		public void keyReleased(KeyEvent e)
		{
			IContentAssistProcessor processor = currentProcessor();
			if (!autoActivation || processor == null || processor.getCompletionProposalAutoActivationCharacters() == null)
				return;
			for (char c : processor.getCompletionProposalAutoActivationCharacters())
			{
				if (c == e.character)
				{
					StyledText widget = (StyledText)e.widget;
					widget.getDisplay().timerExec(autoActivationDelay, () -> {
						if (!widget.isDisposed())
							showPossibleCompletions();
					});
					return;
				}
			}
		}
	};

	public ContentAssistant()
	{
	}

	public void setContentAssistProcessor(IContentAssistProcessor processor, String contentType)
	{
		if (processor == null)
			processors.remove(contentType);
		else
			processors.put(contentType, processor);
	}

	public IContentAssistProcessor getContentAssistProcessor(String contentType)
	{
		return processors.get(contentType);
	}

	public void install(ITextViewer textViewer)
	{
		uninstall();
		if (textViewer instanceof LpexTextViewer)
		{
			viewer = (LpexTextViewer)textViewer;
			if (viewer.getTextWidget() != null)
				viewer.getTextWidget().addKeyListener(autoActivationListener);
		}
	}

	public void uninstall()
	{
		hide();
		if (viewer != null && viewer.getTextWidget() != null && !viewer.getTextWidget().isDisposed())
			viewer.getTextWidget().removeKeyListener(autoActivationListener);
		viewer = null;
	}

	public void enableAutoActivation(boolean enabled)
	{
		autoActivation = enabled;
	}

	public void setAutoActivationDelay(int delay)
	{
		autoActivationDelay = delay;
	}

	public void setProposalPopupOrientation(int orientation)
	{
		proposalPopupOrientation = orientation;
	}

	public void setContextInformationPopupOrientation(int orientation)
	{
		contextInformationPopupOrientation = orientation;
	}

	public void setInformationControlCreator(IInformationControlCreator creator)
	{
		informationControlCreator = creator;
	}

	public IInformationControlCreator getInformationControlCreator()
	{
		return informationControlCreator;
	}

	/** The processor of the active view parser's language, else of the default content type. */
	private IContentAssistProcessor currentProcessor()
	{
		IContentAssistProcessor processor = null;
		if (viewer != null && viewer.getActiveLpexView() != null)
		{
			LpexParser parser = viewer.getActiveLpexView().parser();
			if (parser instanceof LpexCommonParser && ((LpexCommonParser)parser).getLanguage() != null)
				processor = processors.get(((LpexCommonParser)parser).getLanguage());
		}
		if (processor == null)
			processor = processors.get(IDocument.DEFAULT_CONTENT_TYPE);
		if (processor == null && processors.size() == 1)
			processor = processors.values().iterator().next();
		return processor;
	}

	public String showPossibleCompletions()
	{
		hide();
		IContentAssistProcessor processor = currentProcessor();
		if (viewer == null || processor == null)
			return null;
		final ICompletionProposal[] proposals = processor.computeCompletionProposals(viewer, viewer.getCurrentOffset());
		if (proposals == null || proposals.length == 0)
			return processor.getErrorMessage();
		StyledText widget = viewer.getTextWidget();
		popup = new Shell(widget.getShell(), SWT.ON_TOP | SWT.RESIZE);
		popup.setLayout(new FillLayout());
		final Table table = new Table(popup, SWT.SINGLE | SWT.V_SCROLL);
		for (ICompletionProposal proposal : proposals)
		{
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(proposal.getDisplayString() == null ? "" : proposal.getDisplayString()); //$NON-NLS-1$
			item.setImage(proposal.getImage());
		}
		table.setSelection(0);
		table.addListener(SWT.Selection, e -> {
			int i = table.getSelectionIndex();
			// In this stub additional proposal info is shown as the table's tooltip, and the
			// information control creator set above is never used; JFace shows that info in a
			// control made by the creator.
			table.setToolTipText(i >= 0 ? proposals[i].getAdditionalProposalInfo() : null);
		});
		table.addListener(SWT.DefaultSelection, e -> choose(table, proposals));
		table.addListener(SWT.KeyDown, e -> {
			if (e.keyCode == SWT.ESC)
				hide();
			else if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)
				choose(table, proposals);
		});
		table.addListener(SWT.FocusOut, e -> widget.getDisplay().asyncExec(this::hide));
		Point caret = widget.getLocationAtOffset(widget.getCaretOffset());
		Point at = widget.toDisplay(caret.x, caret.y + widget.getLineHeight());
		// In this stub the popup always opens just below the caret line, 320 pixels wide and tall
		// enough for up to ten rows, and the orientation given to setProposalPopupOrientation is
		// never read; JFace's assistant places its proposal popup by that orientation.
		popup.setBounds(at.x, at.y, 320, Math.min(proposals.length, 10) * table.getItemHeight() + 8);
		popup.open();
		table.setFocus();
		return null;
	}

	private void choose(Table table, ICompletionProposal[] proposals)
	{
		int i = table.getSelectionIndex();
		hide();
		if (i >= 0)
			apply(proposals[i]);
	}

	private void apply(ICompletionProposal proposal)
	{
		if (viewer == null)
			return;
		proposal.apply(viewer);
		viewer.getActiveLpexView().doDefaultCommand("screenShow"); //$NON-NLS-1$
		if (viewer.getTextWidget() != null && !viewer.getTextWidget().isDisposed())
			viewer.getTextWidget().setFocus();
	}

	public String showContextInformation()
	{
		IContentAssistProcessor processor = currentProcessor();
		if (viewer == null || processor == null)
			return null;
		IContextInformation[] infos = processor.computeContextInformation(viewer, viewer.getCurrentOffset());
		if (infos == null || infos.length == 0)
			return processor.getErrorMessage();
		// In this stub, context information appears only as the tooltip of the text widget, taken
		// from the first item the processor returns, unlike JFace's content assistant, which opens
		// a context information popup.
		viewer.getTextWidget().setToolTipText(infos[0].getInformationDisplayString());
		return null;
	}

	/** Closes the proposal popup if it is open. */
	public void hide()
	{
		if (popup != null && !popup.isDisposed())
			popup.dispose();
		popup = null;
	}
}
