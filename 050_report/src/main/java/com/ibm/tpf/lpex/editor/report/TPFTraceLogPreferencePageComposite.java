package com.ibm.tpf.lpex.editor.report;

import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Class implementing the composite for trace log
 * Preference page.
 */

public class TPFTraceLogPreferencePageComposite implements ICommonComposite 
{
	private TPFTraceLogPreferencePage prefPage;
	
	Text traceLogDir;

	/**
	 * Accepts "/" alone, or one or more "/name" segments with an optional trailing slash:
	 * "/tmp/logs/" matches, while "tmp/logs" and "/a//b" do not.
	 */
	private static final String pathREGEX = "/|(/[^/]+)+/{0,1}";
	private static Pattern pattern;
	private static Matcher matcher;
	
	private SystemMessagePackage message_error;
	private Vector<Item> list;
	
	public TPFTraceLogPreferencePageComposite(TPFTraceLogPreferencePage pPrefPage)
	{
		prefPage = pPrefPage;
		list = new Vector<Item>();
	}
	
	/**
	 * Returns: the id of the persistence class
	 */
	public String getID() {
		return prefPage.getPersistenceID();
	}

	/**
	 * Returns: the list of key value pairs 
	 */
	public Vector<Item> getList() {
		return list;
	}
	/**
   	 * for preference callback to see if the location is valid
   	 */
      public String getLocationText()
    {
    	return traceLogDir.getText();
    }
	/**
	 * creates the Composite's main control
	 * @return the main control.
	 */
	public Control createControl (Composite parent) 
	{
		Composite main = CommonControls.createComposite (parent, 1);

		Group locationGroup = CommonControls.createGroup (main, TPFTraceLogMessages.traceLogOptions_locationGroup, 2);

		
		CommonControls.createLabel (locationGroup, TPFTraceLogMessages.traceLogOptions_locationLabel, 2);
		traceLogDir = CommonControls.createTextField (locationGroup, 1);
		CommonControls.createLabel (locationGroup, TPFTraceLogMessages.traceLogOptions_locationNote, 2);
		
		// Replaces the list made in the constructor, so getList pairs the key with this page's
		// text field only after the control exists.
		list = new Vector<Item>();		
		list.add(new Item("trace.log.dir", traceLogDir));
		// Compiled here because validate needs it, so this must run before the modify listener
		// below can fire.
		pattern = Pattern.compile(pathREGEX);
		
		// add listeners last
		traceLogDir.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		
		return main;
	}
	
	private void validate()
	{
		// A pending error message takes precedence over the path check and keeps the page invalid.
		if (message_error != null)
		{
			prefPage.setErrorMessage(message_error.getBasicExtendedMessage());
			prefPage.setValid(false);
		}
		else if ((traceLogDir.getText().length() > 0))
		{
			matcher = pattern.matcher(traceLogDir.getText().trim());
	
			if (!matcher.matches())
			{
				prefPage.setErrorMessage(traceLogDir.getText() + " " + TPFTraceLogMessages.traceLogOptions_locationPatternIsBad);
				prefPage.setValid(false);
			}
			else
			{
				prefPage.setErrorMessage(null);
				prefPage.setValid(true);
			}		
		}
		else
		{
			prefPage.setErrorMessage(null);
			prefPage.setValid(true);
		}	
	}
	
	public void saveToLastValues(){}
	
	/**
	 * returns if the contents of the data in the page is different than when the
	 * page was open
	 */
	public boolean isChanged(){
		return false;
	}
	/**
	 * verifies the contents of the page before OK is enabled.
	 * returns null if nothing was verified.
	 * 
	 */
	public SystemMessage verifyPageContents() {
		return null;
	}
	/**
	 * change the enabled state based on certain values
	 */
	public void validateEnableState() {
	}
}
