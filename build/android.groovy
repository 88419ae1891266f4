// Puts the Android libraries of profile "android-libraries" (pom.xml) on the class path as plain jars, and runs
// Debian's aapt for the R classes and the resource table that Robolectric loads. Maven can't do either itself:
// Gradle's strict versions come as [x,x] ranges that conflict, POMs name AARs as jars, and Maven never puts an AAR
// on a class path. Called by maven-scripting-plugin at generate-sources (see BUILD-NOTES in the README).
import java.nio.file.*
import java.util.zip.ZipFile
import org.apache.maven.artifact.versioning.ComparableVersion

def log = { String s -> println "[android] " + s }

// --- the Maven session and the resolver -------------------------------------------------------------------
def legacy = Class.forName('org.apache.maven.plugin.internal.DefaultLegacySupport')
def field = legacy.getDeclaredField('SESSION')
field.accessible = true
def held = field.get(null).get()
def session = held instanceof java.util.concurrent.atomic.AtomicReference ? held.get() : held
def project = session.currentProject
def system = session.container.lookup(org.eclipse.aether.RepositorySystem)
def loader = system.getClass().classLoader
def rs = new org.eclipse.aether.DefaultRepositorySystemSession(session.repositorySession)
rs.dependencyGraphTransformer = null
rs.ignoreArtifactDescriptorRepositories = true
def repos = project.remoteProjectRepositories
def base = project.basedir.toPath()
def target = Paths.get(project.build.directory)
def props = project.properties
def localRepo = rs.localRepository.basedir.toPath()
def drop = ~(props.getProperty('android.drop') ?: '^$')
// the staged sources are copied afresh each build, so that a deleted file is gone there too
Paths.get(props.getProperty('staged.src')).toFile().deleteDir()

def plain = { String v ->
    def m = v =~ /^\[([^,\]]+)(,\s*\1)?\]$/
    m.matches() ? m.group(1) : (v.startsWith('[') || v.startsWith('(') ? null : v)
}
// The registry serves no version lists, so a range is never resolved: each dependency takes its pin, else the
// version its range names ([x], [x,x], or the lower bound).
class Pins implements org.eclipse.aether.collection.DependencyManager {
    Map pins
    org.eclipse.aether.collection.DependencyManagement manageDependency(org.eclipse.aether.graph.Dependency d) {
        def a = d.artifact
        String v = pins[a.groupId + ':' + a.artifactId]
        if (v == null && (a.version.startsWith('[') || a.version.startsWith('('))) {
            def m = a.version =~ /^[\[(]\s*([^,\])]*)\s*(?:,\s*([^\])]*))?[\])]$/
            if (m.matches()) v = m.group(1) ?: m.group(2)
        }
        if (v == null || v == a.version) return null
        def dm = new org.eclipse.aether.collection.DependencyManagement()
        dm.version = v
        dm
    }
    org.eclipse.aether.collection.DependencyManager deriveChildManager(org.eclipse.aether.collection.DependencyCollectionContext c) { this }
}
def newer = { String a, String b -> a == null ? b : b == null ? a : (new ComparableVersion(b) > new ComparableVersion(a) ? b : a) }

def profile = project.model.profiles.find { it.id == 'android-libraries' }
def roots = profile.dependencies.collect { d ->
    def ex = d.exclusions.collect { new org.eclipse.aether.graph.Exclusion(it.groupId, it.artifactId, '*', '*') }
    [d.groupId, d.artifactId, d.version, ex]
}

