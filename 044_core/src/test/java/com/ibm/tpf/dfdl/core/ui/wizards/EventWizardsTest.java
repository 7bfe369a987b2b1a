package com.ibm.tpf.dfdl.core.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.dfdl.core.view.TDDTFolderModel;
import com.ibm.tpf.dfdl.core.view.TDDTProjectModel;
import com.ibm.tpf.dfdl.core.view.TDDTProjectNavigator;
import com.ibm.tpf.dfdl.core.view.actions.OpenWithWizardAction;
import com.ibm.tpf.dfdl.core.view.actions.TDDTHostProject;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

/**
 * The wizards of the Data Events folder of a TDDT project in the TDDT Project Navigator, on a Linux
 * on z host (this machine), whose paths show without their host: New Data Event Message, New Data
 * Event Specification, New File Collection Descriptor and New z/TPF File Event Data finish and write
 * their files.
 */
@RunWith(testsupport.InPlatform.class)
public class EventWizardsTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File work;
	private TDDTHostProject fixture;
	private IProject project;

	/** A TDDT project of a TPF project on the host, refreshed in the navigator, with a record schema beside its load file and the message template. */
	@Before
	public void refreshedProject() throws Exception {
		work = temp.getRoot();
		Files.write(new File(work, "proj.maketpf.cfg").toPath(), ("APPL_ROOT := " + work + "\nTDDT_DFDL_DIRS := dfdl\n"
				+ "TDDT_DFDL_TEMPLATE_DIRS := " + work + "/templates\n").getBytes());
		new File(work, "dfdl").mkdirs();
		new File(work, "templates").mkdirs();
		Files.write(new File(work, "rec.tpf.dfdl.xsd").toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" "
				+ "targetNamespace=\"http://www.ibm.com/xmlns/prod/ztpf/dfdl/tpf/rec\"><xs:complexType name=\"PrefixedRecord\"/></xs:schema>").getBytes());
		Files.write(new File(work, "templates/idev_tpffile_evtmsg_template.de.dfdl.xsd").toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" "
				+ "targetNamespace=\"http://www.ibm.com/xmlns/prod/ztpf/dfdl/de/idev_tpffile_evtmsg_template\"><xs:import "
				+ "namespace=\"http://www.ibm.com/xmlns/prod/ztpf/dfdl/tpf/tpffile_template\" schemaLocation=\"tpffile_template.tpf.dfdl.xsd\"/></xs:schema>").getBytes());
		Files.write(new File(work, "templates/tpffile_template.tpf.dfdl.xsd").toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" "
				+ "targetNamespace=\"http://www.ibm.com/xmlns/prod/ztpf/dfdl/tpf/tpffile_template\"><xs:import "
				+ "namespace=\"http://www.ibm.com/xmlns/prod/ztpf/dfdl/lib/types\" schemaLocation=\"types.lib.dfdl.xsd\"/><xs:complexType name=\"tpffile\">"
				+ "<xs:sequence><xs:element name=\"tpfRecordPrefix\" type=\"xs:string\"/></xs:sequence></xs:complexType></xs:schema>").getBytes());
		Files.write(new File(work, "types.lib.dfdl.xsd").toPath(), "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"/>".getBytes());
		Files.write(new File(work, "orders.loadfile").toPath(),
				"# MAKETPF LOADFILE VERSION 2\nrec.tpf.dfdl.xsd;/sys/tpf_pbfiles/tpf-fdes/rec.tpf.dfdl.xsd;BINARY;\n".getBytes());

		fixture = new TDDTHostProject("evwiz", work, "rec.tpf.dfdl.xsd");
		project = fixture.project;
	}

	@After
	public void removeProject() throws Exception {
		// later tests open the navigator anew
		Display.getDefault().syncExec(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			page.closeAllEditors(false);
			page.hideView(page.findView("com.ibm.tpf.dfdl.core.project.navigator"));
		});
		if (fixture != null) {
			fixture.close();
		}
	}

	/** The wizard's steps, run on its open dialog. */
	interface Steps {
		void run(WizardDialog dialog) throws Exception;
	}

	/** Runs the navigator's wizard action of the given type on the project's folder of that name, doing the steps in its dialog. */
	private void runOnFolder(String folderName, int wizardType, Steps steps) throws Throwable {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display display = Display.getDefault();
		display.syncExec(() -> {
			TDDTProjectNavigator navigator = TDDTProjectNavigator.getInstance();
			TDDTFolderModel selected = null;
			for (TDDTProjectModel model : navigator.getRoot().getProjects()) {
				for (TDDTFolderModel folder : model.getName().equals(project.getName()) ? model.getFolders() : new ArrayList<TDDTFolderModel>()) {
					for (TDDTFolderModel sub : folder.getFolders()) {
						selected = sub.getName().equals(folderName) ? sub : selected;
					}
				}
			}
			// the viewer shows the folders the refresh found, as a user sees them once it has run
			navigator.getTreeViewer().refresh();
			navigator.getTreeViewer().setSelection(new StructuredSelection(selected), true);
			// a dialog the action or its wizard opens (an error) fails the test and is closed
			Runnable closeDialogs = new Runnable() {
				public void run() {
					for (Shell shell : display.getShells()) {
						if (shell.isVisible() && shell != PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell() && !(shell.getData() instanceof WizardDialog)) {
							StringBuilder text = new StringBuilder(shell.getText());
							for (Control label : controls(shell, org.eclipse.swt.widgets.Label.class, new ArrayList<Control>())) {
								text.append(' ').append(((org.eclipse.swt.widgets.Label) label).getText());
							}
							failure.compareAndSet(null, new AssertionError("dialog: " + text));
							shell.close();
						}
					}
					display.timerExec(3000, this);
				}
			};
			display.timerExec(20000, closeDialogs);
			OpenWithWizardAction action = new OpenWithWizardAction(navigator.getTreeViewer(), folderName, wizardType);
			display.timerExec(1000, new Runnable() {
				public void run() {
					for (Shell shell : display.getShells()) {
						if (shell.getData() instanceof WizardDialog) {
							WizardDialog dialog = (WizardDialog) shell.getData();
							try {
								steps.run(dialog);
							} catch (Throwable e) {
								failure.compareAndSet(null, e);
							} finally {
								// closes what is left open (an error dialog, the wizard)
								for (Shell other : display.getShells()) {
									if (other.isVisible() && other != PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()) {
										other.close();
									}
								}
							}
							return;
						}
					}
					display.timerExec(500, this);
				}
			});
			action.run();
			display.timerExec(-1, closeDialogs);
		});
		if (failure.get() != null) {
			throw failure.get();
		}
	}

	private static void press(WizardDialog dialog, String button) throws Exception {
		Method pressed = WizardDialog.class.getDeclaredMethod(button);
		pressed.setAccessible(true);
		pressed.invoke(dialog);
	}

	private static List<Control> controls(Control control, Class<?> kind, List<Control> found) {
		if (kind.isInstance(control)) {
			found.add(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				controls(child, kind, found);
			}
		}
		return found;
	}

	/** The location page: a file name and the folder, as the browse dialog shows it here (its path without host). */
	private void fillLocation(WizardDialog dialog, String name) {
		fillLocation(dialog, name, work);
	}

	private void fillLocation(WizardDialog dialog, String name, File folder) {
		List<Control> texts = controls(dialog.getCurrentPage().getControl(), Text.class, new ArrayList<Control>());
		((Text) texts.get(0)).setText(name);
		((Text) texts.get(1)).setText(folder.getPath());
	}

	/** New Data Event Message orders in the folder, of the schema. */
	private void newDataEventMessage(File folder, File schema) throws Throwable {
		runOnFolder("Data Events", 1, dialog -> {
			fillLocation(dialog, "orders", folder);
			press(dialog, "nextPressed");
			NewEventMessageWizardPage details = (NewEventMessageWizardPage) dialog.getCurrentPage();
			Button tpfRadio = (Button) controls(details.getControl(), Button.class, new ArrayList<Control>()).get(0);
			tpfRadio.setSelection(true);
			tpfRadio.notifyListeners(SWT.Selection, null);
			((Text) controls(details.getControl(), Text.class, new ArrayList<Control>()).get(0)).setText(schema.getPath());
			assertTrue(details.getErrorMessage(), details.isPageComplete());
			press(dialog, "finishPressed");
		});
	}

	/** New Data Event Message orders in the folder, of the schema, is kept; the load file's text after it. */
	private String loadFileAfterMessage(File folder, File schema) throws Throwable {
		newDataEventMessage(folder, schema);
		assertTrue(new File(folder, "orders.de.dfdl.xsd").isFile());
		return new String(Files.readAllBytes(new File(work, "orders.loadfile").toPath()));
	}

	@Test
	public void newDataEventMessageFinishes() throws Throwable {
		newDataEventMessage(work, new File(work, "rec.tpf.dfdl.xsd"));
		String message = new String(Files.readAllBytes(new File(work, "orders.de.dfdl.xsd").toPath()));
		assertTrue(message, message.contains("namespace=\"http://www.ibm.com/xmlns/prod/ztpf/dfdl/tpf/rec\""));
		assertTrue(message, message.contains("schemaLocation=\"rec.tpf.dfdl.xsd\""));
	}

	/** Saved in a folder below the root, the message and the schema it imports are listed in the load file by their paths from the root. */
	@Test
	public void newDataEventMessageInSubfolderIsListed() throws Throwable {
		File dfdl = new File(work, "dfdl");
		Files.copy(new File(work, "rec.tpf.dfdl.xsd").toPath(), new File(dfdl, "rec.tpf.dfdl.xsd").toPath());
		String loadfile = loadFileAfterMessage(dfdl, new File(dfdl, "rec.tpf.dfdl.xsd"));
		assertTrue(loadfile, loadfile.contains("dfdl/orders.de.dfdl.xsd;"));
		assertTrue(loadfile, loadfile.contains("dfdl/rec.tpf.dfdl.xsd;"));
	}

	/** Saved at the root, a message whose schema is in dfdl (TDDT_DFDL_DIRS) is kept, and the load file lists each once by its path from the root. */
	@Test
	public void newDataEventMessageOfSchemaInDfdlIsListed() throws Throwable {
		File acct = new File(work, "dfdl/acct.tpf.dfdl.xsd");
		Files.write(acct.toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" "
				+ "targetNamespace=\"http://www.ibm.com/xmlns/prod/ztpf/dfdl/tpf/acct\"><xs:complexType name=\"PrefixedRecord\"/></xs:schema>").getBytes());
		String loadfile = loadFileAfterMessage(work, acct);
		assertEquals(loadfile, 2, loadfile.split("\norders.de.dfdl.xsd;", -1).length);
		assertEquals(loadfile, 2, loadfile.split("\ndfdl/acct.tpf.dfdl.xsd;", -1).length);
	}

	@Test
	public void newFileEventDataFinishes() throws Throwable {
		runOnFolder("Data Events", 4, dialog -> {
			fillLocation(dialog, "ordevt");
			press(dialog, "nextPressed");
			NewFileEventDataWizardPage details = (NewFileEventDataWizardPage) dialog.getCurrentPage();
			((Text) controls(details.getControl(), Text.class, new ArrayList<Control>()).get(0)).setText(work + "/rec.tpf.dfdl.xsd");
			details.getzTPFFileEventData().getGenFileList().get(0).setChecked(true);
			details.getzTPFFileEventData().getGenFileList().get(0).getGenFileElementList().get(0).setChecked(true);
			assertTrue(details.getErrorMessage(), details.isPageComplete());
			press(dialog, "finishPressed");
		});
		String data = new String(Files.readAllBytes(new File(work, "ordevt.tpf.dfdl.xsd").toPath()));
		assertTrue(data, data.contains("namespace=\"http://www.ibm.com/xmlns/prod/ztpf/dfdl/tpf/rec\""));
		assertTrue(data, data.contains("schemaLocation=\"rec.tpf.dfdl.xsd\""));
	}

	@Test
	public void newFileCollectionDescriptorFinishes() throws Throwable {
		runOnFolder("Data Events", 3, dialog -> {
			fillLocation(dialog, "orders");
			press(dialog, "nextPressed");
			NewFileCollectionDescriptorWizardPage details = (NewFileCollectionDescriptorWizardPage) dialog.getCurrentPage();
			details.setCollectionName("ORDERS");
			details.setCollectionID("AB12");
			// the record file chosen in the browse dialog, on the host
			details.msgBAM.setStartingLocation(new ConnectionPath(work.getPath(), "rec.tpf.dfdl.xsd", "localhost", System.getProperty("user.name")));
			assertEquals("rec.tpf.dfdl.xsd", details.getDFDLFile());
			assertTrue(details.getErrorMessage(), details.isPageComplete());
			press(dialog, "finishPressed");
		});
		String descriptor = new String(Files.readAllBytes(new File(work, "orders.tdbi.xml").toPath()));
		assertTrue(descriptor, descriptor.contains("rec.tpf.dfdl.xsd"));
	}

	@Test
	public void newDataEventSpecificationFinishes() throws Throwable {
		Files.write(new File(work, "orders.de.dfdl.xsd").toPath(), "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"/>".getBytes());
		runOnFolder("Data Events", 2, dialog -> {
			fillLocation(dialog, "orders");
			press(dialog, "nextPressed");
			CommonEventSpecificationWizardPage common = (CommonEventSpecificationWizardPage) dialog.getCurrentPage();
			common.setEventSpecificationName("ORDERS");
			// the message file chosen in the browse dialog, on the host (its text shows the path without host)
			common.msgBAM.setStartingLocation(new ConnectionPath(work.getPath(), "orders.de.dfdl.xsd", "localhost", System.getProperty("user.name")));
			assertEquals("orders.de.dfdl.xsd", common.getEventMessageFormat());
			common.eventSpecDispatchAdaptersList.getEntryField().setText("ORDERSDA");
			common.eventSpecDispatchAdaptersList.getAddButton().notifyListeners(SWT.Selection, null);
			assertTrue(common.getErrorMessage(), common.isPageComplete());
			press(dialog, "nextPressed");
			NewDataEventSpecificationWizardPage data = (NewDataEventSpecificationWizardPage) dialog.getCurrentPage();
			data.setzTPFFileEventData();
			data.setTPFCollectionName("ORDERS");
			data.setTPFRecordID("AB12");
			data.setTPFRecordTypeFixed("Y");
			assertTrue(data.getErrorMessage(), data.isPageComplete());
			press(dialog, "finishPressed");
		});
		String spec = new String(Files.readAllBytes(new File(work, "orders.de.evspec.xml").toPath()));
		assertTrue(spec, spec.contains("ORDERSDA"));
		assertTrue(spec, spec.contains("orders.de.dfdl.xsd"));
	}

	/** A TPF record file without PrefixedRecord is refused; switching to TPFDF starts afresh, without that error. */
	@Test
	public void dataEventMessageTpfdfAfterFileWithoutPrefixedRecord() throws Throwable {
		File acct = new File(work, "acct.tpf.dfdl.xsd");
		Files.write(acct.toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" "
				+ "targetNamespace=\"http://www.ibm.com/xmlns/prod/ztpf/dfdl/tpf/acct\"><xs:complexType name=\"Account\"/></xs:schema>").getBytes());
		runOnFolder("Data Events", 1, dialog -> {
			fillLocation(dialog, "orders");
			press(dialog, "nextPressed");
			NewEventMessageWizardPage details = (NewEventMessageWizardPage) dialog.getCurrentPage();
			List<Control> radios = controls(details.getControl(), Button.class, new ArrayList<Control>());
			Button tpfRadio = (Button) radios.get(0);
			Button tpfdfRadio = (Button) radios.get(1);
			tpfRadio.setSelection(true);
			tpfRadio.notifyListeners(SWT.Selection, null);
			((Text) controls(details.getControl(), Text.class, new ArrayList<Control>()).get(0)).setText(acct.getPath());
			org.junit.Assert.assertNotNull(details.getErrorMessage());
			tpfRadio.setSelection(false);
			tpfdfRadio.setSelection(true);
			tpfdfRadio.notifyListeners(SWT.Selection, null);
			org.junit.Assert.assertNull(details.getErrorMessage(), details.getErrorMessage());
		});
	}

	/** A data event specification that does not parse, opened for editing: the page stays incomplete once filled in, so Finish cannot write over the file. */
	@Test
	public void unparsableDataEventSpecificationIsNotOverwritten() throws Throwable {
		File spec = new File(work, "broken.de.evspec.xml");
		Files.write(spec.toPath(), "<evs:eventSpecification".getBytes());
		Files.write(new File(work, "orders.de.dfdl.xsd").toPath(), "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"/>".getBytes());
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell();
			try {
				com.ibm.tpf.dfdl.core.internal.ui.wizards.NewDataEventSpecificationWizard wizard = new com.ibm.tpf.dfdl.core.internal.ui.wizards.NewDataEventSpecificationWizard(null);
				wizard.setConnectionPath(new ConnectionPath(work.getPath(), spec.getName(), "localhost", System.getProperty("user.name")));
				CommonEventSpecificationWizardPage common = new CommonEventSpecificationWizardPage("common", true, 2);
				wizard.addPage(common);
				common.createControl(shell);
				common.setEventSpecificationName("ORDERS");
				common.msgBAM.setStartingLocation(new ConnectionPath(work.getPath(), "orders.de.dfdl.xsd", "localhost", System.getProperty("user.name")));
				common.eventSpecDispatchAdaptersList.getEntryField().setText("ORDERSDA");
				common.eventSpecDispatchAdaptersList.getAddButton().notifyListeners(SWT.Selection, null);
				org.junit.Assert.assertFalse(common.isPageComplete());
			} catch (Throwable e) {
				failure.set(e);
			} finally {
				shell.dispose();
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
	}
}
