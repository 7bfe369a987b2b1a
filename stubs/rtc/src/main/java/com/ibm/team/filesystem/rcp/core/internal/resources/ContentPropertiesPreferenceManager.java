/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.rcp.core.internal.resources.ContentPropertiesPreferenceManager, written from its callers in
 * the TPF RTC integration: the MIME type of files by content type: text content types share as text/plain, others as application/octet-stream.
 */
package com.ibm.team.filesystem.rcp.core.internal.resources;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.core.runtime.content.IContentTypeManager;

public class ContentPropertiesPreferenceManager
{
	public ContentPropertiesPreference get(IContentType contentType, String fileName)
	{
		IContentType text = Platform.getContentTypeManager().getContentType(IContentTypeManager.CT_TEXT);
		boolean isText = contentType != null && text != null && contentType.isKindOf(text);
		return new ContentPropertiesPreference(isText ? "text/plain" : "application/octet-stream"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
