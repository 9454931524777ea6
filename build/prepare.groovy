// Runs in generate-sources (gmavenplus). It
//  1. copies src/main/java into target/included-sources, less the files that build/sources-left-out.txt names;
//  2. unpacks each AAR dependency, and puts its classes.jar on the classpath in place of the .aar;
//  3. runs Debian's aapt over src/main/res and the libraries' res into target/android-config/resources.ap_,
//     with the ids of the first commit's R classes pinned through a generated public.xml, and writes the
//     library R classes into target/generated-sources/r;
//  4. writes com/android/tools/test_config.properties, which tells Robolectric where the resources are.
import java.util.zip.ZipFile
import groovy.xml.XmlSlurper

def base = project.basedir
def target = new File(project.build.directory)

// aapt 1 wants attr as the first type (0x7f01), where the first commit's R classes have anim; attr is 0x7f03
// there. aapt builds with the two swapped, and swapAttrAnim turns its output round afterwards.
long swapAttrAnim(long id) {
    long t = (id >> 16) & 0xffff
    t == 0x7f01 ? (id & 0xffff) | (0x7f03L << 16) : t == 0x7f03 ? (id & 0xffff) | (0x7f01L << 16) : id
}

int swapRef(int v) { (int) swapAttrAnim(v & 0xffffffffL) }

// a Res_value at pos: references and attribute references get their type swapped
void swapValue(java.nio.ByteBuffer b, int pos) {
    int dataType = b.get(pos + 3) & 0xff
    if (dataType in [1, 2, 7, 8]) b.putInt(pos + 4, swapRef(b.getInt(pos + 4)))
}

// resources.arsc: the type ids of the attr and anim chunks, their names in the type string pool, and every
// reference in entries, bags and bag keys
void swapInTable(java.nio.ByteBuffer b) {
    int pos = b.getShort(2) & 0xffff
    while (pos < b.limit()) {
        int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4)
        if (type == 0x0200) swapInPackage(b, pos)
        pos += size
    }
}

void swapInPackage(java.nio.ByteBuffer b, int pkg) {
    int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256)
    int off = typeStrings + (b.getShort(typeStrings + 2) & 0xffff)
    int o0 = b.getInt(off), o2 = b.getInt(off + 8)
    b.putInt(off, o2)
    b.putInt(off + 8, o0)
    int pos = pkg + (b.getShort(pkg + 2) & 0xffff), end = pkg + b.getInt(pkg + 4)
    while (pos < end) {
        int type = b.getShort(pos) & 0xffff, headerSize = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4)
        if (type == 0x0202 || type == 0x0201) {
            int id = b.get(pos + 8) & 0xff
            if (id == 1 || id == 3) b.put(pos + 8, (byte) (4 - id))
        }
        if (type == 0x0201) {
            int count = b.getInt(pos + 12), entries = pos + b.getInt(pos + 16)
            for (int i = 0; i < count; i++) {
                int eo = b.getInt(pos + headerSize + 4 * i)
                if (eo == -1) continue
                int e = entries + eo
                int esize = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff
                if (flags & 1) {
                    b.putInt(e + 8, swapRef(b.getInt(e + 8)))
                    int n = b.getInt(e + 12)
                    for (int m = 0; m < n; m++) {
                        int mp = e + esize + 12 * m
                        b.putInt(mp, swapRef(b.getInt(mp)))
                        swapValue(b, mp + 4)
                    }
                } else swapValue(b, e + esize)
            }
        }
        pos += size
    }
}

// a compiled XML file: its resource map and the typed values of attributes and text
void swapInXml(java.nio.ByteBuffer b) {
    int pos = b.getShort(2) & 0xffff
    while (pos < b.limit()) {
        int type = b.getShort(pos) & 0xffff, headerSize = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4)
        if (type == 0x0180) for (int p = pos + headerSize; p < pos + size; p += 4) b.putInt(p, swapRef(b.getInt(p)))
        if (type == 0x0102) {
            int ext = pos + headerSize
            int start = b.getShort(ext + 8) & 0xffff, asize = b.getShort(ext + 10) & 0xffff, count = b.getShort(ext + 12) & 0xffff
            for (int a = 0; a < count; a++) swapValue(b, ext + start + a * asize + 12)
        }
        if (type == 0x0104) swapValue(b, pos + headerSize + 4)
        pos += size
    }
}

