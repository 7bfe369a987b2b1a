#!/usr/bin/env python3
"""Lays out the Eclipse installation in target/eclipse after the one compile.

- The platform bundles and served libraries come from target/runtime.classpath (written by
  maven-dependency-plugin). A jar without OSGi headers is wrapped as a bundle that exports all
  its packages.
- Each project plug-in (a numbered folder) and each stand-in (stubs/<name>) with a
  META-INF/MANIFEST.MF becomes one bundle: its manifest, the files at the folder's root
  (plugin.xml, icons/, schema/, message files ...), the root files of src/main/resources, and
  every file that the compile put in target/classes for the packages its Export-Package names.
- configuration/config.ini lists every bundle and starts the IDE workbench application.
"""
import glob
import os
import re
import shutil
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
CLASSES = os.path.join(TARGET, 'classes')
ECLIPSE = os.path.join(TARGET, 'eclipse')
PLUGINS = os.path.join(ECLIPSE, 'plugins')
SKIP_ROOT = {'src', 'META-INF', 'target', 'build.properties', 'tpfshare'}
# Wrapped libraries whose bundle names the platform requires by name.
WRAP_NAMES = {'xml-apis-ext': 'org.w3c.css.sac', 'xmlgraphics-commons': 'org.apache.xmlgraphics', 'ant': 'org.apache.ant',
              'commonmark': 'org.commonmark', 'junit': 'org.junit', 'hamcrest-core': 'org.hamcrest.core', 'commonmark-ext-gfm-tables': 'org.commonmark-gfm-tables',
              'lucene-core': 'org.apache.lucene.core', 'lucene-analysis-common': 'org.apache.lucene.analysis-common',
              'lucene-analysis-smartcn': 'org.apache.lucene.analysis-smartcn'}
# Ant and its launcher: lib/ant.jar and lib/ant-launcher.jar of the one org.apache.ant bundle.
ANT_LIBS = ('ant', 'ant-launcher')
WRAP_PACKAGE_VERSIONS = {'org.w3c.css.sac': '1.3.0'}
# Bundles whose own manifest hides packages the code uses: wrapped as plain jars, exporting all.
REWRAP = {'xstream', 'org.eclipse.birt.runtime'}
OPTIONAL_IMPORTS = {'org.apache.commons.jxpath', 'slf4j.api'}
SYSTEM_API = {'org.osgi.framework', 'org.osgi.resource', 'org.osgi.dto', 'org.osgi.service.resolver', 'osgi.annotation'}
STARTED = {'org.eclipse.equinox.common': '@2:start', 'org.eclipse.core.runtime': '@start',
           'org.apache.felix.scr': '@2:start', 'org.eclipse.equinox.event': '@2:start'}


def read_manifest(text):
    headers, last = {}, None
    for line in text.replace('\r', '').split('\n'):
        if line.startswith(' ') and last:
            headers[last] += line[1:]
        elif ':' in line:
            last, value = line.split(':', 1)
            headers[last] = value.strip()
    return headers


def split_clauses(value):
    """Splits a manifest header on the commas outside quotes."""
    clauses, depth, current = [], False, ''
    for ch in value or '':
        if ch == '"':
            depth = not depth
        if ch == ',' and not depth:
            clauses.append(current.strip())
            current = ''
        else:
            current += ch
    if current.strip():
        clauses.append(current.strip())
    return clauses


def osgi_version(maven_version):
    parts = re.findall(r'\d+', maven_version.split('-')[0])[:3]
    return '.'.join((parts + ['0', '0', '0'])[:3])


def split_name(jar):
    name = os.path.basename(jar)[:-4]
    m = re.match(r'(.+?)-(\d[\w.\-]*)$', name)
    return (m.group(1), m.group(2)) if m else (name, '0.0.0')


