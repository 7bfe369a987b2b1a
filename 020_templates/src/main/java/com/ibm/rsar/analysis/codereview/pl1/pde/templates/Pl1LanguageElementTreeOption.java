/*
 * Builds a fixed hierarchy of PL/I model classes as JFace tree nodes, shows it as a checkbox tree
 * on a PDE template page, and reports which elements the user checked, looked up by simple class
 * name. The constructor builds the tree first and then walks it to collect every node's simple
 * name into a key list, so both are ready before any widget exists. createControl later creates
 * the checkbox viewer over the same root. getValue asks that viewer for its checked items, so for
 * any known key it needs createControl to have run first, while containsOption needs only the key
 * list.
 */
package com.ibm.rsar.analysis.codereview.pl1.pde.templates;

import com.ibm.etools.pli.application.model.pli.AllocateStatement;
import com.ibm.etools.pli.application.model.pli.AssertStatement;
import com.ibm.etools.pli.application.model.pli.AssignmentStatement;
import com.ibm.etools.pli.application.model.pli.AttachStatement;
import com.ibm.etools.pli.application.model.pli.BeginBlock;
import com.ibm.etools.pli.application.model.pli.BeginStatement;
import com.ibm.etools.pli.application.model.pli.CallStatement;
import com.ibm.etools.pli.application.model.pli.CancelThreadStatement;
import com.ibm.etools.pli.application.model.pli.CloseStatement;
import com.ibm.etools.pli.application.model.pli.DeclareStatement;
import com.ibm.etools.pli.application.model.pli.DefaultStatement;
import com.ibm.etools.pli.application.model.pli.DefineAliasStatement;
import com.ibm.etools.pli.application.model.pli.DefineOrdinalStatement;
import com.ibm.etools.pli.application.model.pli.DefineStructureStatement;
import com.ibm.etools.pli.application.model.pli.DelayStatement;
import com.ibm.etools.pli.application.model.pli.DeleteStatement;
import com.ibm.etools.pli.application.model.pli.DetachStatement;
import com.ibm.etools.pli.application.model.pli.DisplayStatement;
import com.ibm.etools.pli.application.model.pli.DoGroup;
import com.ibm.etools.pli.application.model.pli.DoStatement;
import com.ibm.etools.pli.application.model.pli.ElseStatement;
import com.ibm.etools.pli.application.model.pli.EndStatement;
import com.ibm.etools.pli.application.model.pli.EntryStatement;
import com.ibm.etools.pli.application.model.pli.ExecStatement;
import com.ibm.etools.pli.application.model.pli.ExitStatement;
import com.ibm.etools.pli.application.model.pli.FetchStatement;
import com.ibm.etools.pli.application.model.pli.FlushStatement;
import com.ibm.etools.pli.application.model.pli.FormatStatement;
import com.ibm.etools.pli.application.model.pli.FreeStatement;
import com.ibm.etools.pli.application.model.pli.GetStatement;
import com.ibm.etools.pli.application.model.pli.GoToStatement;
import com.ibm.etools.pli.application.model.pli.IfElseCompoundStatement;
import com.ibm.etools.pli.application.model.pli.IfStatement;
import com.ibm.etools.pli.application.model.pli.IterateStatement;
import com.ibm.etools.pli.application.model.pli.LeaveStatement;
import com.ibm.etools.pli.application.model.pli.LocateStatement;
import com.ibm.etools.pli.application.model.pli.MacroActivateStatement;
import com.ibm.etools.pli.application.model.pli.MacroAnswerStatement;
import com.ibm.etools.pli.application.model.pli.MacroAssignmentStatement;
import com.ibm.etools.pli.application.model.pli.MacroCallStatement;
import com.ibm.etools.pli.application.model.pli.MacroDeactivateStatement;
import com.ibm.etools.pli.application.model.pli.MacroDeclareStatement;
import com.ibm.etools.pli.application.model.pli.MacroDoGroup;
import com.ibm.etools.pli.application.model.pli.MacroDoStatement;
import com.ibm.etools.pli.application.model.pli.MacroElseStatement;
import com.ibm.etools.pli.application.model.pli.MacroEndStatement;
import com.ibm.etools.pli.application.model.pli.MacroGoToStatement;
import com.ibm.etools.pli.application.model.pli.MacroIfElseCompoundStatement;
import com.ibm.etools.pli.application.model.pli.MacroIfStatement;
import com.ibm.etools.pli.application.model.pli.MacroIncludeStatement;
import com.ibm.etools.pli.application.model.pli.MacroInscanStatement;
import com.ibm.etools.pli.application.model.pli.MacroIterateStatement;
import com.ibm.etools.pli.application.model.pli.MacroLeaveStatement;
import com.ibm.etools.pli.application.model.pli.MacroNoteStatement;
import com.ibm.etools.pli.application.model.pli.MacroNullStatement;
import com.ibm.etools.pli.application.model.pli.MacroOtherwiseCompoundStatement;
import com.ibm.etools.pli.application.model.pli.MacroOtherwiseStatement;
import com.ibm.etools.pli.application.model.pli.MacroProcedureBlock;
import com.ibm.etools.pli.application.model.pli.MacroProcedureStatement;
import com.ibm.etools.pli.application.model.pli.MacroProgramStructureNode;
import com.ibm.etools.pli.application.model.pli.MacroReplaceStatement;
import com.ibm.etools.pli.application.model.pli.MacroReturnStatement;
import com.ibm.etools.pli.application.model.pli.MacroSelectGroup;
import com.ibm.etools.pli.application.model.pli.MacroSelectStatement;
import com.ibm.etools.pli.application.model.pli.MacroWhenCompoundStatement;
import com.ibm.etools.pli.application.model.pli.MacroWhenStatement;
import com.ibm.etools.pli.application.model.pli.MacroXIncludeStatement;
import com.ibm.etools.pli.application.model.pli.MacroXInscanStatement;
import com.ibm.etools.pli.application.model.pli.NullStatement;
import com.ibm.etools.pli.application.model.pli.OnCompoundStatement;
import com.ibm.etools.pli.application.model.pli.OnStatement;
import com.ibm.etools.pli.application.model.pli.OnStatementSystemUnit;
import com.ibm.etools.pli.application.model.pli.OpenStatement;
import com.ibm.etools.pli.application.model.pli.OtherwiseCompoundStatement;
import com.ibm.etools.pli.application.model.pli.OtherwiseStatement;
import com.ibm.etools.pli.application.model.pli.PackageBlock;
import com.ibm.etools.pli.application.model.pli.PackageStatement;
import com.ibm.etools.pli.application.model.pli.ProcedureBlock;
import com.ibm.etools.pli.application.model.pli.ProcedureStatement;
import com.ibm.etools.pli.application.model.pli.ProcessDirective;
import com.ibm.etools.pli.application.model.pli.ProgramSourceFile;
import com.ibm.etools.pli.application.model.pli.ProgramStructureNode;
import com.ibm.etools.pli.application.model.pli.PutStatement;
import com.ibm.etools.pli.application.model.pli.QualifyBlock;
import com.ibm.etools.pli.application.model.pli.QualifyStatement;
import com.ibm.etools.pli.application.model.pli.ReadStatement;
import com.ibm.etools.pli.application.model.pli.ReinitStatement;
import com.ibm.etools.pli.application.model.pli.ReleaseStatement;
import com.ibm.etools.pli.application.model.pli.ResignalStatement;
import com.ibm.etools.pli.application.model.pli.ReturnStatement;
import com.ibm.etools.pli.application.model.pli.RevertStatement;
import com.ibm.etools.pli.application.model.pli.RewriteStatement;
import com.ibm.etools.pli.application.model.pli.SelectGroup;
import com.ibm.etools.pli.application.model.pli.SelectStatement;
import com.ibm.etools.pli.application.model.pli.SignalStatement;
import com.ibm.etools.pli.application.model.pli.StopStatement;
import com.ibm.etools.pli.application.model.pli.WaitStatement;
import com.ibm.etools.pli.application.model.pli.WhenCompoundStatement;
import com.ibm.etools.pli.application.model.pli.WhenStatement;
import com.ibm.etools.pli.application.model.pli.WriteStatement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.pde.ui.templates.BaseOptionTemplateSection;
import org.eclipse.pde.ui.templates.TemplateOption;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A custom template option which implements a Check Box tree
 * of PL1 language elements, and provides a convenience method to
 * query the checked state by PL1 language element.
 */