void swapInApk(File apk) {
    def entries = []
    new ZipFile(apk).withCloseable { zip ->
        zip.entries().each { e -> entries << [e.name, zip.getInputStream(e).bytes, e.method] }
    }
    apk.withOutputStream { os ->
        def zos = new java.util.zip.ZipOutputStream(os)
        entries.each { name, bytes, method ->
            def b = java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            if (name == 'resources.arsc') swapInTable(b)
            else if (name.endsWith('.xml') && bytes.length > 8 && b.getShort(0) == 3) swapInXml(b)
            def ze = new java.util.zip.ZipEntry(name)
            if (method == java.util.zip.ZipEntry.STORED) {
                def crc = new java.util.zip.CRC32()
                crc.update(bytes)
                ze.method = method
                ze.size = ze.compressedSize = bytes.length
                ze.crc = crc.value
            }
            zos.putNextEntry(ze)
            zos.write(bytes)
            zos.closeEntry()
        }
        zos.finish()
    }
}

// 1. sources
def leftOut = new File(base, 'build/sources-left-out.txt').readLines()*.trim().findAll { it && !it.startsWith('#') }
        .collect { it.split(/\s+/)[0] } as Set
// for trying files before the list changes: -Dsources.include=FILE and -Dsources.exclude=FILE name more paths
def listed = { String prop -> def f = System.getProperty(prop) ?: project.properties[prop]; f ? new File(f).readLines()*.trim().findAll { it && !it.startsWith('#') } : [] }
leftOut.removeAll(listed('sources.include'))
leftOut.addAll(listed('sources.exclude'))
def srcRoot = new File(base, 'src/main/java')
def included = new File(project.properties['included.sources'])
included.mkdirs()
def wanted = [] as Set
srcRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = srcRoot.toPath().relativize(f.toPath()).toString()
    if (leftOut.contains(rel)) return
    wanted << rel
    def dst = new File(included, rel)
    if (!dst.exists() || dst.lastModified() != f.lastModified() || dst.length() != f.length()) {
        dst.parentFile.mkdirs()
        dst.bytes = f.bytes
        dst.setLastModified(f.lastModified())
    }
}
included.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    if (!wanted.contains(included.toPath().relativize(f.toPath()).toString())) f.delete()
}
def stubs = new File(base, 'stubs/java')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)
def rDir = new File(target, 'generated-sources/r')
project.addCompileSourceRoot(rDir.path)

