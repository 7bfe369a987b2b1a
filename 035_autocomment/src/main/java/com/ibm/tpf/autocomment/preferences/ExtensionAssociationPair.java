package com.ibm.tpf.autocomment.preferences;

/**
 * One row of the extension table on the auto-comment preference page: a file extension and the
 * name of the profile it is associated with.
 */
public class ExtensionAssociationPair
{
	private String profileName;
	private String extension;

	public ExtensionAssociationPair(String profileName, String extension)
	{
		this.profileName = profileName;
		this.extension = extension;
	}

	public String getExtension()
	{
		return extension;
	}

	public void setExtension(String extension)
	{
		this.extension = extension;
	}

	public String getProfileName()
	{
		return profileName;
	}

	public void setProfileName(String profileName)
	{
		this.profileName = profileName;
	}
}
