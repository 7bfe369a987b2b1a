package com.ibm.tpf.lpex.editor.report.outline;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Assigns display labels and icons to the Report outline view items
 *
 */
public class ReportOutlineLabelProvider extends LabelProvider
{
	//contains the icons for the Report outline view
	private static final String ICON_PATH = "icons/obj16/"; //$NON-NLS-1$
	//a hash table associating icon names with Image objects
	private Hashtable<String, Image> _imageTable = new Hashtable<String, Image>();
	
	//will be true when only short names are used by the label provider
	private boolean _short;
	
	/**
	 * Get the image associated with an element
	 * 
	 * @param element  the element
	 * @return Image  the image
	 */
	public Image getImage(Object element)
	{
		if(element instanceof IReportItem && ((IReportItem)element).getIcon() != null)
		{
			// Icon names are relative to ICON_PATH inside the plugin bundle, so the cache key is
			// the full path.
			return getImageByName(ICON_PATH + ((IReportItem)element).getIcon());
		}
		return null;
	}
	
	/**
	 * Retrieve an icon from the hash table, if it is not present in the table, then
	 * add it
	 * 
	 * @param name name of icon
	 * @return Image  the icon
	 */
	private Image getImageByName(String name)
	{
		if(name != null && name.length() > 0)
		{
			// Each image is created once per path and reused. The table owns the images and
			// releases them in dispose.
			if(_imageTable.containsKey(name))
			{
				return _imageTable.get(name);
			}
			
			//create the image
			URL iconURL = ReportPlugin.getDefault().getBundle().getEntry(name);
			ImageDescriptor id = ImageDescriptor.createFromURL(iconURL);
			Image image = id.createImage();
			//keep it for later
			_imageTable.put(name, image);
			
			return image;
		}
		return null;
	}
	
	/**
	 * 
	 * @see org.eclipse.jface.viewers.LabelProvider#dispose()
	 */
	public void dispose()
	{
		super.dispose();
		
		//dispose of the icons
		Enumeration<Image> images = _imageTable.elements();
		// Every cached image is disposed here, so images returned by getImage must not be used
		// after this provider is disposed.
		while(images.hasMoreElements())
		{
			Object image = images.nextElement();
			if(image instanceof Image)
			{
				((Image)image).dispose();
			}
		}
	}
	
	/**
	 * Get the text to be displayed for an element
	 * 
	 * @param element   the element
	 * @return String    the label
	 */
	public String getText(Object element)
	{
		if(element instanceof IReportItem)
		{
			if(_short)
			{
				return ((IReportItem)element).getShortName();
			}
			
			return ((IReportItem)element).getName();
		}
		
		// Non-report elements, such as the refresh or error message string, are shown through
		// toString.
		return element.toString();
	}
	
	/**
	 * Set if short or long names should be used
	 * 
	 * @param value  true short names
	 */
	public void setUseShortNames(boolean value)
	{
		_short = value;
	}
}
