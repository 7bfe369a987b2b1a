/*
 * Stand-in for the WST URI resolver's URI: a platform resource URI of a workspace path; a string
 * that already is a URL (has a scheme) stays as it is.
 */
package org.eclipse.wst.common.uriresolver.internal;

public class URI
{
	private final String uri;

	private URI(String uri)
	{
		this.uri = uri;
	}

	public static URI createPlatformResourceURI(String path)
	{
		if (path.matches("[A-Za-z][A-Za-z0-9+.-]+:.*")) { //$NON-NLS-1$
			return new URI(path);
		}
		return new URI("platform:/resource" + (path.startsWith("/") ? "" : "/") + path.replace(" ", "%20")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	public String toString()
	{
		return uri;
	}
}
