/*
 * Attaches Ctrl+Space content assist to a text field, taking proposals from a
 * ReportProposalProvider of the given type and replacing the field's text with the chosen one. A
 * content-proposal decoration appears at the field's top-left while it has focus. The parent
 * grid's column spacing is widened so the decoration fits. setView passes the editor view on to
 * the provider.
 */
package com.ibm.tpf.lpex.editor.report.filter;

import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.ParseException;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class ReportProposalAdapter extends ContentProposalAdapter
{
	public ReportProposalAdapter(Text text, int proposalType)
	{
		super(text, new TextContentAdapter(), new ReportProposalProvider(proposalType), getTrigger(), null);
		setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
		ControlDecoration dec = new ControlDecoration(text, SWT.TOP | SWT.LEFT); 
		FieldDecoration contentassistDecoration = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_CONTENT_PROPOSAL);
		dec.setImage(contentassistDecoration.getImage());
		dec.setDescriptionText(contentassistDecoration.getDescription());
		dec.setShowOnlyOnFocus(true);
		
		Composite parent = text.getParent();
		// The text's parent must use a GridLayout, or this cast throws ClassCastException.
		GridLayout layout = (GridLayout) parent.getLayout();
		// Spacing of 5 with a 7-pixel-wide image becomes 7; a larger spacing is kept.
		layout.horizontalSpacing = Math.max(layout.horizontalSpacing, dec.getImage().getBounds().width);
	}
	
	/**
	 * Returns the Ctrl+Space trigger for triggering the content assistant adapter.
	 * 
	 * @return the trigger key stroke, null if it cannot be created
	 */
	private static KeyStroke getTrigger()
	{
		try
	    {
	      return KeyStroke.getInstance("Ctrl+Space");  //$NON-NLS-1$
	    }
	    catch (ParseException e)
	    {
	    	SystemBasePlugin.logError("Unexpected error configuring content assistant", e);  //$NON-NLS-1$
	      // The null is passed to the superclass constructor as the trigger.
	      return null;
	    } 
	}
	
	public void setView(LpexView lpexView)
	{
		((ReportProposalProvider)this.getContentProposalProvider()).setView(lpexView);		
	}
}
