/*
 * Supplies labels for the wizard's template viewer: rule templates get their name and a fixed
 * template icon, language containers get their language name, and any other element gets empty
 * text and no image. It keeps no listeners and frees nothing on dispose.
 */
package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

class TemplateLabelProvider 
implements ILabelProvider
{

	public Image getImage(Object object) 
	{
		Image image = null;
		
		if (object instanceof IRuleTemplate)
		{
			// The image comes from the model plugin's image lookup by path.
			image = SourceScanModelPlugin.getDefault().getImage("icons/obj16/detec_template_obj.gif"); //$NON-NLS-1$
		}
		return image;
	}

	public String getText(Object element) 
	{
		String text = ""; //$NON-NLS-1$
		
		if (element instanceof IRuleTemplate)
		{
			text = ((IRuleTemplate)element).getName();
		}
		else if (element instanceof LanguageContainer)
		{
			text = ((LanguageContainer)element).getLanguageName();
		}
		
		return text;
	}

	public void addListener(ILabelProviderListener listener) 
	{
		
	}

	public void dispose() 
	{
		
	}

	public boolean isLabelProperty(Object element, String property) 
	{
		// No property ever changes a label, so property updates never cause relabeling.
		return false;
	}

	public void removeListener(ILabelProviderListener listener) 
	{
		
	}
	
	

}
