package com.ibm.tpf.ztpf.migration.preferences;

import org.eclipse.rse.ui.SystemBasePlugin;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;
import com.ibm.tpf.ztpf.migration.rules.asm.IZTPFMigrationRule;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableItem;

/**
 * 
 * Internal data structure for keeping track of the settings in a row within the table.
 *
 */
class RuleTableItem
{
	
	
	/**
	 * Column positions within each TableItem; column 0 carries only the check mark and gets no
	 * text from setRowValues.
	 */
	protected final static int ACTIVATED_COLUMN_INDEX = 0;
	protected final static int RULEID_COLUMN_INDEX = 1;
	protected final static int RULENAME_COLUMN_INDEX = 2;
	protected final static int LANGUAGE_COLUMN_INDEX = 3;
	protected final static int FIXSUPPORT_COLUMN_INDEX = 4;


	IZTPFMigrationRule rule;
	/**
	 * Stored as disabled, but shown in the table as its inverse, the checked state.
	 */
	boolean isDisabled = false; // set to true if the user has disabled this rule for the user.
	
	/**
	 * 
	 * @param pRule  The rule in the table.
	 * @param pIsDisabled true if the rule has been disabled
	 */
	public RuleTableItem(IZTPFMigrationRule pRule, boolean pIsDisabled)
	{
		rule = pRule;
		isDisabled = pIsDisabled;
	}
	
	
	
	/**
	 *  Sets the values in this row to the values maintained in this internal data structure.
	 */
	public void setRowValues(TableItem item)
	{
		if (item!=null)
		{
			item.setText(RULEID_COLUMN_INDEX, rule.getID());
			item.setText(RULENAME_COLUMN_INDEX, rule.getRuleDescription());
			item.setText(LANGUAGE_COLUMN_INDEX, rule.getLanguageType());
			item.setImage(FIXSUPPORT_COLUMN_INDEX, getImageForRule(rule.getErrorType(), rule.isFixable()));
			
			// A checked row means the rule is active, so the check is the negation of isDisabled.
			boolean isActive = !isDisabled;
			if (isActive)
			{
				item.setChecked(true);
			}
			else
			{
				item.setChecked(false);
			}
		}
	}

	/**
	 * Returns the image that should be used for the displayed rule.
	 * @param errorType
	 * @param isFixable
	 * @return the icon for the rule
	 */
	public Image getImageForRule(int errorType, boolean isFixable)
	{
		Image icon = null;
		  // Only errorType 3 selects a different pair of icons; 1 and every other value share the
		  // same pair, chosen by isFixable.
		  switch (errorType)
       	  {
	       	  case 1:
	       	  {
		         	if (isFixable)
		      		{
		       		  icon = ((SystemBasePlugin)ZTPFMigrationPlugin.getDefault()).getImage("icons/obj16/quickfxmgrt_err_obj.gif");
		      		}
		      		else
		      		{
		       		  icon = ((SystemBasePlugin)ZTPFMigrationPlugin.getDefault()).getImage("icons/obj16/migrtn_err_obj.gif");
		      		}
	       	  }
	       	  break;
	       	  case 3:
	       	  {
		         	if (isFixable)
		      		{
		       		  icon = ((SystemBasePlugin)ZTPFMigrationPlugin.getDefault()).getImage("icons/obj16/quickfxmgrt_obj.gif");
		      		}
		      		else
		      		{
		       		  icon = ((SystemBasePlugin)ZTPFMigrationPlugin.getDefault()).getImage("icons/obj16/migrtnsuggstn_obj.gif");
		      		}
	       	  }
	       	  break;
	       	  default:
	       	  {
		         	if (isFixable)
		      		{
		       		  icon = ((SystemBasePlugin)ZTPFMigrationPlugin.getDefault()).getImage("icons/obj16/quickfxmgrt_err_obj.gif");
		      		}
		      		else
		      		{
		       		  icon = ((SystemBasePlugin)ZTPFMigrationPlugin.getDefault()).getImage("icons/obj16/migrtn_err_obj.gif");
		      		}
	       	  }
	       	  break;
       	  }	
		return icon;
	}
	
	
	
	
	
	/**
	 * Given a selected rule item, get the rule id
	 * @param ruleItem  The ruleItem object (row) in the table
	 * @return ruleId The string representing the rule id.
	 */
	public  static String getRuleId(TableItem ruleItem)
	{
		// Stays null when no row is given, so callers must handle a null id.
		String id = null;
		if (ruleItem!=null)
		{
			id = ruleItem.getText(RuleTableItem.RULEID_COLUMN_INDEX);
		}
		
		return id;
		
	}
	
}