public class Pl1LanguageElementTreeOption extends TemplateOption {

	public static final String copyright = "Licensed Materials - Property of Example Corp. " //$NON-NLS-1$
			+ "5724-T07" //$NON-NLS-1$
			+ "(C) Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Top node of the hierarchy, wrapping ProgramSourceFile; it is assigned only at the very end
	 * of initializeRoot, after every child array has been attached, and it is both the start of
	 * the key walk and the viewer's input.
	 */
	private TreeNode root;
	/**
	 * Created only in createControl and stays null until then; getValue reads checked items from
	 * it, so querying a known key before the page control exists reaches a null viewer.
	 */
	private CheckboxTreeViewer treeViewer;
	/**
	 * Simple class names of every node, in depth-first pre-order (parent before its children,
	 * children in array order); because each node in initializeRoot wraps a different class, the
	 * shown tree yields no duplicate keys.
	 */
	private List<String> optionKeys;

	/**
	 * Constructor
	 * 
	 * @param section
	 *            the BaseOptionTemplateSection which this option belongs to
	 * @param name
	 *            the name of the option
	 * @param label
	 *            the label for the option
	 */

	public Pl1LanguageElementTreeOption(BaseOptionTemplateSection section,
			String name, String label) {
		// Order matters: initializeRoot must fill root before initializeOptionKeys walks it,
		// otherwise the walk starts from null and the key list stays empty.
		super(section, name, label);
		initializeRoot();
		initializeOptionKeys();
	}

