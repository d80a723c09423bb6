// Runs in phase initialize: puts the classes of AAR dependencies on the class path, links the
// Android resources with aapt2 (R classes, resources.ap_ and Robolectric's test_config), and
// gathers the sources named in compile-sources.txt, stubs/ and the R classes into compile-src.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.nio.file.Files
import java.util.zip.ZipFile

def base = project.basedir
def out = new File(project.build.directory)
def appPackage = 'cn.telleto.android.digitize.hdlg_ryfyrm_12008'
def extraPackages = ['welderex.hub', 'cn.telleto.android.digitize.app', 'com.mobile.auth']

def run = { List cmd ->
    def p = cmd.execute()
    def sout = new StringBuilder(), serr = new StringBuilder()
    p.waitForProcessOutput(sout, serr)
    if (p.exitValue() != 0) throw new RuntimeException("${cmd[0..1].join(' ')} failed:\n${sout}${serr}")
}

// 1. AAR classes on the class path; their res and package names for aapt2.
def aars = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(out, "aar/${a.groupId}_${a.artifactId}-${a.version}")
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) {
        dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                if (e.isDirectory()) return
                if (e.name == 'classes.jar' || e.name == 'AndroidManifest.xml' || e.name.startsWith('res/')) {
                    def f = new File(dir, e.name)
                    f.parentFile.mkdirs()
                    f.withOutputStream { o -> o << zip.getInputStream(e) }
                }
            }
        }
        if (!jar.exists()) {
            new java.util.zip.ZipOutputStream(new FileOutputStream(jar)).close()
        }
    }
    a.file = jar
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    handler.extension = 'jar'
    a.artifactHandler = handler
    def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    aars << [name: dir.name, res: new File(dir, 'res'), pkg: pkg]
}

// 2. Resources: aapt2 compile (libraries once) and link.
def src = new File(out, 'compile-src')
src.deleteDir()
src.mkdirs()
def flat = new File(out, 'android/flat')
flat.mkdirs()
def linkArgs = ['aapt2', 'link', '-o', new File(out, 'android/resources.ap_').path,
                '-I', project.properties.frameworkRes,
                '--manifest', new File(base, 'src/main/AndroidManifest.xml').path, '--auto-add-overlay',
                '--java', src.path, '--custom-package', appPackage,
                '--output-text-symbols', new File(out, 'android/R.txt').path]
aars.findAll { it.res.isDirectory() && it.res.list().length > 0 }.each { aar ->
    def f = new File(flat, aar.name + '.flata')
    if (!f.exists()) run(['aapt2', 'compile', '--dir', aar.res.path, '-o', f.path])
    linkArgs += ['-R', f.path]
}
def appRes = new File(base, 'src/main/res')
if (appRes.isDirectory()) {
    def f = new File(flat, 'app.flata')
    f.delete()
    run(['aapt2', 'compile', '--dir', appRes.path, '-o', f.path])
    linkArgs += ['-R', f.path]
}
def assets = new File(base, 'src/main/assets')
if (assets.isDirectory()) linkArgs += ['-A', assets.path]
def packages = (extraPackages + aars*.pkg).unique() - appPackage
linkArgs += ['--extra-packages', packages.join(':')]
run(linkArgs)
def r = new File(src, 'welderex/hub/R.java')
new File(src, 'welderex/hub/R2.java').text = r.text.replaceFirst(/public final class R \{/, 'public final class R2 {')

def testConfig = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = "android_resource_apk=${new File(out, 'android/resources.ap_').path}\n" +
        "android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}\n" +
        "android_custom_package=${appPackage}\n"

// 3. The sources the compilers see.
def link = { File root, String path ->
    def target = new File(root, path)
    if (!target.isFile()) throw new RuntimeException("compile-sources.txt names a missing file: ${path}")
    def l = new File(src, path)
    l.parentFile.mkdirs()
    Files.createSymbolicLink(l.toPath(), target.toPath())
}
def main = new File(base, 'src/main/java')
def listed
if (System.getProperty('compile.all') == 'true') {
    listed = []
    main.eachFileRecurse(groovy.io.FileType.FILES) { listed << main.toPath().relativize(it.toPath()).toString() }
} else {
    listed = new File(base, 'compile-sources.txt').readLines()*.trim().findAll { it && !it.startsWith('#') }.unique()
    if (listed.isEmpty()) throw new RuntimeException('compile-sources.txt is empty')
    // -Dcompile.extra=a.kt,b.java tries files that are not listed yet
    listed = (listed + (System.getProperty('compile.extra') ?: '').tokenize(',')*.trim()).unique()
}
listed.each { link(main, it) }
def stubs = new File(base, 'stubs')
if (stubs.isDirectory()) stubs.eachFileRecurse(groovy.io.FileType.FILES) {
    if (it.name.endsWith('.java') || it.name.endsWith('.kt')) link(stubs, stubs.toPath().relativize(it.toPath()).toString())
}
log.info("compile-src: ${listed.size()} listed files")
