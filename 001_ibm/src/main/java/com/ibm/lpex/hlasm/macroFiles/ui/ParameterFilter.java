package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.tpf.lpex.outline.QuickOutline;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Filters list elements based on the contents of a Text widget.
 **/
public class ParameterFilter extends ViewerFilter implements ModifyListener
{
	private Text _text;
	private Viewer _viewer;
	/**
	 * Stays false until the text is first edited, so every element shows before any typing.
	 */
	private boolean _modified = false;

    /**
	 * Creates a ParameterFilter for the given widgets.
	 * 
	 * @param text the Text into which the filter pattern is typed
	 * @param viewer the Viewer filtered by typing into the given text.
	 */
	public ParameterFilter(Text text, Viewer viewer)
	{
		_viewer = viewer;
		_text = text;
		//register to listen for modifications
		_text.addModifyListener(this);
	}

	/**
	 * @see ViewerFilter#select(Viewer, Object, Object)
	 */
	public boolean select(Viewer viewer, Object parent, Object element)
	{
		// Elements that are not parameters always pass.
		if (element instanceof IParameter && _modified)
		{
	        // A trailing wildcard is appended to the typed text, and the pattern is recompiled for
	        // every element on each refresh.
	        String patternText = QuickOutline.convertSimplePattern(_text.getText() + "*");
	        Pattern pattern = Pattern.compile(patternText);
			Matcher matcher = pattern.matcher(((IParameter)element).getName());
			
			// find() accepts a match anywhere in the name, not only a match of the whole name.
			return matcher.find();
		}
		
		return true;
	}

	/**
	 * @see ModifyListener#modifyText(ModifyEvent)
	 */
	public void modifyText(ModifyEvent e)
	{
		if (e.widget == _text)
		{
			_modified = true;
			_viewer.refresh();
		}
	}
}