	/*
	 * The option keys are the simple names of all the classes represented in
	 * the tree.
	 */
	private void initializeOptionKeys() {
		// A fresh list is built on each call, so keys always mirror the tree as it exists at
		// construction time.
		optionKeys = new ArrayList<String>();
		// Starting at the root collects every node in the hierarchy, so the first key is
		// ProgramSourceFile followed by ProcessDirective, MacroProgramStructureNode,
		// MacroProcedureBlock, MacroProcedureStatement and so on down each branch.
		addOptionFromTreeNode(root);
	}

	/*
	 * Adds the simple names of the classes represented by this tree node and
	 * all of it's children.
	 */
	private void addOptionFromTreeNode(TreeNode node) {
		// A null node or one whose value is not a Class adds no key and also cuts off its whole
		// subtree, because the recursion into children happens only inside this branch.
		if (node != null && node.getValue() instanceof Class<?>) {
			// getSimpleName drops the package, so keys look like "BeginBlock" rather than a
			// qualified name, and getValue and containsOption must be called with that short form.
			String key = ((Class<?>) node.getValue()).getSimpleName();
			optionKeys.add(key);
			// A JFace TreeNode that never had children set returns null here rather than an empty
			// array, which is the case for every leaf such as WhenStatement, so the null check
			// stops the recursion at leaves.
			if (node.getChildren() != null) {
				TreeNode[] children = node.getChildren();
				for (TreeNode n : children) {
					addOptionFromTreeNode(n);
				}
			}
		}
	}

