package com.ibm.tpf.menumanager.model;

import org.eclipse.jface.action.Action;

/**
* An action with a label, used in the preview.
* 
*/

public class PreviewAction extends Action
{
	public PreviewAction(String name)
	{
		// The name becomes the action's text, shown as its label in the preview.
		super(name);
	}

}