// --- versions: the highest of each group:artifact, with each chosen POM's dependencyManagement as a pin ------
def forced = (props.getProperty('android.versions') ?: '').split(',').findAll { it }.collectEntries { it.split('=') as List }
def pins = new LinkedHashMap(forced)
def chosen = [:]
def nodeKey = { a -> a.groupId + ':' + a.artifactId }
for (int round = 0; round < 12; round++) {
    def request = new org.eclipse.aether.collection.CollectRequest()
    request.repositories = repos
    roots.each { g, a, v, ex ->
        def ver = forced[g + ':' + a] ?: newer(v, pins[g + ':' + a])
        request.addDependency(new org.eclipse.aether.graph.Dependency(
                new org.eclipse.aether.artifact.DefaultArtifact(g, a, 'pom', ver), 'compile', false, ex))
    }
    rs.dependencyManager = new Pins(pins: new HashMap(pins))
    def graph = system.collectDependencies(rs, request).root
    def found = [:]
    def seen = Collections.newSetFromMap(new IdentityHashMap())
    def stack = [graph]
    while (stack) {
        def node = stack.pop()
        if (!seen.add(node)) continue
        def art = node.artifact
        if (art != null) {
            def ga = nodeKey(art)
            def scope = node.dependency?.scope
            if (!(ga ==~ drop) && scope != 'test' && scope != 'provided' && scope != 'system') found[ga] = newer(found[ga], art.version)
        }
        node.children.each { stack.push(it) }
    }
    def next = [:]
    found.each { ga, v -> next[ga] = newer(v, pins[ga]) }
    next.each { ga, v ->
        def (g, a) = ga.split(':')
        def d = system.readArtifactDescriptor(rs, new org.eclipse.aether.resolution.ArtifactDescriptorRequest(
                new org.eclipse.aether.artifact.DefaultArtifact(g, a, 'pom', v), repos, null))
        d.managedDependencies.each { m ->
            def mga = nodeKey(m.artifact)
            def mv = plain(m.artifact.version)
            if (mv && found.containsKey(mga)) next[mga] = newer(next[mga], mv)
        }
    }
    pins.each { ga, v -> if (next.containsKey(ga)) next[ga] = newer(next[ga], v) }
    forced.each { ga, v -> if (next.containsKey(ga)) next[ga] = v }
    if (next == chosen) break
    chosen = next
    pins = new LinkedHashMap(next)
}
log "${chosen.size()} libraries"

