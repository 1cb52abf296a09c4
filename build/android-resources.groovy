// Android resource + AAR step for a plain Maven build (run by gmavenplus-plugin in generate-sources).
//  1. unpacks every resolved AAR (any scope) to target/android/aars/<group>_<artifact>-<version>/
//     and swaps the AAR on the class path for its classes.jar (+ libs/*.jar), so kotlin-maven-plugin,
//     maven-compiler-plugin, surefire and exec see them (Maven itself never puts an .aar on a class path);
//  2. rewrites the AARs' res/ (and the app's) into a form Debian's aapt v1 + API 29 framework-res accept;
//  3. runs aapt once: resources.apk (binary resources for Robolectric) + R.java/R.txt of the app package;
//  4. writes an R.java for every AAR package from the AAR's R.txt with the app's final ids (like AGP);
//  5. writes com/android/tools/test_config.properties for Robolectric's binary-resources mode.
//  6. compiles src/main/java less the README's list of files left out (section "Files left out of the
//     build"), plus the library stand-ins in stubs/libs; stubs/servers (the TV stand-ins) goes with the tests.
// Inputs come from pom properties (android.*). Variables bound by gmavenplus: project, session, log.
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource

def props = project.properties
File base = project.basedir
File out = new File(project.build.directory, 'android')
String aapt = props['android.aapt'] ?: 'aapt'
File frameworkRes = new File(props['android.frameworkRes'] ?: '/usr/share/android-framework-res/framework-res.apk')
int frameworkApi = (props['android.frameworkApi'] ?: '29') as int
File manifest = new File(base, props['android.manifest'] ?: 'src/main/AndroidManifest.xml')
File appRes = new File(base, props['android.res'] ?: 'src/main/res')
File appAssets = new File(base, props['android.assets'] ?: 'src/main/assets')
File genSrc = new File(out, 'generated-sources/r')
File genTestRes = new File(out, 'generated-test-resources')
File apk = new File(out, 'resources.apk')
if (!frameworkRes.isFile()) throw new IllegalStateException("missing ${frameworkRes}: apt-get install aapt android-framework-res")

long t0 = System.currentTimeMillis()
def runCmd = { List<String> cmd, File logFile ->
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    String text = p.inputStream.getText('UTF-8')
    int rc = p.waitFor()
    if (logFile != null) { logFile.parentFile.mkdirs(); logFile.setText(text, 'UTF-8') }
    if (rc != 0) throw new IllegalStateException("exit ${rc}: ${cmd.join(' ')}\n${text}")
    text
}

// ---------- 1. unpack AARs, put classes.jar on the class path ----------
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.extension = 'jar'
jarHandler.language = 'java'
def libs = []          // [dir, scope, artifact]
def extra = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File dir = new File(out, "aars/${a.groupId}_${a.artifactId}-${a.baseVersion}")
    File stamp = new File(dir, '.unpacked')
    if (!stamp.isFile() || stamp.lastModified() < a.file.lastModified()) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { z ->
            z.entries().each { e ->
                File f = new File(dir, e.name)
                if (!f.canonicalPath.startsWith(dir.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
                if (e.directory) { f.mkdirs(); return }
                f.parentFile.mkdirs()
                z.getInputStream(e).withCloseable { i -> f.withOutputStream { o -> o << i } }
            }
        }
        stamp.text = a.file.path
    }
    File classes = new File(dir, 'classes.jar')
    if (classes.isFile()) {
        a.artifactHandler = jarHandler
        a.file = classes
    }
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { j ->
        def x = new DefaultArtifact(a.groupId, a.artifactId, a.version, a.scope, 'jar',
                                    'aar-libs-' + j.name.replace('.jar', ''), jarHandler)
        x.file = j
        extra << x
    }
    libs << [dir: dir, scope: a.scope, artifact: a]
}
if (extra) {
    def all = new LinkedHashSet(project.artifacts); all.addAll(extra); project.artifacts = all
}
def resLibs = libs.findAll { it.scope != 'test' }   // test-scope AARs (androidx.test:monitor...) only go on the class path
log.info("android: ${libs.size()} AARs on the class path, ${resLibs.size()} give resources")