def wrap(jar, dest_dir, libs=()):
    """Writes a bundle around a plain jar: exports its packages, imports what it needs dynamically.
    With libs, the jars go under lib/ on the Bundle-ClassPath (Ant's form: Ant's runner loads them from there)."""
    artifact, version = split_name(jar)
    bsn = WRAP_NAMES.get(artifact) or ('org.apache.batik.' + artifact[6:] if artifact.startswith('batik-') else artifact)
    version = osgi_version(version)
    with zipfile.ZipFile(jar) as z:
        packages = sorted({os.path.dirname(n).replace('/', '.') for lib in (libs or [jar]) for n in (z if lib == jar else zipfile.ZipFile(lib)).namelist()
                           if n.endswith('.class') and '/' in n and not n.startswith('META-INF')})
        exports = ','.join('%s;version="%s"' % (p, next((v for k, v in WRAP_PACKAGE_VERSIONS.items()
                                                         if p.startswith(k)), version)) for p in packages)
        manifest = ('Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: %s\n'
                    'Bundle-Version: %s\nDynamicImport-Package: *\n' % (bsn, version))
        if exports:
            manifest += 'Export-Package: %s\n' % exports
        if libs:
            manifest += 'Bundle-ClassPath: %s\n' % ','.join('lib/%s.jar' % split_name(lib)[0] for lib in libs)
        out = os.path.join(dest_dir, '%s_%s.jar' % (bsn, version))
        with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as w:
            w.writestr('META-INF/MANIFEST.MF', fold(manifest))
            for lib in libs:
                w.write(lib, 'lib/%s.jar' % split_name(lib)[0])
            for item in [] if libs else z.infolist():
                if item.filename.upper() != 'META-INF/MANIFEST.MF' and not re.match(r'META-INF/.*\.(SF|RSA|DSA)$', item.filename.upper()):
                    w.writestr(item, z.read(item.filename))
    return bsn


def fold(manifest):
    """Folds manifest lines at 72 bytes as the jar format requires."""
    lines = []
    for line in manifest.rstrip('\n').split('\n'):
        while len(line.encode()) > 70:
            lines.append(line[:70])
            line = ' ' + line[70:]
        lines.append(line)
    return '\n'.join(lines) + '\n\n'


def platform_bundles():
    names = {}
    with open(os.path.join(TARGET, 'runtime.classpath')) as f:
        jars = [j for j in f.read().strip().split(os.pathsep) if j.endswith('.jar')]
    ant = sorted((j for j in jars if split_name(j)[0] in ANT_LIBS), key=lambda j: ANT_LIBS.index(split_name(j)[0]))
    if ant:
        names[wrap(ant[0], PLUGINS, ant)] = (ant[0], '0')
    for jar in [j for j in jars if j not in ant]:
        with zipfile.ZipFile(jar) as z:
            try:
                headers = read_manifest(z.read('META-INF/MANIFEST.MF').decode('utf-8', 'replace'))
            except KeyError:
                headers = {}
        bsn = headers.get('Bundle-SymbolicName', '').split(';')[0].strip()
        if bsn and bsn not in REWRAP:
            version = headers.get('Bundle-Version', '0.0.0')
            if bsn in names and version_key(names[bsn][1]) >= version_key(version):
                continue
            if bsn in names:
                os.remove(names[bsn][0])
            dest = os.path.join(PLUGINS, '%s_%s.jar' % (bsn, version))
            if bsn in OPTIONAL_IMPORTS:
                optional_imports(jar, dest)
            else:
                shutil.copyfile(jar, dest)
            names[bsn] = (dest, version)
        else:
            names[wrap(jar, PLUGINS)] = (jar, '0')
    return names


def optional_imports(jar, dest):
    """Copies a library whose imports the platform's own build of it marks optional."""
    with zipfile.ZipFile(jar) as z, zipfile.ZipFile(dest, 'w', zipfile.ZIP_DEFLATED) as w:
        text = z.read('META-INF/MANIFEST.MF').decode('utf-8').replace('\r', '')
        headers = read_manifest(text)
        headers['Import-Package'] = ','.join(c + ';resolution:=optional' for c in split_clauses(headers['Import-Package']))
        w.writestr('META-INF/MANIFEST.MF', fold(''.join('%s: %s\n' % kv for kv in headers.items() if kv[0])))
        for item in z.infolist():
            if item.filename != 'META-INF/MANIFEST.MF':
                w.writestr(item, z.read(item.filename))


