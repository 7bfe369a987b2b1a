/*
 * Supplies editor images for marker annotations by asking zOSMarkerUtil for the marker's severity
 * text image. Both descriptor lookups always return null, so getManagedImage is the only source of
 * images.
 */
package com.ibm.tpf.connectionmgr.errorlist;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.texteditor.IAnnotationImageProvider;
import org.eclipse.ui.texteditor.MarkerAnnotation;

public class RemoteMarkerAnnotationImageProvider implements IAnnotationImageProvider {


    public RemoteMarkerAnnotationImageProvider(){
    }

    public Image getManagedImage(Annotation annotation){

	// Annotations not backed by a marker, or whose marker is null, get no image.
	if (!(annotation instanceof MarkerAnnotation))
	    return null;

	IMarker marker = ((MarkerAnnotation)annotation).getMarker();
	if (marker == null) return null;
	zOSMarkerUtil util = zOSMarkerUtil.getDefault();
	return util.getSeverityTextImage(marker);
    }
    public String getImageDescriptorId(Annotation annotation){
	return null;
    }
    public ImageDescriptor getImageDescriptor(String imageDescritporId){
	return null;
    }

}