// ---------- 2. make AAPT2-era resources digestible for aapt v1 ----------
File fwAttrsFile = new File(out, 'framework-attrs.txt')
if (!fwAttrsFile.isFile() || fwAttrsFile.lastModified() < frameworkRes.lastModified()) {
    out.mkdirs()
    String dump = runCmd([aapt, 'dump', 'resources', frameworkRes.path], null)
    def names = new TreeSet()
    (dump =~ /spec resource 0x[0-9a-f]+ android:attr\/([A-Za-z0-9_]+)/).each { names << it[1] }
    fwAttrsFile.text = names.join('\n')
}
Set<String> fwAttrs = fwAttrsFile.readLines() as Set

def resDirs = [[name: 'app', res: appRes]] + resLibs.collect { [name: it.dir.name, res: new File(it.dir, 'res')] }
resDirs = resDirs.findAll { it.res.isDirectory() }
Map<String, String> macros = [:]
resDirs.each { d ->
    d.res.eachDirMatch(~/values.*/) { v ->
        v.eachFileMatch(~/.*\.xml/) { f ->
            (f.getText('UTF-8') =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/).each { macros[it[1]] = it[2].trim() }
        }
    }
}
def resolveMacro
resolveMacro = { String name, int depth = 0 ->
    String v = macros[name]
    if (v == null) throw new IllegalStateException("unknown @macro/${name}")
    def m = v =~ /^@macro\/(\S+)$/
    m.matches() && depth < 20 ? resolveMacro(m.group(1), depth + 1) : v
}
Set<String> renamedAttrs = new TreeSet()
def stats = [skippedDirs: [], droppedItems: 0, droppedXmlAttrs: 0]
def rewrite = { String text, String dirName ->
    String t = text
    if (t.contains('<macro ')) t = t.replaceAll(/(?s)<macro name="[^"]+">.*?<\/macro>\s*/, '')
    if (t.contains('@macro/')) t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> resolveMacro(n) }
    if (dirName.startsWith('values')) {
        // <id name="x"/> (AAPT2) -> <item type="id" name="x"/>
        t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        t = t.replaceAll(/<id name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
        // <dimen name="x">30%</dimen> -> <item name="x" type="dimen">30%</item>
        t = t.replaceAll(/<dimen name="([^"]+)">([^<]*%)<\/dimen>/, '<item name="$1" type="dimen">$2</item>')
        // framework attrs may not be redeclared with a format inside <declare-styleable>
        t = t.replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"')
        t = t.replaceAll(/<attr name="(android:[^"]+)" format="[^"]*"/, '<attr name="$1"')
        // styleable entries for framework attrs newer than framework-res (e.g. android:lStar, API 31):
        // keep the R.styleable.X_android_lStar field by declaring a local attr android_lStar instead
        t = t.replaceAll(/<attr name="android:([A-Za-z0-9_]+)"(\s*)\/>/) { all, n, sp ->
            if (fwAttrs.contains(n)) return all
            renamedAttrs << n
            "<attr name=\"android_${n}\"${sp}/>"
        }
        // style items for unknown framework attrs are dropped
        t = t.replaceAll(/(?s)\s*<item name="android:([A-Za-z0-9_]+)"[^>]*>[^<]*<\/item>/) { all, n ->
            if (fwAttrs.contains(n)) return all
            stats.droppedItems++; ''
        }
        // duplicate <attr> lines inside one <declare-styleable>
        t = t.replaceAll(/(?s)<declare-styleable[^>]*>.*?<\/declare-styleable>/) { String block ->
            def seen = new HashSet()
            block.readLines().findAll { line ->
                def m = line =~ /<attr name="([^"]+)"\s*\/>/
                !m.find() || seen.add(m.group(1))
            }.join('\n')
        }
    } else {
        // XML attributes for unknown framework attrs are dropped (aapt v1 would reject them)
        t = t.replaceAll(/\s+android:([A-Za-z0-9_]+)="[^"]*"/) { all, n ->
            if (fwAttrs.contains(n)) return all
            stats.droppedXmlAttrs++; ''
        }
        // aapt v1 does not allow forward references to ids declared later in the file
        if (dirName.startsWith('layout')) t = t.replace('"@id/', '"@+id/')
    }
    t
}
File compatRoot = new File(out, 'res-compat')
compatRoot.deleteDir()
def compatDirs = []
resDirs.each { d ->
    File dst = new File(compatRoot, "${d.name}/res")
    d.res.eachDir { sub ->
        def q = sub.name =~ /-v(\d+)$/
        if (q.find() && (q.group(1) as int) > frameworkApi) { stats.skippedDirs << "${d.name}/${sub.name}"; return }
        File o = new File(dst, sub.name); o.mkdirs()
        sub.eachFile { f ->
            File target = new File(o, f.name)
            if (f.name.endsWith('.xml')) target.setText(rewrite(f.getText('UTF-8'), sub.name), 'UTF-8')
            else target.bytes = f.bytes
        }
    }
    compatDirs << dst
}
if (renamedAttrs) {
    File v = new File(compatRoot, '_compat/res/values'); v.mkdirs()
    new File(v, 'compat_attrs.xml').setText('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        renamedAttrs.collect { "    <attr name=\"android_${it}\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>" }.join('\n') +
        '\n</resources>\n', 'UTF-8')
    compatDirs << v.parentFile
}
log.info("android: res rewritten for aapt v1: ${macros.size()} macros inlined, styleable attrs renamed ${renamedAttrs.collect { 'android:' + it }}, " +
         "${stats.droppedItems} style items + ${stats.droppedXmlAttrs} xml attrs dropped, skipped dirs ${stats.skippedDirs}")

