package testsupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;

/**
 * Runs a JUnit 4 class inside the laid-out Eclipse installation (target/eclipse): the
 * workbench is started once per test JVM, in process, under the DISPLAY of the run. The test
 * classes of each package are packed into a fragment of the bundle that exports that package,
 * so a test sees its bundle's classes as the running program does.
 */
public class InPlatform extends Runner {
	/** What the test fragments take from the test class path: JUnit, this runner and the plain-Java z/TPF stand-in. */
	private static final String[] TEST_PACKAGES = { "org.junit.", "junit.", "org.hamcrest.", "testsupport.", "ztpfserver." };

	private static final String WORKBENCH_BUNDLE = "org.eclipse.ui.workbench";
	private static Object systemContext;
	private static Map<String, String> hosts;
	private static Throwable startFailure;

	private final Class<?> testClass;
	private final Description description;

	public InPlatform(Class<?> testClass) throws InitializationError {
		this.testClass = testClass;
		this.description = new BlockJUnit4ClassRunner(testClass).getDescription();
	}

	@Override
	public Description getDescription() {
		return description;
	}

	@Override
	public void run(RunNotifier notifier) {
		try {
			Object bundle = bundle(start(), hosts().get(testClass.getPackage().getName()));
			if (bundle == null)
				throw new IllegalStateException("no project bundle exports " + testClass.getPackage().getName());
			new BlockJUnit4ClassRunner((Class<?>) call(bundle, "loadClass", testClass.getName())).run(notifier);
		} catch (Throwable e) {
			notifier.fireTestFailure(new Failure(description, e));
		}
	}

