package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;

/**
 * Runnable used by the TPFtool to paste a copy of an item into a target folder,
 * resolving name conflicts according to the selected resolution mode.
 */
class PasteCopyRunnable implements ITPFToolActionRunnable {

	private ISupportedBaseItem result;

	private ISupportedBaseItem target_folder;
	private ISupportedBaseItem source;

	private String secondary_name;   // used when RESOLVE_RENAME is selected but the primary name already exists.
	/**
	 * Left at 0 by the three-argument constructor. That matches no case in doPaste, so nothing is
	 * pasted and result becomes null.
	 */
	private int options;

	public final static int RESOLVE_AUTOMATIC = 1;
	public final static int RESOLVE_OVERWRITE = 2;
	public final static int RESOLVE_DO_NOTHING = 3;
	public final static int RESOLVE_RENAME = 4;

	/**
	 * Constructor that leaves the resolution mode unset; the copy name is not used.
	 * @param target_folder
	 * @param source
	 * @param copy_name
	 */
	public PasteCopyRunnable(ISupportedBaseItem target_folder, ISupportedBaseItem source, String copy_name)
	{
		this.target_folder = target_folder;
		this.source = source;
	}

	/**
	 * Constructor used with the resolution option is to be specified.
	 * @param target_folder
	 * @param source
	 * @param options - resolution mode
	 */
	public PasteCopyRunnable(ISupportedBaseItem target_folder, ISupportedBaseItem source, int options)
	{
		this.target_folder = target_folder;
		this.source = source;
		this.options = options;
	}

	/**
	 * @return the mode for name conflict resolution.  One of....
	 * RESOLVE_AUTOMATIC 
	 * RESOLVE_OVERWRITE
	 * RESOLVE_DO_NOTHING
	 * RESOLVE_RENAME
	 */
	public int getResolutionMode()
	{
		return options;
	}

	/**
	 * Used only by RESOLVE_RENAME, and only when the source name fails validation; set it before
	 * running.
	 */
	public void setSecondaryName(String name)
	{
		secondary_name = name;
	}

	/**
	 * @return the object copied. 
	 *
	 */
	public ISupportedBaseItem getResult()
	{
		return result;
	}

	/**
	 * Override of run method.  
	 */
	public void run()
	{
		doPaste(false);
	}

	/**
	 * Override of silentRun method.
	 */
	public void silentRun()
	{
		doPaste(true);
	}

	private void doPaste(boolean quiet)
	{
		if (target_folder != null)
		{
			// A null name at the end means nothing is pasted and result is set to null.
			String name = null;
			FileOrFolderNameValidator validator = new FileOrFolderNameValidator(target_folder.getValidationFolder(), source.isFolder());
			ISupportedBaseItem target;
			switch (options) {
			case RESOLVE_AUTOMATIC :
				// Automatic mode always pastes, under a unique name generated for a copy of the
				// source.
				name = BrowseAreaComposite.getUniqueNameForCopyOfFile(source.getName(), validator, true);
				break;
			case RESOLVE_OVERWRITE :
				if (source.isFolder()) {
					target = target_folder.getChildFolder(source.getName());
				} else {
					target = target_folder.getChildFile(source.getName());
				}
				// Same connection path means the item would be pasted onto itself, so nothing is
				// done.
				if (target != null) {
					// if pasting a folder into itself don't do anything
					if (target.getConnectionPath().equals(source.getConnectionPath())) {
						name = null;
					} else {
						// The existing item is deleted before the paste. If the paste then fails,
						// the deleted item is not restored.
						target.delete();
						name = source.getName();
					}
				} else {
					name = source.getName();
				}
				break;
			case RESOLVE_DO_NOTHING :
				// Pastes only when the source name passes the validator for the target folder;
				// otherwise nothing is pasted.
				if (validator.validate(source.getName()))
					name = source.getName();
				break;
			case RESOLVE_RENAME :
				if (validator.validate(source.getName()))
					name = source.getName();
				else  {
					// Falls back to the secondary name; if that also fails validation, nothing is
					// pasted.
					if (validator.validate(secondary_name))
						name = secondary_name;
				}
				break;
			}
			if (name != null)
				result =  target_folder.pasteCopyOf(source, name, quiet);
			else
				result = null;
		}
	}
}