	/* Populates the tree in code */
	private void initializeRoot() {
		// Each node's value is a Class object rather than an instance; both the option keys and
		// the checked-state lookup depend on that, since they only read nodes whose value is a
		// Class.
		TreeNode psf = new TreeNode(ProgramSourceFile.class);
		TreeNode processDirective = new TreeNode(ProcessDirective.class);
		TreeNode macroProgramStructureNode = new TreeNode(
				MacroProgramStructureNode.class);
		TreeNode programStructureNode = new TreeNode(
				ProgramStructureNode.class);
		/**** ProgramSourceFile ****/

		TreeNode[] psfChildren = { processDirective,
				macroProgramStructureNode, programStructureNode, };
		// The order of each children array is the order the items appear under their parent in the
		// tree and the order their keys are added to the option list.
		setChildren(psf, psfChildren);
		/**** MacroProgramStructureNode ****/
		TreeNode macroProcedureBlock = new TreeNode(MacroProcedureBlock.class);
		TreeNode macroDoGroup = new TreeNode(MacroDoGroup.class);
		TreeNode macroSelectGroup = new TreeNode(MacroSelectGroup.class);
		TreeNode macroIfElseCompoundStatement = new TreeNode(
				MacroIfElseCompoundStatement.class);
		TreeNode macroActivateStatement = new TreeNode(
				MacroActivateStatement.class);
		TreeNode macroAssignmentStatement = new TreeNode(
				MacroAssignmentStatement.class);
		TreeNode macroCallStatement = new TreeNode(MacroCallStatement.class);
		TreeNode macroDeactivateStatement = new TreeNode(
				MacroDeactivateStatement.class);
		TreeNode macroDeclareStatement = new TreeNode(
				MacroDeclareStatement.class);
		TreeNode macroEndStatement = new TreeNode(MacroEndStatement.class);
		TreeNode macroGoToStatement = new TreeNode(MacroGoToStatement.class);
		TreeNode macroIncludeStatement = new TreeNode(
				MacroIncludeStatement.class);
		TreeNode macroInscanStatement = new TreeNode(
				MacroInscanStatement.class);
		TreeNode macroNoteStatement = new TreeNode(MacroNoteStatement.class);
		TreeNode macroNullStatement = new TreeNode(MacroNullStatement.class);
		TreeNode macroReplaceStatement = new TreeNode(
				MacroReplaceStatement.class);
		TreeNode macroXIncludeStatement = new TreeNode(
				MacroXIncludeStatement.class);
		TreeNode macroXInscanStatement = new TreeNode(
				MacroXInscanStatement.class);
		// Block and group nodes come first and have their own children attached further down; the
		// remaining statement nodes here are leaves with no children of their own.
		TreeNode[] mpsnChildren = { macroProcedureBlock, macroDoGroup,
				macroSelectGroup, macroIfElseCompoundStatement,
				macroActivateStatement, macroAssignmentStatement,
				macroCallStatement, macroDeactivateStatement,
				macroDeclareStatement, macroEndStatement, macroGoToStatement,
				macroIncludeStatement, macroInscanStatement,
				macroNoteStatement, macroNullStatement,
				macroReplaceStatement, macroXIncludeStatement,
				macroXInscanStatement, };
		// Attaching children before those children have their own children set is fine, because
		// setChildren stores the array reference and the child nodes are filled in later by the
		// same objects.
		setChildren(macroProgramStructureNode, mpsnChildren);
		/**** MacroProcedureBlock ****/
		TreeNode macroProcedureStatement = new TreeNode(
				MacroProcedureStatement.class);
		TreeNode macroAnswerStatement = new TreeNode(
				MacroAnswerStatement.class);
		TreeNode macroReturnStatement = new TreeNode(
				MacroReturnStatement.class);
		TreeNode[] mpbChildren = { macroProcedureStatement,
				macroAnswerStatement, macroReturnStatement, };
		setChildren(macroProcedureBlock, mpbChildren);
		/**** MacroDoGroup ****/
		TreeNode macroDoStatement = new TreeNode(MacroDoStatement.class);
		TreeNode macroIterateStatement = new TreeNode(
				MacroIterateStatement.class);
		TreeNode macroLeaveStatement = new TreeNode(MacroLeaveStatement.class);
		TreeNode[] mdgChildren = { macroDoStatement, macroIterateStatement,
				macroLeaveStatement, };
		setChildren(macroDoGroup, mdgChildren);
		/**** MacroSelectGroup ****/
		TreeNode macroSelectStatement = new TreeNode(
				MacroSelectStatement.class);
		TreeNode macroWhenCompoundStatement = new TreeNode(
				MacroWhenCompoundStatement.class);
		TreeNode macroOtherwiseCompoundStatement = new TreeNode(
				MacroOtherwiseCompoundStatement.class);
		TreeNode[] msgChildren = { macroSelectStatement,
				macroWhenCompoundStatement, macroOtherwiseCompoundStatement, };
		setChildren(macroSelectGroup, msgChildren);
		/** MacroWhenCompoundStatement **/
		TreeNode macroWhenStatement = new TreeNode(MacroWhenStatement.class);
		TreeNode[] mwcsChildren = { macroWhenStatement, };
		// Compound statement nodes get a single child wrapping the matching simple statement,
		// giving a three-level chain such as MacroSelectGroup, MacroWhenCompoundStatement,
		// MacroWhenStatement.
		setChildren(macroWhenCompoundStatement, mwcsChildren);
		/** MacroOtherwiseCompoundStatement **/
		TreeNode macroOtherwiseStatement = new TreeNode(
				MacroOtherwiseStatement.class);
		TreeNode[] motcsChildren = { macroOtherwiseStatement, };
		setChildren(macroOtherwiseCompoundStatement, motcsChildren);
		/**** MacroIfElseCompoundStatement ****/
		TreeNode macroIfStatement = new TreeNode(MacroIfStatement.class);
		TreeNode macroElseStatement = new TreeNode(MacroElseStatement.class);
		TreeNode[] miecsChildren = { macroIfStatement, macroElseStatement, };
		setChildren(macroIfElseCompoundStatement, miecsChildren);
		/**** ProgramStructureNode ****/
		TreeNode packageBlock = new TreeNode(PackageBlock.class);
		TreeNode procedureBlock = new TreeNode(ProcedureBlock.class);
		TreeNode qualifyBlock = new TreeNode(QualifyBlock.class);
		TreeNode[] pstrChildren = { packageBlock, procedureBlock,
				qualifyBlock, };
		// ProgramStructureNode has only three children; all ordinary statement kinds hang under
		// ProcedureBlock instead, so their keys follow ProcedureBlock in the option list.
		setChildren(programStructureNode, pstrChildren);
		/**** PackageBlock ****/
		TreeNode packageStatement = new TreeNode(PackageStatement.class);
		TreeNode[] pbChildren = { packageStatement, };
		setChildren(packageBlock, pbChildren);
		/**** ProcedureBlock ****/
		TreeNode procedureStatement = new TreeNode(ProcedureStatement.class);
		TreeNode beginBlock = new TreeNode(BeginBlock.class);
		TreeNode doGroup = new TreeNode(DoGroup.class);
		TreeNode selectGroup = new TreeNode(SelectGroup.class);
		TreeNode ifElseCompoundStatement = new TreeNode(
				IfElseCompoundStatement.class);
		TreeNode onCompoundStatement = new TreeNode(
				OnCompoundStatement.class);
		TreeNode allocateStatement = new TreeNode(AllocateStatement.class);
		TreeNode assertStatement = new TreeNode(AssertStatement.class);
		TreeNode assignmentStatement = new TreeNode(AssignmentStatement.class);
		TreeNode attachStatement = new TreeNode(AttachStatement.class);
		TreeNode callStatement = new TreeNode(CallStatement.class);
		TreeNode cancelThreadStatement = new TreeNode(
				CancelThreadStatement.class);
		TreeNode closeStatement = new TreeNode(CloseStatement.class);
		TreeNode declareStatement = new TreeNode(DeclareStatement.class);
		TreeNode defaultStatement = new TreeNode(DefaultStatement.class);
		TreeNode defineAliasStatement = new TreeNode(
				DefineAliasStatement.class);
		TreeNode defineOrdinalStatement = new TreeNode(
				DefineOrdinalStatement.class);
		TreeNode defineStructureStatement = new TreeNode(
				DefineStructureStatement.class);
		TreeNode delayStatement = new TreeNode(DelayStatement.class);
		TreeNode deleteStatement = new TreeNode(DeleteStatement.class);
		TreeNode detachStatement = new TreeNode(DetachStatement.class);
		TreeNode displayStatement = new TreeNode(DisplayStatement.class);
		TreeNode endStatement = new TreeNode(EndStatement.class);
		TreeNode entryStatement = new TreeNode(EntryStatement.class);
		TreeNode execStatement = new TreeNode(ExecStatement.class);
		TreeNode exitStatement = new TreeNode(ExitStatement.class);
		TreeNode fetchStatement = new TreeNode(FetchStatement.class);
		TreeNode flushStatement = new TreeNode(FlushStatement.class);
		TreeNode formatStatement = new TreeNode(FormatStatement.class);
		TreeNode freeStatement = new TreeNode(FreeStatement.class);
		TreeNode getStatement = new TreeNode(GetStatement.class);
		TreeNode goToStatement = new TreeNode(GoToStatement.class);
		TreeNode locateStatement = new TreeNode(LocateStatement.class);
		TreeNode nullStatement = new TreeNode(NullStatement.class);
		TreeNode openStatement = new TreeNode(OpenStatement.class);
		TreeNode putStatement = new TreeNode(PutStatement.class);
		TreeNode readStatement = new TreeNode(ReadStatement.class);
		TreeNode reinitStatement = new TreeNode(ReinitStatement.class);
		TreeNode releaseStatement = new TreeNode(ReleaseStatement.class);
		TreeNode resignalStatement = new TreeNode(ResignalStatement.class);
		TreeNode returnStatement = new TreeNode(ReturnStatement.class);
		TreeNode revertStatement = new TreeNode(RevertStatement.class);
		TreeNode rewriteStatement = new TreeNode(RewriteStatement.class);
		TreeNode signalStatement = new TreeNode(SignalStatement.class);
		TreeNode stopStatement = new TreeNode(StopStatement.class);
		TreeNode waitStatement = new TreeNode(WaitStatement.class);
		TreeNode writeStatement = new TreeNode(WriteStatement.class);
		// The first six entries are nodes that get their own children below; the rest are leaf
		// statements listed alphabetically, which is also the order they are shown under
		// ProcedureBlock.
		TreeNode[] procBlockChildren = { procedureStatement, beginBlock,
				doGroup, selectGroup, ifElseCompoundStatement,
				onCompoundStatement, allocateStatement,
				assertStatement, assignmentStatement, attachStatement,
				callStatement, cancelThreadStatement, closeStatement,
				declareStatement, defaultStatement,
				defineAliasStatement, defineOrdinalStatement,
				defineStructureStatement, delayStatement, deleteStatement,
				detachStatement, displayStatement, endStatement,
				entryStatement, execStatement, exitStatement,
				fetchStatement, flushStatement, formatStatement,
				freeStatement, getStatement, goToStatement,
				locateStatement, nullStatement, openStatement,
				putStatement, readStatement, reinitStatement,
				releaseStatement, resignalStatement, returnStatement,
				revertStatement, rewriteStatement, signalStatement,
				stopStatement, waitStatement, writeStatement, };
		setChildren(procedureBlock, procBlockChildren);
		/**** BeginBlock ****/
		TreeNode beginStatement = new TreeNode(BeginStatement.class);
		TreeNode[] bbChildren = { beginStatement, };
		setChildren(beginBlock, bbChildren);
		/**** DoGroup ****/
		TreeNode doStatement = new TreeNode(DoStatement.class);
		TreeNode iterateStatement = new TreeNode(IterateStatement.class);
		TreeNode leaveStatement = new TreeNode(LeaveStatement.class);
		TreeNode[] dgChildren = { doStatement, iterateStatement,
				leaveStatement, };
		setChildren(doGroup, dgChildren);
		/**** SelectGroup ****/
		TreeNode selectStatement = new TreeNode(SelectStatement.class);
		TreeNode whenCompoundStatement = new TreeNode(
				WhenCompoundStatement.class);
		TreeNode otherwiseCompoundStatement = new TreeNode(
				OtherwiseCompoundStatement.class);
		TreeNode[] sgChildren = { selectStatement, whenCompoundStatement,
				otherwiseCompoundStatement, };
		setChildren(selectGroup, sgChildren);
		/** WhenCompoundStatement **/
		TreeNode whenStatement = new TreeNode(WhenStatement.class);
		TreeNode[] wcsChildren = { whenStatement, };
		setChildren(whenCompoundStatement, wcsChildren);
		/** OtherwiseCompoundStatement **/
		TreeNode otherwiseStatement = new TreeNode(OtherwiseStatement.class);
		TreeNode[] otcsChildren = { otherwiseStatement, };
		setChildren(otherwiseCompoundStatement, otcsChildren);
		/**** IfElseCompoundStatement ****/
		TreeNode ifStatement = new TreeNode(IfStatement.class);
		TreeNode elseStatement = new TreeNode(ElseStatement.class);
		TreeNode[] iecsChildren = { ifStatement, elseStatement, };
		setChildren(ifElseCompoundStatement, iecsChildren);
		/**** OnCompoundStatement ****/
		TreeNode onStatement = new TreeNode(OnStatement.class);
		TreeNode onStatementSystemUnit = new TreeNode(OnStatementSystemUnit.class);
		// OnCompoundStatement has two children, the plain ON statement and the system-unit form,
		// unlike the other compound nodes, which each have one.
		TreeNode[] ocsChildren = { onStatement, onStatementSystemUnit };
		setChildren(onCompoundStatement, ocsChildren);
		/**** QualifyBlock ****/
		TreeNode qualifyStatement = new TreeNode(QualifyStatement.class);
		TreeNode[] qbChildren = { qualifyStatement, };
		setChildren(qualifyBlock, qbChildren);
		// Assigning root last means it only ever points at a fully linked tree.
		root = psf;
	}