// --- fetch each: an AAR is unpacked and its classes.jar put beside it in the local repository ---------------
def resolve = { g, a, ext, v, cls = '' ->
    try {
        system.resolveArtifact(rs, new org.eclipse.aether.resolution.ArtifactRequest(
                new org.eclipse.aether.artifact.DefaultArtifact(g, a, cls, ext, v), repos, null)).artifact.file
    } catch (Exception e) { null }
}
// several builds may share the local repository: a jar is put there once, whole
def place = { Path from, Path to ->
    if (Files.exists(to) && Files.size(to) == Files.size(from)) return
    def tmp = to.resolveSibling(to.fileName.toString() + '.' + ProcessHandle.current().pid())
    Files.copy(from, tmp, StandardCopyOption.REPLACE_EXISTING)
    Files.move(tmp, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
}
def aarDir = target.resolve('android/aar')
def jars = []      // [g, a, v, classifier]
def aars = []      // [dir, package]
chosen.keySet().sort().each { ga ->
    def v = chosen[ga]
    def (g, a) = ga.split(':')
    def pom = resolve(g, a, 'pom', v)
    def packaging = pom ? (new groovy.xml.XmlSlurper(false, false).parse(pom).packaging.text() ?: 'jar') : 'jar'
    if (packaging == 'pom') return
    def file = packaging == 'aar' ? resolve(g, a, 'aar', v) : null
    if (file == null) file = resolve(g, a, 'jar', v)
    if (file == null && packaging != 'aar') file = resolve(g, a, 'aar', v)
    if (file == null) { log "not served: $ga:$v"; return }
    if (!file.name.endsWith('.aar')) { jars << [g, a, v, ''] ; return }
    def dir = aarDir.resolve("$g-$a-$v")
    def stamp = dir.resolve('.done')
    if (!Files.exists(stamp)) {
        dir.toFile().deleteDir()
        new ZipFile(file).withCloseable { zip ->
            zip.entries().each { e ->
                if (e.directory) return
                def out = dir.resolve(e.name).normalize()
                if (!out.startsWith(dir)) return
                Files.createDirectories(out.parent)
                zip.getInputStream(e).withCloseable { Files.copy(it, out, StandardCopyOption.REPLACE_EXISTING) }
            }
        }
        Files.createFile(stamp)
    }
    def folder = file.toPath().parent
    if (Files.exists(dir.resolve('classes.jar'))) {
        place(dir.resolve('classes.jar'), folder.resolve("$a-${v}.jar"))
        jars << [g, a, v, '']
    }
    def libs = dir.resolve('libs')
    if (Files.isDirectory(libs)) {
        Files.list(libs).sorted().toList().eachWithIndex { lib, i ->
            place(lib, folder.resolve("$a-$v-lib${i}.jar"))
            jars << [g, a, v, "lib$i"]
        }
    }
    def manifest = dir.resolve('AndroidManifest.xml')
    def pkg = Files.exists(manifest) ? new groovy.xml.XmlSlurper(false, false).parse(manifest.toFile()).@package.text() : null
    aars << [dir, pkg]
}

// --- the flat class path --------------------------------------------------------------------------------------
def kept = project.model.dependencies.findAll { !(it.groupId + ':' + it.artifactId in chosen.keySet()) || it.scope == 'test' }
def flat = jars.collect { g, a, v, cls ->
    def d = new org.apache.maven.model.Dependency(groupId: g, artifactId: a, version: v, type: 'jar')
    if (cls) d.classifier = cls
    def ex = new org.apache.maven.model.Exclusion(groupId: '*', artifactId: '*')
    d.addExclusion(ex)
    d
}
project.model.dependencies = flat + kept
project.dependencyArtifacts = null
log "${flat.size()} jars on the class path"

// --- resources: rewrite the AARs' res/ for aapt v1 (API 29 framework) ------------------------------------------
def frameworkRes = '/usr/share/android-framework-res/framework-res.apk'
if (!new File('/usr/bin/aapt').exists() || !new File(frameworkRes).exists()) {
    log 'installing aapt and android-framework-res'
    ['sh', '-c', 'apt-get update -qq && apt-get install -y -qq aapt android-framework-res'].execute().waitForProcessOutput(System.out, System.err)
}
def frameworkAttrs = [] as Set
'aapt dump resources /usr/share/android-framework-res/framework-res.apk'.execute().text.eachLine { l ->
    def m = l =~ /spec resource 0x\w+ android:attr\/(\w+):/
    if (m.find()) frameworkAttrs << m.group(1)
}
def resOut = target.resolve('android/res')
def androidRes = []
def ids = [] as Set
def declared = [] as Set
def macros = [:]
def tooNew = { String dirName -> def m = dirName =~ /-v(\d+)/; m.find() && m.group(1).toInteger() >= 30 }
aars.eachWithIndex { entry, i ->
    def (dir, pkg) = entry
    def res = dir.resolve('res')
    if (!Files.isDirectory(res)) return
    def out = resOut.resolve(dir.fileName.toString() + '/res')
    androidRes << [out, pkg, dir]
    out.toFile().deleteDir()
    Files.walk(res).filter { Files.isRegularFile(it) }.each { f ->
        def rel = res.relativize(f)
        if (tooNew(rel.getName(0).toString())) return
        def dest = out.resolve(rel.toString())
        Files.createDirectories(dest.parent)
        if (!f.toString().endsWith('.xml')) { Files.copy(f, dest); return }
        def text = f.text
        (text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { all, n, v -> macros[n] = v.trim() }
        dest.text = text
    }
}
def fixXml = { Path f ->
    def text = f.text
    def before = text
    text = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
    text = text.replaceAll(/<id name="([^"]+)">[^<]*<\/id>/, '<item type="id" name="$1"/>')
    text = text.replaceAll(/<macro name="[^"]+">[^<]*<\/macro>/, '')
    text = text.replaceAll(/@macro\/([\w.]+)/) { all, n -> macros[n] ?: all }
    text = text.replaceAll(/<dimen name="([^"]+)">([-\d.]+%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
    text = text.replaceAll(/<attr\b[^>]*name="android:[^>]*>/) { String tag -> tag.replaceAll(/\s+format="[^"]*"/, '') }
    // attributes of the android namespace that API 29 lacks
    text = text.replaceAll(/<item name="android:(\w+)">[\s\S]*?<\/item>/) { all, n -> n in frameworkAttrs ? all : '' }
    text = text.replaceAll(/<attr name="android:(\w+)"\s*\/>/) { all, n -> n in frameworkAttrs ? all : "<attr name=\"android_$n\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>" }
    text = text.replaceAll(/\sandroid:(\w+)="[^"]*"/) { all, n -> n in frameworkAttrs ? all : '' }
    (text =~ /@id\/([\w.]+)/).each { all, n -> ids << n }
    (text =~ /@\+id\/([\w.]+)/).each { all, n -> declared << n }
    (text =~ /<item type="id" name="([^"]+)"/).each { all, n -> declared << n }
    if (text != before) f.text = text
}
def appRes = base.resolve('src/main/res')
androidRes.each { out, pkg, dir -> Files.walk(out).filter { it.toString().endsWith('.xml') }.each { fixXml(it) } }
if (Files.isDirectory(appRes)) Files.walk(appRes).filter { it.toString().endsWith('.xml') }.each { f ->
    def text = f.text
    (text =~ /@id\/([\w.]+)/).each { all, n -> ids << n }
    (text =~ /@\+id\/([\w.]+)/).each { all, n -> declared << n }
    (text =~ /<item (?:type="id" name|name="([^"]+)" type)="([^"]+)"/).each { all, a, b -> declared << (a ?: b) }
}
def idsDir = target.resolve('android/ids/res/values')
Files.createDirectories(idsDir)
idsDir.resolve('ids.xml').text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        ids.sort().collect { "  <item type=\"id\" name=\"$it\"/>" }.join('\n') + '\n</resources>\n'

// --- aapt: the resource table, the app's R (and its other packages'), and R of each library from its R.txt ---
def gen = target.resolve('generated-sources/r')
gen.toFile().deleteDir()
Files.createDirectories(gen)
def symbols = target.resolve('android/symbols')
Files.createDirectories(symbols)
def manifest = base.resolve('src/main/AndroidManifest.xml')
def apk = target.resolve('android/resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.toString(), '-I', frameworkRes, '-J', gen.toString(), '-F', apk.toString(),
           '--output-text-symbols', symbols.toString()]
if (Files.isDirectory(appRes)) cmd += ['-S', appRes.toString()]
cmd += ['-S', target.resolve('android/ids/res').toString()]
androidRes.each { out, pkg, dir -> cmd += ['-S', out.toString()] }
def extra = props.getProperty('android.extraPackages')
if (extra) cmd += ['--extra-packages', extra]
def assets = base.resolve('src/main/assets')
if (Files.isDirectory(assets)) cmd += ['-A', assets.toString()]
def proc = cmd.execute()
def err = new StringBuilder()
proc.waitForProcessOutput(System.out, err)
if (proc.exitValue() != 0) throw new IllegalStateException('aapt failed:\n' + err)

def merged = [:]
def appPackage = props.getProperty('android.package')
symbols.resolve('R.txt').eachLine { l ->
    def m = l =~ /^(int\[\]|int) (\w+) (\w+) (.*)$/
    if (m.matches()) merged[m.group(2) + '/' + m.group(3)] = [m.group(1), m.group(4)]
}
def written = [appPackage] + (extra ? extra.split(':').toList() : [])
androidRes.collect { it[1..2] }.plus(aars.findAll { !androidRes*.get(2).contains(it[0]) }.collect { [it[1], it[0]] }).each { pkg, dir ->
    def rtxt = dir.resolve('R.txt')
    if (!pkg || pkg in written || !Files.exists(rtxt) || Files.size(rtxt) == 0) return
    written << pkg
    def byType = new TreeMap()
    rtxt.eachLine { l ->
        def m = l =~ /^(int\[\]|int) (\w+) (\w+) .*$/
        if (!m.matches()) return
        def v = merged[m.group(2) + '/' + m.group(3)]
        if (v == null) return
        byType.computeIfAbsent(m.group(2)) { [] } << "    public static ${v[0] == 'int[]' ? 'final int[]' : 'final int'} ${m.group(3)} = ${v[0] == 'int[]' ? v[1].replace('{', 'new int[] {') : v[1]};"
    }
    def file = gen.resolve(pkg.replace('.', '/') + '/R.java')
    Files.createDirectories(file.parent)
    file.text = "package $pkg;\n\npublic final class R {\n" + byType.collect { t, lines ->
        "  public static final class $t {\n" + lines.unique().join('\n') + '\n  }\n'
    }.join('') + '}\n'
}
log "R classes of ${written.size()} packages"

// --- Robolectric's view of the built app ----------------------------------------------------------------------
def testConfig = Paths.get(project.build.testOutputDirectory).resolve('com/android/tools/test_config.properties')
Files.createDirectories(testConfig.parent)
testConfig.text = "android_merged_manifest=${manifest}\nandroid_resource_apk=${apk}\nandroid_custom_package=${appPackage}\n" +
        (Files.isDirectory(assets) ? "android_merged_assets=${assets}\n" : '')