	/** Calls a public method of the framework's API (org.osgi.framework) reflectively. */
	private static Object call(Object target, String method, Object... args) throws Exception {
		for (Method m : target.getClass().getMethods())
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(target, args);
			}
		throw new NoSuchMethodException(method);
	}

	private static Object bundle(Object context, String symbolicName) throws Exception {
		for (Object bundle : (Object[]) call(context, "getBundles"))
			if (call(bundle, "getSymbolicName").equals(symbolicName))
				return bundle;
		return null;
	}

	/** Package name to the symbolic name of the project bundle that exports it; read once. */
	private static synchronized Map<String, String> hosts() throws IOException {
		if (hosts != null)
			return hosts;
		Map<String, String> found = new HashMap<>();
		for (File jar : new File(eclipse(), "plugins").listFiles((d, n) -> n.endsWith(".jar"))) {
			try (JarFile file = new JarFile(jar)) {
				Manifest manifest = file.getManifest();
				if (manifest == null)
					continue;
				Attributes main = manifest.getMainAttributes();
				String bsn = main.getValue("Bundle-SymbolicName"), exports = main.getValue("Export-Package");
				if (bsn == null || exports == null)
					continue;
				for (String clause : exports.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)"))
					found.putIfAbsent(clause.split(";")[0].trim(), bsn.split(";")[0].trim());
			}
		}
		return hosts = found;
	}

	private static File eclipse() {
		return new File(System.getProperty("tpf.eclipse", "target/eclipse"));
	}

	private static synchronized Object start() throws Throwable {
		if (startFailure != null)
			throw startFailure;
		if (systemContext != null)
			return systemContext;
		try {
			File eclipse = eclipse().getAbsoluteFile();
			File target = eclipse.getParentFile();
			File config = new File(target, "test-configuration");
			File workspace = new File(target, "test-workspace");
			deleteTree(config);
			deleteTree(workspace);
			config.mkdirs();
			// A debug launch of one test asks later, in a dialog, whether to switch perspective; the
			// dialog would block whichever test then holds the UI thread: the workspace answers never.
			File debugPrefs = new File(workspace, ".metadata/.plugins/org.eclipse.core.runtime/.settings/org.eclipse.debug.ui.prefs");
			debugPrefs.getParentFile().mkdirs();
			Files.writeString(debugPrefs.toPath(), "org.eclipse.debug.ui.switch_to_perspective=never\norg.eclipse.debug.ui.switch_perspective_on_suspend=never\n");
			Properties ini = new Properties();
			try (FileInputStream in = new FileInputStream(new File(eclipse, "configuration/config.ini"))) {
				ini.load(in);
			}
			StringBuilder bundles = new StringBuilder(ini.getProperty("osgi.bundles"));
			for (File fragment : fragments(new File(target, "test-fragments")))
				bundles.append(",reference:file:").append(fragment.getAbsolutePath());
			ini.setProperty("osgi.bundles", bundles.toString());
			try (FileOutputStream out = new FileOutputStream(new File(config, "config.ini"))) {
				ini.store(out, null);
			}
			File[] osgi = new File(eclipse, "plugins").listFiles((d, n) -> n.startsWith("org.eclipse.osgi_"));
			// The bundles' parent loader is the framework's, as strict as ./tpf's default (boot): a class
			// a manifest does not import is not found; only the test packages come from the test class path.
			ClassLoader tests = InPlatform.class.getClassLoader();
			ClassLoader framework = new URLClassLoader(new URL[] { osgi[0].toURI().toURL() }, ClassLoader.getPlatformClassLoader()) {
				@Override
				protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
					for (String test : TEST_PACKAGES)
						if (name.startsWith(test))
							return tests.loadClass(name);
					return super.loadClass(name, resolve);
				}
			};
			Class<?> starter = framework.loadClass("org.eclipse.core.runtime.adaptor.EclipseStarter");
			Map<String, String> props = new HashMap<>();
			props.put("osgi.install.area", eclipse.toURI().toString());
			props.put("osgi.configuration.area", config.toURI().toString());
			props.put("osgi.instance.area", workspace.toURI().toString());
			props.put("osgi.parentClassloader", "fwk");
			props.put("org.osgi.framework.bootdelegation", "org.junit,org.junit.*,junit.*,org.hamcrest,org.hamcrest.*,testsupport,ztpfserver");
			props.put("eclipse.consoleLog", "true");
			props.put("osgi.clean", "true");
			starter.getMethod("setInitialProperties", Map.class).invoke(null, props);
			Thread workbench = new Thread(() -> {
				try {
					starter.getMethod("run", String[].class, Runnable.class).invoke(null, new String[0], null);
				} catch (Throwable e) {
					startFailure = e;
				}
			}, "workbench");
			// The framework's context finder falls back to this loader: the framework's, as under the
			// launcher, not the test class path's, whose libraries (Xerces) the laid-out bundles hold themselves.
			workbench.setContextClassLoader(framework);
			workbench.setDaemon(true);
			workbench.start();
			long deadline = System.currentTimeMillis() + 180_000;
			while (System.currentTimeMillis() < deadline && startFailure == null) {
				Object context = starter.getMethod("getSystemBundleContext").invoke(null);
				if (context != null && workbenchRunning(context)) {
					Thread.sleep(2000);
					return systemContext = context;
				}
				Thread.sleep(250);
			}
			throw startFailure != null ? startFailure : new IllegalStateException("the workbench did not start");
		} catch (Throwable e) {
			startFailure = e;
			throw e;
		}
	}

	private static boolean workbenchRunning(Object context) throws Exception {
		Object bundle = bundle(context, WORKBENCH_BUNDLE);
		Class<?> ui;
		try {
			ui = (Class<?>) call(bundle, "loadClass", "org.eclipse.ui.PlatformUI");
		} catch (Exception notYet) {
			return false;
		}
		return (Boolean) ui.getMethod("isWorkbenchRunning").invoke(null)
				&& (Integer) call(ui.getMethod("getWorkbench").invoke(null), "getWorkbenchWindowCount") > 0;
	}

	/** Packs the test classes of each package into a fragment of the bundle that exports it. */
	private static File[] fragments(File dir) throws IOException {
		deleteTree(dir);
		dir.mkdirs();
		File classes = new File(System.getProperty("tpf.testclasses", "target/test-classes"));
		Map<String, String> hosts = hosts();
		Map<String, Map<String, File>> byHost = new TreeMap<>();
		collect(classes, classes, hosts, byHost);
		File[] jars = new File[byHost.size()];
		int i = 0;
		for (Map.Entry<String, Map<String, File>> host : byHost.entrySet()) {
			Manifest manifest = new Manifest();
			Attributes main = manifest.getMainAttributes();
			main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
			main.putValue("Bundle-ManifestVersion", "2");
			main.putValue("Bundle-SymbolicName", host.getKey() + ".tests");
			main.putValue("Bundle-Version", "1.0.0");
			main.putValue("Fragment-Host", host.getKey());
			File jar = jars[i++] = new File(dir, host.getKey() + ".tests.jar");
			try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
				for (Map.Entry<String, File> entry : host.getValue().entrySet()) {
					out.putNextEntry(new JarEntry(entry.getKey()));
					out.write(Files.readAllBytes(entry.getValue().toPath()));
					out.closeEntry();
				}
			}
		}
		return jars;
	}

	private static void collect(File root, File dir, Map<String, String> hosts, Map<String, Map<String, File>> byHost) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isDirectory()) {
				collect(root, file, hosts, byHost);
				continue;
			}
			String path = root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
			int slash = path.lastIndexOf('/');
			String host = slash < 0 ? null : hosts.get(path.substring(0, slash).replace('/', '.'));
			if (host != null)
				byHost.computeIfAbsent(host, h -> new TreeMap<>()).put(path, file);
		}
	}

	/**
	 * The test JVM's system class loader (the surefire argLine names it in java.system.class.loader).
	 * Under ./tpf the system class loader holds the launcher alone; here its parent, the application
	 * class loader, holds the whole test class path. Loaders built on the system class loader, such as
	 * Ant's in org.eclipse.ant.core (the runner's and the property providers'), would take the platform's
	 * classes from there instead of from the bundles: a second copy of each (ClassCastException,
	 * NoSuchMethodException in the site build of the configuration upload). So it
	 * refuses the platform's and Ant's packages; the test class path's own classes still see them
	 * through the application class loader that defines them.
	 */
	public static class SystemClassLoader extends ClassLoader {
		private static final String[] PLATFORM = { "org.eclipse.", "org.osgi.", "org.apache.tools.ant." };

		public SystemClassLoader(ClassLoader parent) {
			super(parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			for (String prefix : PLATFORM)
				if (name.startsWith(prefix))
					throw new ClassNotFoundException(name);
			return super.loadClass(name, resolve);
		}
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteTree(child);
		file.delete();
	}
}
