package com.ibm.tpf.dfdl.core.ui.wizards;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Add to TDDT Project on a remote file whose name has no dot (a makefile, a README): the wizards
 * open, with the whole name as the new file's name and no suffix.
 */
@RunWith(testsupport.InPlatform.class)
public class AddToTDDTProjectWizardsTest {

	private static IRemoteFile remoteFile(String path) {
		return (IRemoteFile) Proxy.newProxyInstance(IRemoteFile.class.getClassLoader(), new Class<?>[] { IRemoteFile.class },
				(proxy, method, args) -> method.getName().equals("getAbsolutePath") ? path
						: method.getName().equals("getName") ? path.substring(path.lastIndexOf('/') + 1) : null);
	}

	@Test
	public void fileWithoutDotOpensWizards() throws Throwable {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try {
				AddToTDDTProjectLinuxWizard linux = new AddToTDDTProjectLinuxWizard(remoteFile("/u/app/makefile"));
				assertEquals("makefile", linux.prefix);
				assertEquals("", linux.suffix);
				AddToTDDTProjectTPFWizard tpf = new AddToTDDTProjectTPFWizard(remoteFile("/u/app/README"));
				assertEquals("README", tpf.prefix);
				assertEquals("", tpf.suffix);
			} catch (Throwable e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
	}
}
