/*
 * Builds the SWT page for general GCC compiler options. It has five groups of checkboxes, text
 * fields, a level combo and remote browse buttons. It also records those controls in a Vector of
 * Item objects keyed by string ids, which getList hands out, and it detects edits by comparing the
 * widgets against a snapshot. Calls must come in order: the constructor first, then createControl
 * to create every widget, then saveToLastValues, and only then isChanged or validateEnableState.
 * Selection events from the two toggles that gate other controls update enablement, and every
 * event reaching handleEvent is passed on to the owning listener.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.core.util.BrowseUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

public class GCCGeneralTab implements Listener, ICommonComposite
{
	/**
	 * The owning listener; handleEvent forwards every event it receives here after any local
	 * handling.
	 */
	private Listener          container           = null;	
	private Button            accessControlChoice = null;	
	private Button            forceMem            = null;	
	private Button            ansiChoice          = null;	
	private Text 			  outputFilename	  = null;
	private Text 			  firstIncludePath    = null;
	private Text 			  secondIncludePath   = null;
	private Button            ignoreStandardIncludePath = null;
	private Button            browseOutputFile          = null;
	private Button            browseFirstInclude        = null;
	private Button            browseSecondInclude       = null;
	private Text              macrosText		      = null;
	private Button 			  ppOnly    		      = null;
	private Text              fileName 		          = null;
	private Button            generatePIC 			  = null;
	private Button            verboseASM            = null;
	private Button 			  optimizeLEVEL 		= null;
	private Combo             optimizeLevelChoice   = null;
	private Button            unsignedChar            = null;	
	private Button            ignoreBuildin       = null;
	
	/**
	 * Snapshot of each control's value, taken by saveToLastValues and read by isChanged; the
	 * String fields stay null until the first snapshot.
	 */
	private boolean           last_accessControlChoice;
	private boolean           last_forceMem;
	private boolean           last_ansiChoice;
	private String 			  last_outputFilename;
	private String 			  last_firstIncludePath;
	private String 			  last_secondIncludePath;
	private boolean           last_ignoreStandardIncludePath;
	private String            last_macrosText;
	private boolean           last_ppOnly;
	private String            last_fileName;
	private boolean           last_generatePIC;
	private boolean           last_verboseASM;
	private boolean           last_optimizeLEVEL;
	private String            last_optimizeLevelChoice;
	private boolean           last_unsignedChar;
	private boolean           last_ignoreBuildin;	
	
	/**
	 * Holds one Item or ItemWithArray per registered control or button group, in registration
	 * order.
	 */
	private Vector 			  list 			      = null;
	private String 			  ID 				  = null;

	/**
	 * Static, yet reassigned by each constructor call from the runtime class name, so the latest
	 * instance decides its text.
	 */
	public static String TRACEPREFIX = null;
	/**
	 * The constructing thread, passed to each trace call.
	 */
	private Thread thread = null;
	
	public GCCGeneralTab(Listener container)
	{
		TRACEPREFIX = 
			new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
		thread = Thread.currentThread();
		
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
  								     "entered GCCGeneralTab(Listener container)", //$NON-NLS-1$ 
  								     300,
  								     thread); 

		this.container = container;		
		// The list must exist before createControl runs, because the group builders add to it.
		this.list = new Vector();
		ID = new String("com.ibm.tpf.core.GCCGeneral"); //$NON-NLS-1$
		
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
  								     "exiting GCCGeneralTab(Listener container)", //$NON-NLS-1$ 
  								     300,
  								     thread);
	}

	/**
	 * Builds the page into a two-column grid and returns its root composite.
	 */
	public Control createControl(Composite parent)
	{
		Composite top= new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		top.setLayout(layout);
		WorkbenchHelp.setHelp(top, Resources.getHelpResourceString("gccgeneral"));
		
		// Group order fixes the grid placement: file management and preprocessor each span both
		// columns; code generation takes the left cell of the third row; dialect control takes the
		// right cell and spans two rows; so code optimization falls into the left cell of the
		// fourth row.
		createFileManagementGroup(top);
		createPreProcessorGroup(top);
		createCodeGenerationGroup(top);
		createDialectControlGroup(top);
		createCodeOptimizationGroup(top);
		
		// Built only after the group builders have run, since before that these fields are still
		// null; the ten checkboxes go into the list as a single item.
		Button[] genButtons = new Button[]{ 
				   accessControlChoice,
				   forceMem,
				   ansiChoice,
				   ignoreStandardIncludePath,
				   ppOnly,
				   generatePIC,
				   verboseASM,
			       optimizeLEVEL,
			       unsignedChar,
			       ignoreBuildin
			};

		addToList("GCC_Buttons_General", genButtons); //$NON-NLS-1$
		
		return top;
	}
	
	/**
	 * Wraps a control, or an array of them, in an Item under the given id and appends it to the
	 * shared list.
	 */
	private void addToList(String id, Object o)
	{
		Item item = new Item(id, o);
		list.add(item);		
	}	

	/**
	 * Two-column group, so the optimize checkbox and the level combo share one row, and the
	 * force-memory checkbox spans both columns on its own row.
	 */
	private void createCodeOptimizationGroup(Composite parent)
	{
        Group group;
		group = CommonControls.createGroup(parent, 
				TPFCoreAccessor.getString("GCCGeneralTab.Code_Optimization_7"), 2); //$NON-NLS-1$
		
		optimizeLEVEL = CommonControls.createCheckbox(group, 
				                      TPFCoreAccessor.getString("GCCGeneralTab.OPTIMIZE_8")); //$NON-NLS-1$
		// Only this checkbox and ppOnly register the tab as a selection listener, which is how
		// their clicks reach handleSelection.
		optimizeLEVEL.addListener(SWT.Selection, this);
		optimizeLEVEL.setData("GCC_Button_OPTLEVEL");	 //$NON-NLS-1$
		
		optimizeLevelChoice = CommonControls.createCombo(group, true);	
		optimizeLevelChoice.setItems(new String[] { "0", "1", "2", "3", "s" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		// Starts on the first entry, "0".
		optimizeLevelChoice.select(0);
		// Registered after setItems, so the stored item copy holds all five levels.
		addComboToList("GCC_Combo_LEVEL",optimizeLevelChoice);	 //$NON-NLS-1$
		
		forceMem = CommonControls.createCheckbox(group, 
								  TPFCoreAccessor.getString("GCCGeneralTab.Force_Memory_Operands_into_Registers_9")); //$NON-NLS-1$
		((GridData)forceMem.getLayoutData()).horizontalSpan = 2;
		// This checkbox gets no listener; its state is read only by the snapshot and change
		// checks.
		forceMem.setData("GCC_Button_FORCEMEM");	 //$NON-NLS-1$		
	}
	
	/**
	 * Copies the combo's current entries into a Vector, in index order. It stores that Vector as
	 * the single element of an array, together with the combo, in an ItemWithArray. Entries added
	 * to the combo later are not in that copy.
	 */
	private void addComboToList(String id, Combo combo)
	{
		Vector vec = new Vector();
		
		for(int i = 0; i < combo.getItemCount(); i++)
		{
			vec.add(combo.getItem(i));
		}			
		
		Object[] data = new Object[]{vec};		
		ItemWithArray item = new  ItemWithArray(id, combo, data);
		list.add(item);					
	}	
	
	private void createCodeGenerationGroup(Composite parent)
	{
        Group group;
		group = CommonControls.createGroup(parent, 
				TPFCoreAccessor.getString("GCCGeneralTab.Code_Generation_10"), 1); //$NON-NLS-1$

		generatePIC = CommonControls.createCheckbox(group, 
                TPFCoreAccessor.getString("GCCGeneralTab.Position_Independent_Code_11")); //$NON-NLS-1$
		generatePIC.setData("GCC_Button_GENPIC");		 //$NON-NLS-1$
		verboseASM = CommonControls.createCheckbox(group, 
                                TPFCoreAccessor.getString("GCCGeneralTab.Verbose_ASM_12")); //$NON-NLS-1$
		verboseASM.setData("GCC_Button_VERBASM");		 //$NON-NLS-1$			
	}
	
	/**
	 * One-column group stretched over two grid rows with vertical fill, so it matches the height
	 * of the two left-hand groups beside it.
	 */
	private void createDialectControlGroup(Composite parent)
	{
        Group group;
		group = CommonControls.createGroup(parent, 
				TPFCoreAccessor.getString("GCCGeneralTab.Dialect_Control_13"), 1); //$NON-NLS-1$
		((GridData)group.getLayoutData()).verticalSpan = 2;
		((GridData)group.getLayoutData()).verticalAlignment = GridData.FILL;

		
		ignoreBuildin = CommonControls.createCheckbox(group, 
							TPFCoreAccessor.getString("GCCGeneralTab.Ignore_Builtin_functions_14")); //$NON-NLS-1$
		ignoreBuildin.setData("GCC_Button_IGNOREBLD");	 //$NON-NLS-1$
		
		unsignedChar = CommonControls.createCheckbox(group, 
								TPFCoreAccessor.getString("GCCGeneralTab.Unsigned_char_15")); //$NON-NLS-1$
		unsignedChar.setData("GCC_Button_UNSIGNEDCHR");	 //$NON-NLS-1$		
		
		ansiChoice = CommonControls.createCheckbox(group, 
								TPFCoreAccessor.getString("GCCGeneralTab.ANSI_16")); //$NON-NLS-1$
		ansiChoice.setData("GCC_Button_ANSICHC");	 //$NON-NLS-1$
		
		accessControlChoice = CommonControls.createCheckbox(group, 
									  TPFCoreAccessor.getString("GCCGeneralTab.Access_Control_17")); //$NON-NLS-1$
		accessControlChoice.setData("GCC_Button_ACCCTLCHC"); //$NON-NLS-1$					
	}	
	
	/**
	 * Three-column group: the macros label plus its two-column field fill the first row, and the
	 * ppOnly checkbox, the filename label and a one-column field fill the second.
	 */
	private void createPreProcessorGroup(Composite parent)
	{
        Group group;
		group = CommonControls.createGroup(parent, 
				                TPFCoreAccessor.getString("GCCGeneralTab.Preprocessor_18"), 3); //$NON-NLS-1$
		((GridData)group.getLayoutData()).horizontalSpan = 2;
		
		CommonControls.createLabel(group, 
						                    TPFCoreAccessor.getString("GCCGeneralTab.Define_Macros(-D)_19")); //$NON-NLS-1$
		macrosText = CommonControls.createTextField(group, 2);
		addToList("GCC_Text_Macros", macrosText);  //$NON-NLS-1$
		
		ppOnly = CommonControls.createCheckbox(group, 
								  TPFCoreAccessor.getString("GCCGeneralTab.PPONLY(-E)_20")); //$NON-NLS-1$
		ppOnly.addListener(SWT.Selection, this);
		ppOnly.setData("GCC_Button_PPONLY");	 //$NON-NLS-1$
		
		CommonControls.createLabel(group, 
							TPFCoreAccessor.getString("GCCGeneralTab.Filename_21")); //$NON-NLS-1$
		fileName = CommonControls.createTextField(group, 1);
		addToList("GCC_Text_PPFilename", fileName); //$NON-NLS-1$ 
		
	}
	
	
	/**
	 * Four-column group: each row holds a label, a two-column text field and a browse button. The
	 * final checkbox spans all four columns.
	 */
	private void createFileManagementGroup(Composite parent)
	{
		Group group;
		
		group = CommonControls.createGroup(parent, 
				   TPFCoreAccessor.getString("GCCGeneralTab.File_Management_22"), 4); //$NON-NLS-1$
		((GridData)group.getLayoutData()).horizontalSpan = 2;
		
		CommonControls.createLabel(group, 
									TPFCoreAccessor.getString("GCCGeneralTab.Output_Filename(-o)_23")); //$NON-NLS-1$
		outputFilename = CommonControls.createTextField(group, 2);
		addToList("GCC_Text_Output_Filename", outputFilename); //$NON-NLS-1$ 
		// The browse button writes straight into the text field just created, which must exist
		// before this call.
		browseOutputFile = addFileBrowseButton(group, 
						            TPFCoreAccessor.getString("GCCGeneralTab.Browse..._24"), //$NON-NLS-1$
						             outputFilename);
		
		
		
		CommonControls.createLabel(group,
				TPFCoreAccessor.getString("GCCGeneralTab.Main_Include_Path_25")); //$NON-NLS-1$
		firstIncludePath = CommonControls.createTextField(group, 2);
		addToList("GCC_Text_FIRSTINCPATH", firstIncludePath); //$NON-NLS-1$ 
		browseFirstInclude = addDirBrowseButton(group, 
							        TPFCoreAccessor.getString("GCCGeneralTab.Browse..._26"), //$NON-NLS-1$
							        firstIncludePath);
		
		
		CommonControls.createLabel(group,
				       TPFCoreAccessor.getString("GCCGeneralTab.Include_Path(Local_only)_27")); //$NON-NLS-1$
		secondIncludePath = CommonControls.createTextField(group, 2);
		addToList("GCC_Text_SCNDINCPATH", secondIncludePath); //$NON-NLS-1$ 
		browseSecondInclude = addDirBrowseButton(group, 
							       TPFCoreAccessor.getString("GCCGeneralTab.Browse..._28"), //$NON-NLS-1$
							       secondIncludePath);
		
		ignoreStandardIncludePath = CommonControls.createCheckbox(group, 
						  TPFCoreAccessor.getString("GCCGeneralTab.Ignore_Standard_System_Include_Path(-nostdinc)_29")); //$NON-NLS-1$
		((GridData)ignoreStandardIncludePath.getLayoutData()).horizontalSpan = 4;
		ignoreStandardIncludePath.setData("GCC_Button_IGNOREPATH"); //$NON-NLS-1$
	}
	
	/**
	 * Copies the current value of every control into the matching last_ field. It must run after
	 * createControl, since it reads each widget.
	 */
	public void saveToLastValues()
	{
		last_accessControlChoice = accessControlChoice.getSelection();
		last_forceMem            = forceMem.getSelection();
		last_ansiChoice          = ansiChoice.getSelection();
		last_outputFilename      = outputFilename.getText();
		last_firstIncludePath    = firstIncludePath.getText();
		last_secondIncludePath   = secondIncludePath.getText();
		last_ignoreStandardIncludePath = ignoreStandardIncludePath.getSelection();
		last_macrosText          = macrosText.getText();
		last_ppOnly              = ppOnly.getSelection();
		last_fileName            = fileName.getText();
		last_generatePIC         = generatePIC.getSelection();
		last_verboseASM          = verboseASM.getSelection();
		last_optimizeLEVEL       = optimizeLEVEL.getSelection();
		last_optimizeLevelChoice = optimizeLevelChoice.getText();
		last_unsignedChar        = unsignedChar.getSelection();
		last_ignoreBuildin       = ignoreBuildin.getSelection();
	}
	
	/**
	 * Checks the controls in a fixed order. At the first difference it refreshes the whole
	 * snapshot and returns true, so each edit is reported once. For example, ticking forceMem
	 * makes one call return true and the next call, with no further edit, return false.
	 */
	public boolean isChanged()
	{
		if(last_accessControlChoice != accessControlChoice.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if(last_forceMem != forceMem.getSelection())
		{
			saveToLastValues();
			return true;
        }
		
		if(last_ansiChoice != ansiChoice.getSelection())
		{
			saveToLastValues();
			return true;
		}
		
		// The String comparisons call equals on the snapshot, so saveToLastValues must have run at
		// least once before this method.
		if(!last_outputFilename.equals(outputFilename.getText()))
		{
			saveToLastValues();
			return true;
		}
		
		
		if(!last_firstIncludePath.equals(firstIncludePath.getText()))
		{
			saveToLastValues();
			return true;
		}

		if(!last_secondIncludePath.equals(secondIncludePath.getText()))
		{
			saveToLastValues();
			return true;
		}

		if(last_ignoreStandardIncludePath != ignoreStandardIncludePath.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if(!last_macrosText.equals(macrosText.getText()))
		{
			saveToLastValues();
			return true;
		}

		if(last_ppOnly != ppOnly.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if(!last_fileName.equals(fileName.getText()))
		{
			saveToLastValues();
			return true;
		}

		if(last_generatePIC != generatePIC.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if(last_verboseASM != verboseASM.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if(last_optimizeLEVEL != optimizeLEVEL.getSelection())
		{
			saveToLastValues();
			return true;
		}

		// Compares the combo's text rather than its index, so text typed into the combo also
		// counts as a change.
		if(!last_optimizeLevelChoice.equals(optimizeLevelChoice.getText()))
		{
			saveToLastValues();
			return true;
		}

		if(last_unsignedChar != unsignedChar.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if(last_ignoreBuildin != ignoreBuildin.getSelection())
		{
			saveToLastValues();
			return true;
		}

		return false;					
	}
	
	/**
	 * Has no checks to run and always returns null, as if the page had no error.
	 */
	public SystemMessage verifyPageContents()
	{
		return null;
	}
	
	/**
	 * The level combo is enabled only while the optimize checkbox is ticked. The preprocessor
	 * filename field is enabled only while ppOnly is ticked.
	 */
	public void validateEnableState()
	{
		optimizeLevelChoice.setEnabled(optimizeLEVEL.getSelection());
		fileName.setEnabled(ppOnly.getSelection());
	}	
	
	public String getID()
	{
		return ID;
	}	
	
	public Vector getList()
	{
		return list;
	}

	/**
	 * Only Selection events get local handling. Every event, of any type, is then passed to the
	 * container, after any enablement update.
	 */
	public void handleEvent(Event event)
	{
		switch (event.type)
		{
		  case SWT.Selection:	
		  	 handleSelection(event);
		  	 break;			  
		}
		
		container.handleEvent(event);
	}
	
	/**
	 * Reacts only to the two gating checkboxes. Any other widget's selection leaves enablement
	 * unchanged.
	 */
	private void handleSelection(final Event e) 
	{
		if (e.widget == ppOnly ||
			e.widget == optimizeLEVEL)
		{
			validateEnableState();	
			
		}
	}	
	
	/**
	 * Creates a push button that opens a remote browse dialog filtered to object files. The chosen
	 * path replaces the text field's content.
	 */
	private Button addFileBrowseButton(Group group, String buttonText, Text toText)
	{
		final Group g 	   = group;		
		// Captured once, when the button is built, for use as the dialog's parent shell.
		final Shell shell  = g.getShell();		
		final Text outText = toText;
		
		Button newBrowseButton = new Button(group, SWT.PUSH);		
		newBrowseButton.setText(buttonText);
		newBrowseButton.addSelectionListener(new SelectionAdapter()
		{				
			public void widgetSelected(SelectionEvent event)
			{					
				// The filter is rebuilt on every click from the localized name and extension
				// strings.
				FilterGroup object_file_group = 
					new FilterGroup(TPFCoreAccessor.getString("Object.Files"), 
									TPFCoreAccessor.getString("Object.Files.Extension"));
				
				String browsedValue = 
					BrowseUtil.browseForRemoteFileOrFolder
					    (shell, 
					     2, 
					     false, 
					     new FilterGroup[] {object_file_group});
				
				// A cancelled dialog, null or an empty result, leaves the field unchanged.
				if (browsedValue != null && browsedValue.length() > 0)
				{
					outText.setText(browsedValue);
				}
			}
		});
		
		return newBrowseButton;		
	}	
	
	/**
	 * Creates a push button that opens a remote folder browser and adds the chosen folder to the
	 * text field's path list.
	 */
	private Button addDirBrowseButton(Group group, String buttonText, Text toText)
	{
		final Group g 	   = group;		
		final Shell shell  = g.getShell();		
		final Text outText = toText;
		
		Button newBrowseButton = new Button(group, SWT.PUSH);		
		newBrowseButton.setText(buttonText);
		newBrowseButton.addSelectionListener(new SelectionAdapter()
		{				
			public void widgetSelected(SelectionEvent event)
			{					
				// Read at click time, before the dialog opens, so any text typed beforehand is
				// kept.
				String existingPath = outText.getText();
				
				String browsedValue = 
					BrowseUtil.browseForRemoteFileOrFolder
					    (shell, 
					     3, 
					     true, 
					     null);
				
				// A null or empty result changes nothing. Otherwise, for example, existing text
				// "a" and a chosen "b" give "a, b", while an empty field simply becomes "b".
				if (browsedValue != null && browsedValue.length() > 0)
				{
					if (existingPath.length() > 0)
					{						
						// append the chosen folder to the existing comma-separated list
						outText.setText(
								existingPath + ", " + browsedValue); //$NON-NLS-1$
					}
					else
					{
						outText.setText(browsedValue);							
					}
				}
			}
		});
		
		return newBrowseButton;		
	}	
}