// 2. AARs
def aarRoot = new File(target, 'aar')
def resDirs = []
def packages = [] as LinkedHashSet
project.artifacts.findAll { it.type == 'aar' }.sort { it.id }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.text != a.file.path) {
        dir.deleteDir()
        dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                if (e.isDirectory()) return
                def out = new File(dir, e.name)
                out.parentFile.mkdirs()
                out.withOutputStream { os -> os << zip.getInputStream(e) }
            }
        }
        // aapt 1 (API 29) knows neither <macro> (its uses get its value in place) nor attributes newer than its
        // framework (left out)
        if (new File(dir, "res").isDirectory()) new File(dir, "res").eachDir { d -> def v = (d.name =~ /-v(\d+)/); if (v.find() && (v.group(1) as int) > 29) d.deleteDir() }
        def macros = [:]
        def xmlFiles = []
        if (new File(dir, 'res').isDirectory()) new File(dir, 'res').eachFileRecurse(groovy.io.FileType.FILES) { f ->
            if (!f.name.endsWith('.xml')) return
            xmlFiles << f
            if (f.parentFile.name.startsWith('values')) (f.text =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/).each { macros[it[1]] = it[2].trim() }
        }
        xmlFiles.each { f ->
            def t = f.text
            if (macros) {
                def u = t
                for (int i = 0; i < 5 && u.contains('@macro/'); i++) u = u.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all }
                if (u != t) { f.text = u; t = u }
            }
            if (!f.parentFile.name.startsWith('values')) {
                // aapt 1 takes no @id/ before the @+id/ that makes it
                def u = t.replaceAll(/android:lStar="[^"]*"/, '').replace('"@id/', '"@+id/')
                if (u != t) f.text = u
                return
            }
            def s = t.replaceAll(/(?s)<macro\b.*?<\/macro>/, '')
                    .replaceAll(/(?s)<item name="android:lStar"[^>]*>.*?<\/item>/, '')
                    .replaceAll(/<attr name="android:lStar"\s*\/>/, '')
                    .replaceAll(/<attr format="[^"]*" name="android:lStar"\s*\/>/, '')
                    .replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"')
                    .replaceAll(/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
                    .replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            // an attribute named twice in one declare-styleable
            s = s.replaceAll(/(?s)<declare-styleable\b.*?<\/declare-styleable>/) { String block ->
                def seen = [] as Set
                block.readLines().findAll { l ->
                    def m = (l =~ /^\s*<attr (?:format="[^"]*" )?name="(android:[^"]+)"[^>]*\/>\s*$/)
                    !m.find() || seen.add(m.group(1))
                }.join('\n')
            }
            if (s != t) f.text = s
        }
        stamp.text = a.file.path
    }
    def jar = new File(dir, 'classes.jar')
    if (jar.exists()) {
        a.file = jar
        // Maven leaves types that it has no handler for off the classpath
        def handler = new org.apache.maven.artifact.handler.DefaultArtifactHandler('aar')
        handler.addedToClasspath = true
        handler.language = 'java'
        a.artifactHandler = handler
    }
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) resDirs << res
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) {
        def m = (manifest.text =~ /package="([^"]+)"/)
        if (m.find()) packages << m.group(1)
    }
}