def version_key(version):
    return [int(n) for n in re.findall(r'\d+', version)[:3]]


def project_bundle(folder):
    with open(os.path.join(folder, 'META-INF', 'MANIFEST.MF'), encoding='utf-8') as f:
        text = f.read()
    headers = read_manifest(text)
    bsn = headers['Bundle-SymbolicName'].split(';')[0].strip()
    packages = [c.split(';')[0].strip() for c in split_clauses(headers.get('Export-Package'))]
    out = os.path.join(PLUGINS, '%s_%s.jar' % (bsn, headers.get('Bundle-Version', '1.0.0')))
    with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as w:
        w.writestr('META-INF/MANIFEST.MF', text if text.endswith('\n') else text + '\n')
        for entry in sorted(os.listdir(folder)):
            if entry in SKIP_ROOT or entry.startswith('.'):
                continue
            path = os.path.join(folder, entry)
            files = [path] if os.path.isfile(path) else [os.path.join(d, n) for d, _, ns in os.walk(path) for n in ns]
            for file in files:
                w.write(file, os.path.relpath(file, folder))
        resources = os.path.join(folder, 'src', 'main', 'resources')
        for file in glob.glob(os.path.join(resources, '*')):
            if os.path.isfile(file):
                w.write(file, os.path.basename(file))
        for package in packages:
            package_dir = os.path.join(CLASSES, *package.split('.'))
            for file in sorted(glob.glob(os.path.join(package_dir, '*'))):
                if os.path.isfile(file):
                    w.write(file, os.path.relpath(file, CLASSES))
    return bsn


def main():
    os.makedirs(PLUGINS, exist_ok=True)
    for folder in ('tpfshare', 'tpfproj', 'tpfhome'):  # where TPFSHARE, TPFPROJ and TPFHOME point when they are unset
        os.makedirs(os.path.join(TARGET, folder), exist_ok=True)
    # The files a plug-in reads from %TPFSHARE% ship in its folder's tpfshare/; a file already there is kept.
    for shared in glob.glob(os.path.join(ROOT, '[0-9][0-9][0-9]_*', 'tpfshare')):
        for dirpath, _, files in os.walk(shared):
            for name in files:
                dest = os.path.join(TARGET, 'tpfshare', os.path.relpath(os.path.join(dirpath, name), shared))
                if not os.path.exists(dest):
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    shutil.copyfile(os.path.join(dirpath, name), dest)
    for old in glob.glob(os.path.join(PLUGINS, '*.jar')):
        os.remove(old)
    bundles = set(platform_bundles())
    folders = sorted(glob.glob(os.path.join(ROOT, '[0-9][0-9][0-9]_*'))) + sorted(glob.glob(os.path.join(ROOT, 'stubs', '*')))
    for folder in folders:
        if os.path.isfile(os.path.join(folder, 'META-INF', 'MANIFEST.MF')):
            bundles.add(project_bundle(folder))
    bundles.discard('org.eclipse.osgi')
    # API jars of what the framework itself exports.
    bundles -= SYSTEM_API
    bundles = {b for b in bundles if not b.endswith('.macosx')}
    config = os.path.join(ECLIPSE, 'configuration')
    os.makedirs(config, exist_ok=True)
    entries = ','.join(b + STARTED.get(b, '') for b in sorted(bundles))
    with open(os.path.join(config, 'config.ini'), 'w') as f:
        f.write('osgi.bundles=%s\nosgi.bundles.defaultStartLevel=4\n'
                'eclipse.application=org.eclipse.ui.ide.workbench\neclipse.consoleLog=true\neclipse.e4.inject.javax.warning=false\n'
                # the Equinox HTTP service (Jetty) of the browser views: a free port on loopback, started also when
                # the help system activates Jetty first (lazily, which otherwise starts only the help server)
                'org.eclipse.equinox.http.jetty.http.port=0\norg.eclipse.equinox.http.jetty.http.host=127.0.0.1\n'
                'org.eclipse.equinox.http.jetty.autostart=true\n' % entries)
    print('laid out %d bundles in %s' % (len(bundles) + 1, ECLIPSE))


if __name__ == '__main__':
    main()
