package com.ibm.tpf.migration;

import java.util.ArrayList;

/**
 * All TPF IDE settings migrated from one BBS directory: the build options (bbsproj.cfg), the
 * loadset system information (bbssys.cfg, VRDR lines of bbsusr.tpf), the user information
 * (bbsusr.tpf) and the file extension groups (bbstypes.cpa).
 */
public class TPFPrefStructure
{
	public BuildOptions bo;
	public SystemInformation si;
	public UserInformation ui;

	/** FileExtensionGroup entries, in file order */
	public ArrayList fileExtensionGroupList = new ArrayList(20);

	/** Default settings. */
	public TPFPrefStructure()
	{
		bo = new BuildOptions();
		si = new SystemInformation();
		ui = new UserInformation();
	}

	/**
	 * Starts from settings already parsed (those of the share directory). The build options are
	 * taken over through BuildOptionsExtender, so the first "other options" line parsed later
	 * replaces the copied options instead of adding to them; the system and user information
	 * are kept and added to.
	 */
	public TPFPrefStructure(BuildOptions bo, SystemInformation si, UserInformation ui)
	{
		this.bo = new BuildOptionsExtender(bo);
		this.si = si;
		this.ui = ui;
	}

	/** One LOCAL: line of bbstypes.cpa: a group name in angle brackets and its file extensions. */
	public class FileExtensionGroup
	{
		public String name;
		public String extensions;

		public FileExtensionGroup(String name, String extensions)
		{
			this.name = name;
			this.extensions = extensions;
		}
	}
}
