/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.document.SystemzLpexDocument, the text document of
 * its System z LPEX editor. The project only tests a document for this type (the auto-comment
 * listener treats such documents as LPEX ones); the stand-in editor's documents are plain platform
 * documents, so this is a platform Document and nothing more.
 */
package com.ibm.ftt.lpex.document;

import org.eclipse.jface.text.Document;

public class SystemzLpexDocument extends Document
{
	public SystemzLpexDocument()
	{
		super();
	}
}