	/*
	 * Sets the children and parent of the given TreeNode
	 */
	private void setChildren(TreeNode parent, TreeNode[] children) {
		// The parent keeps the array itself, so the child order set here is the display and key
		// order.
		parent.setChildren(children);
		// Parent links are set so that TreeNodeContentProvider, which answers getParent from the
		// node, can find each item's ancestor; a node given to two parents would keep only the
		// last one, but each node here is used once.
		for (TreeNode n : children) {
			n.setParent(parent);
		}
	}

	/**
	 * Adds two rows to the template page's grid: a label and, under it, the checkbox tree, each
	 * spanning the given number of columns.
	 */
	@Override
	public void createControl(Composite parent, int span) {
		// One GridData variable is reused for both widgets, but a new instance is made for each,
		// since SWT layout data objects must not be shared between controls.
		GridData gd = null;
		Label label = new Label(parent, SWT.NONE);
		label.setText(getLabel());
		// The label fills horizontally only, while the tree below uses FILL_BOTH so it takes up
		// spare height and width on the page.
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = span;
		label.setLayoutData(gd);
		// SWT.CHECK gives each item a check box; SWT.MULTI allows selecting several rows at once,
		// which is separate from the checked state that getValue reads.
		treeViewer = new CheckboxTreeViewer(parent, SWT.MULTI | SWT.BORDER
				| SWT.CHECK);
		// TreeNodeContentProvider expects the input to be an array of TreeNode and returns node
		// children as they were set, so the hierarchy built in initializeRoot is shown unchanged.
		treeViewer.setContentProvider(new TreeNodeContentProvider());
		// The label provider decides the text shown for each node; the nodes themselves hold only
		// Class objects.
		treeViewer.setLabelProvider(new Pl1LanguageElementTreeLabelProvider());
		// Wrapping root in a one-element array makes ProgramSourceFile a visible, checkable
		// top-level item instead of an invisible container for its children.
		treeViewer.setInput(new TreeNode[] { root });
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = span;
		treeViewer.getTree().setLayoutData(gd);

	}