// ---------- 3. aapt package ----------
genSrc.deleteDir(); genSrc.mkdirs()
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay',
           '-M', manifest.path,
           '-I', frameworkRes.path]
compatDirs.each { cmd += ['-S', it.path] }
([appAssets] + resLibs.collect { new File(it.dir, 'assets') }).findAll { it.isDirectory() }.each { cmd += ['-A', it.path] }
cmd += ['-J', genSrc.path, '--output-text-symbols', out.path, '-F', apk.path]
log.info('android: ' + cmd.collect { it.contains(' ') ? "'${it}'" : it }.join(' '))
runCmd(cmd, new File(out, 'aapt.log'))

// ---------- 4. R classes of the AAR packages (ids from the app's R.txt) ----------
Map<String, String> finalIds = [:]     // "type name" -> value
new File(out, 'R.txt').eachLine { line ->
    def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m.matches()) finalIds["${m.group(2)} ${m.group(3)}".toString()] = m.group(1) + '|' + m.group(4)
}
String appPackage = (manifest.getText('UTF-8') =~ /package="([^"]+)"/)[0][1]
Map<String, Set<String>> symbolsByPackage = [:].withDefault { new TreeSet() }
resLibs.each { l ->
    File rtxt = new File(l.dir, 'R.txt')
    File man = new File(l.dir, 'AndroidManifest.xml')
    if (!rtxt.isFile() || rtxt.length() == 0 || !man.isFile()) return
    String pkg = (man.getText('UTF-8') =~ /package="([^"]+)"/)[0][1]
    if (pkg == appPackage) return
    rtxt.eachLine { line ->
        def m = line =~ /^int(?:\[\])? (\w+) (\w+) /
        if (m.find()) symbolsByPackage[pkg] << "${m.group(1)} ${m.group(2)}".toString()
    }
}
int missing = 0
symbolsByPackage.each { pkg, syms ->
    def byType = new TreeMap<String, List<String>>()
    syms.each { s ->
        String v = finalIds[s]
        if (v == null) { missing++; return }
        def (type, name) = s.split(' ')
        def (jt, value) = v.split('\\|', 2)
        String decl = jt == 'int[]' ? "public static final int[] ${name} = ${value.replace('{', '{ ').replace('}', ' }')};"
                                    : "public static final int ${name} = ${value};"
        byType.computeIfAbsent(type) { [] } << decl
    }
    File f = new File(genSrc, pkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs()
    f.withWriter('UTF-8') { w ->
        w << "/* generated from the AAR's R.txt with the app's resource ids */\npackage ${pkg};\n\npublic final class R {\n    private R() {}\n"
        byType.each { type, decls ->
            w << "    public static final class ${type} {\n        private ${type}() {}\n"
            decls.each { w << '        ' << it << '\n' }
            w << '    }\n'
        }
        w << '}\n'
    }
}
log.info("android: R.java for ${appPackage} + ${symbolsByPackage.size()} AAR packages (${missing} AAR symbols without a resource, left out)")
project.addCompileSourceRoot(genSrc.path)

// ---------- 5. Robolectric build-system config ----------
File cfg = new File(genTestRes, 'com/android/tools/test_config.properties'); cfg.parentFile.mkdirs()
def p = new Properties()
p['android_merged_manifest'] = manifest.absolutePath
p['android_resource_apk'] = apk.absolutePath
p['android_custom_package'] = appPackage
// read by older Robolectric versions only (4.18.1 reads the three keys above)
p['android_merged_resources'] = new File(compatRoot, 'app/res').absolutePath
p['android_merged_assets'] = appAssets.absolutePath
cfg.withWriter('ISO-8859-1') { w -> p.store(w, 'written by build/android-resources.groovy') }
project.addTestResource(new Resource(directory: genTestRes.path))
log.info("android: resources done in ${System.currentTimeMillis() - t0} ms -> ${apk}")

// ---------- 6. sources: src/main/java less the README's list, stand-ins from stubs/ ----------
File readme = new File(base, props['android.excludedList'] ?: 'README.md')
def patterns = []
boolean inList = false
if (readme.isFile()) readme.eachLine('UTF-8') { line ->
    if (line.startsWith('## ')) inList = line.startsWith('## Files left out of the build')
    def m = line =~ /^\s*- `(src\/main\/java\/[^`]+)`/
    if (inList && m.find()) patterns << java.util.regex.Pattern.compile(m.group(1).split('\\*', -1).collect { java.util.regex.Pattern.quote(it) }.join('[^/]*'))
}
File mainJava = new File(base, 'src/main/java')
File linked = new File(out, 'sources')
linked.deleteDir(); linked.mkdirs()
int kept = 0, left = 0
mainJava.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    String rel = 'src/main/java/' + mainJava.toPath().relativize(f.toPath()).toString()
    if (patterns.any { it.matcher(rel).matches() }) { left++; return }
    File l = new File(linked, rel.substring('src/main/java/'.length()))
    l.parentFile.mkdirs()
    java.nio.file.Files.createSymbolicLink(l.toPath(), f.toPath().toAbsolutePath())
    kept++
}
project.compileSourceRoots.remove(mainJava.path)
project.compileSourceRoots.remove(mainJava.absolutePath)
project.addCompileSourceRoot(linked.path)
File stubLibs = new File(base, 'stubs/libs')
if (stubLibs.isDirectory()) project.addCompileSourceRoot(stubLibs.path)
File stubServers = new File(base, 'stubs/servers')
if (stubServers.isDirectory()) project.addTestCompileSourceRoot(stubServers.path)
log.info("android: ${kept} source files built, ${left} left out (README), stand-ins from stubs/")

