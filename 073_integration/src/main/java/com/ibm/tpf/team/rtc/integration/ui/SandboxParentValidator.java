/*
 * Reads the first selected remote file, lists the child folders of that file's parent, and
 * compares each child's name with the supported sharing metadata folder names. The matching branch
 * does nothing, so every path returns null and no message is produced.
 */
package com.ibm.tpf.team.rtc.integration.ui;

import com.ibm.team.filesystem.client.internal.core.SharingMetadataFactory;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFolderChildrenContentsType;
import org.eclipse.rse.ui.validators.IValidatorRemoteSelection;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;

/**
 * validates the parent of the sandbox the user is loading to
 */
public class SandboxParentValidator implements IValidatorRemoteSelection {
	public SandboxParentValidator() {
		super();
	}

	public SystemMessage isValid(IHost connHost, Object[] selObj,
			ISystemRemoteElementAdapter[] adapters) {
		// Only the first selected element is checked, and the array must not be empty.
		Object selection = selObj[0];
		if (selection instanceof IRemoteFile)
		{
			IRemoteFile parent = ((IRemoteFile) selection).getParentRemoteFile();
			if (parent == null)
			{
				// A file with no parent, such as a root, is not checked.
				return null;
			}
			Object[] kids = new Object[0];
			// The empty default stays in place if listing the folder throws, so the loop below
			// runs zero times.
			try { kids = parent.getContents(RemoteFolderChildrenContentsType.getInstance()); } catch (Exception e) {}
			for (Object kid:kids)
			{
				if (kid instanceof IRemoteFile)
				{
					String name = ((IRemoteFile) kid).getName();
					// Each child's name is compared by exact, case-sensitive equality with every
					// supported metadata folder name.
					for (String metadataFolder : SharingMetadataFactory.SUPPORTED_METADATA_FOLDERS)
					{
						if (name.equals(metadataFolder))
						{
						}
					}
				}
			}
		}
		return null;
	}
}