	/**
	 * Whether the given simple name of a PL1 language element is represented
	 * in the tree (eg. MacroAnswerStatement or BeginBlock)
	 */
	public boolean containsOption(String key) {
		// Exact, case-sensitive match against the simple names gathered at construction; it does
		// not need the viewer, so it works before createControl.
		return optionKeys.contains(key);
	}

	/**
	 * Returns the value for a given PL1 language element. If that element is
	 * checked in the check box tree, then it returns true, otherwise false.
	 * 
	 * @param key
	 *            the simple name of a PL1 language element (eg.
	 *            MacroAnswerStatement or BeginStatement)
	 */
	public boolean getValue(String key) {
		// Stays false for unknown keys and for known keys whose node is not checked, so a misspelt
		// name quietly reads as unchecked.
		boolean rc = false;
		// Testing the key list first means an unknown key returns without touching treeViewer at
		// all.
		if (optionKeys.contains(key)) {
			// Check state is per item: this class links no parent to its children, so checking
			// BeginBlock does not make getValue("BeginStatement") true unless that item is checked
			// too.
			Object[] checked = treeViewer.getCheckedElements();
			for (Object o : checked) {
				// Checked elements are the TreeNode objects given to the viewer, so the class is
				// taken from the node's value, matching how the keys were built.
				if (o instanceof TreeNode
						&& ((TreeNode) o).getValue() instanceof Class<?>) {
					String className = ((Class<?>) ((TreeNode) o).getValue())
							.getSimpleName();
					// For example, getValue("DoGroup") returns true only when the item wrapping
					// DoGroup.class is among the checked elements.
					if (key.equals(className)) {
						rc = true;
						// Stops at the first match; since each class appears once in the tree, no
						// later element could change the result.
						break;
					}
				}
			}
		}
		return rc;
	}
}
