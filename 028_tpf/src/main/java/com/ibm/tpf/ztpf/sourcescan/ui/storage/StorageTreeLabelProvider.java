package com.ibm.tpf.ztpf.sourcescan.ui.storage;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.sourcescan.model.ui.RulesTreeLabelProvider;
import com.ibm.tpf.ztpf.sourcescan.dialogs.NoUnresolvedModelObjectsFilter;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObjectInstance;
import com.ibm.tpf.ztpf.sourcescan.model.LinkModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RootReferences;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 *  This class is responsible for providing labels (and icons) for the view tree.
 */
public class StorageTreeLabelProvider extends RulesTreeLabelProvider
{
	
	/** Holds an icon for links. */
	private static final Image LINK_IMAGE = SourceScanModelPlugin
		.getDefault().getImage("icons/obj16/link_obj.gif"); //$NON-NLS-1$

	/** Used to work out if an object has ben defined in another storage file. */
	private TreeViewer tree;
	
	/**
	 *  Constructor.
	 *  
	 *  @param display The display to apply labels to.
	 *  @param tree The tree that labels are applied to. 
	 */
	public StorageTreeLabelProvider(Display display, TreeViewer tree)
	{
		super(display);
		this.tree = tree;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getText(Object element)
	{
		String text = null;
		if (element instanceof StorageTreeInput)
		{
			text = ((StorageTreeInput)element).getName();
		}
		else if (element instanceof LinkModelObject)
		{
			text = ((LinkModelObject)element).getDisplayName();
		}
		else
		{
			// Any other element takes its label from the superclass.
			text = super.getText(element);
		}
		
		return text;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Color getForeground(Object element)
	{
		Color foreground = null;

		// Returns null when there is no element or display; otherwise every element starts from
		// the widget foreground colour.
		if (element != null && treeDisplay != null)
		{
			// widget foreground color by default.
			foreground = treeDisplay.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);

			if (element instanceof ICodeScanModelObject)
			{
				ICodeScanModelObjectInstance instance = ModelManager
					.getInstanceFor((ICodeScanModelObject)element);
				if (instance != null && tree != null)
				{
					Object input = tree.getInput();
					if (input instanceof RootReferences)
					{
						// next, compare the instance storage file to the file
						// being displayed in the tree.
						SourceScanConfigurationFileEntry file = ((RootReferences)input)
							.getStorageFile();
						// Objects whose instance lives in a storage file other than the one shown
						// in the tree are grayed. Objects with no instance, non-RootReferences
						// input, or input without a storage file keep the default colour.
						if (file != null && !file.equals(instance.getStorageFile()))
						{
							foreground = treeDisplay.getSystemColor(SWT.COLOR_GRAY);
						}
					}
				}
			}
		}

		return foreground;
	} 
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Image decorateImage(Image image, Object element)
	{
		Image decoratedImage = super.decorateImage(image, element);

		boolean needsDecoration = NoUnresolvedModelObjectsFilter
			.isConflictingModelobject(element);

		if (needsDecoration)
		{
			// The overlay is composited on the incoming image, not on the superclass result, so it
			// replaces any superclass decoration rather than stacking on it.
			decoratedImage = RulesTreeLabelProvider
				.getCompositeImage(image, SourceScanModelPlugin
						.getDefault().getImageDescriptor("icons/temp/conflicting.gif")); //$NON-NLS-1$
		}

		return decoratedImage;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Image getImage(Object element)
	{
		Image image = super.getImage(element);
		
		// The superclass image wins; link and storage input icons are only fallbacks when it
		// returns null.
		if (image == null && element instanceof LinkModelObject)
		{
			image = LINK_IMAGE;
		}
		else if (image == null && element instanceof StorageTreeInput)
		{
			String imageID = ((StorageTreeInput)element).imageID;
			image = SourceScanModelPlugin.getDefault().getImage(imageID);
		}
		
		return image;
	}

}