// 3. aapt
def appRes = new File(base, 'src/main/res')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def config = new File(target, 'android-config')
def apk = new File(config, 'resources.ap_')
def genRes = new File(target, 'generated-res')
def newest = 0L
([appRes, new File(base, 'build/prepare.groovy'), new File(base, 'src/main/java/com/renvinia/R.java'),
  new File(base, 'src/main/java/com/renvinia/javamobile/android/comics/R.java'), manifest] + resDirs).each { d ->
    if (d.isFile()) newest = Math.max(newest, d.lastModified())
    else if (d.isDirectory()) d.eachFileRecurse { newest = Math.max(newest, it.lastModified()) }
}
if (!apk.exists() || apk.lastModified() < newest || !rDir.exists()) {
    // public.xml: the first commit's ids, for each resource that the res dirs define
    def defined = [] as Set
    ([appRes] + resDirs).each { res ->
        res.eachDir { d ->
            def type = d.name.split('-')[0]
            if (type == 'values') {
                d.eachFile { f ->
                    if (!f.name.endsWith('.xml')) return
                    def xml = new XmlSlurper(false, false).parse(f)
                    xml.children().each { n ->
                        def name = n.@name.text()
                        def tag = n.name()
                        if (!name) return
                        def t = tag == 'item' ? n.@type.text() : tag
                        if (t == 'declare-styleable') {
                            n.children().findAll { it.name() == 'attr' && !it.@name.text().startsWith('android:') }.each { defined << "attr/${it.@name.text()}".toString() }
                            return
                        }
                        if (t == 'string-array' || t == 'integer-array') t = 'array'
                        if (t == 'plurals') t = 'plurals'
                        defined << "${t}/${name}".toString()
                        n.'**'.findAll { it.name() == 'item' && it.text().trim().startsWith('@+id/') }.each {
                            defined << "id/${it.text().trim().substring(5)}".toString()
                        }
                    }
                }
            } else {
                d.eachFile { f ->
                    defined << "${type}/${f.name.replaceFirst(/\..*$/, '')}".toString()
                    if (f.name.endsWith('.xml')) (f.text =~ /@\+id\/([A-Za-z0-9_]+)/).each { defined << "id/${it[1]}".toString() }
                }
            }
        }
    }
    def pinned = [:]
    ['src/main/java/com/renvinia/R.java', 'src/main/java/com/renvinia/javamobile/android/comics/R.java'].each { p ->
        def type = null
        new File(base, p).eachLine { line ->
            def c = (line =~ /static final class (\w+)/)
            if (c.find()) { type = c.group(1); return }
            def v = (line =~ /public static int (\w+) = (\d+);/)
            if (type && type != 'styleable' && v.find()) pinned["${type}/${v.group(1)}".toString()] = swapAttrAnim(v.group(2) as long)
        }
    }
    // an attribute that the code names by its number alone: the theme colour of its segmented controls' picked segment
    pinned['attr/themedSegmentedControlTint'] = swapAttrAnim(2130903270L)
    def xml = new StringBuilder('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    // every id of the R classes is defined here, for aapt checks public symbols before it reads layouts' @+id
    pinned.findAll { k, v -> k.startsWith('id/') || defined.contains(k) }.each { k, v ->
        def (t, n) = k.split('/')
        if (t == 'id') xml << "  <item type=\"id\" name=\"${n}\"/>\n"
        xml << "  <public type=\"${t}\" name=\"${n}\" id=\"0x${Long.toHexString(v)}\"/>\n"
    }
    xml << '</resources>\n'
    new File(genRes, 'values').mkdirs()
    new File(genRes, 'values/public.xml').text = xml.toString()

    rDir.deleteDir()
    rDir.mkdirs()
    config.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path, '-I', project.properties['aapt.framework'],
               '-F', apk.path, '-J', rDir.path, '-S', genRes.path, '-S', appRes.path]
    resDirs.each { cmd += ['-S', it.path] }
    packages.remove('com.renvinia.javamobile.android.comics')
    if (packages) cmd += ['--extra-packages', packages.join(':')]
    def assets = new File(base, 'src/main/assets')
    if (assets.isDirectory()) cmd += ['-A', assets.path]
    log.info("aapt: ${resDirs.size()} library res dirs")
    def proc = cmd.execute()
    def out = new StringBuffer(), err = new StringBuffer()
    proc.waitForProcessOutput(out, err)
    if (proc.exitValue() != 0) {
        apk.delete()
        throw new RuntimeException("aapt failed:\n${err}\n${out}")
    }
    swapInApk(apk)
    rDir.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        f.text = f.text.replaceAll(/0x7f0([13])([0-9a-f]{4})/) { all, t, e -> "0x7f0${t == '1' ? '3' : '1'}${e}" }
                // androidx.core asks for android:lStar (API 31) that aapt 1 left out of ColorStateListItem: back in id order
                .replaceFirst(/(ColorStateListItem = \{\s*0x010101a5, 0x0101031f,)/, '$1 0x01010647,')
                .replaceFirst(/ColorStateListItem_alpha = 2;/, 'ColorStateListItem_alpha = 3; public static final int ColorStateListItem_android_lStar = 2;')
                .replaceFirst(/ColorStateListItem_lStar = 3;/, 'ColorStateListItem_lStar = 4;')
    }
    // the app's own R classes are the first commit's, with their ids
    ['com/renvinia/R.java', 'com/renvinia/javamobile/android/comics/R.java'].each { new File(rDir, it).delete() }
}

// 4. Robolectric's pointer to the resources
def props = new File(config, 'com/android/tools/test_config.properties')
props.parentFile.mkdirs()
props.text = """android_resource_apk=${apk.path}
android_merged_manifest=${manifest.path}
android_merged_assets=${new File(base, 'src/main/assets').path}
android_custom_package=com.renvinia.javamobile.android.comics
"""
