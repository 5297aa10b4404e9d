/*
 * Prepares the Android inputs for the Maven build and the Robolectric tests in one pass of main.
 * It unpacks the AARs, merges the libraries' manifests into the app's, and runs aapt over all
 * resource folders. It then renumbers type ids 0x01 and 0x03 in both the resource APK and the
 * generated R.java files, so the two stay consistent. Along the way, fixResources and fixValues
 * rewrite library XML that aapt v1 refuses, and swapApk walks the binary chunks of resources.arsc
 * and compiled XML.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.*;

/**
 * The Android part of the Maven build, run as `java tools/AndroidBuild.java BASEDIR FRAMEWORK_RES`
 * in generate-sources: unpacks the AARs that the dependency plugin copied to target/aar (classes
 * into target/classes, test AARs into target/test-classes), merges the libraries' manifests into
 * the app's, runs Debian's aapt over the app's and the libraries' resources, and writes the
 * properties through which Robolectric finds the manifest and the resource APK.
 *
 * aapt v1 always gives attr the type id 0x01, while the hand-kept androidx/cardview/R.java has its
 * attrs at 0x7f03: src/main/res/values/public.xml pins them at 0x7f01, and the type ids 0x01 and 0x03
 * are swapped afterwards in the resource APK and the generated R files.
 */
public class AndroidBuild {
    static final String APP_PACKAGE = "com.obroria.flightgen";
    /** Libraries whose resources must win over those of the libraries they depend on. */
    static final List<String> FIRST = List.of("material", "appcompat", "appcompat-resources");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath(), target = base.resolve("target");
        Path frameworkRes = Paths.get(args[1]);
        Path unpacked = target.resolve("aar/unpacked");
        // The main scope unpacks into target/classes and the test scope into target/test-classes.
        // Both share target/aar/unpacked, keyed by the AAR's file name without ".aar".
        for (String scope : List.of("main", "test")) {
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            for (Path aar : list(target.resolve("aar/" + scope), ".aar")) {
                Path dir = unpacked.resolve(aar.getFileName().toString().replace(".aar", ""));
                unzip(aar, dir);
                for (Path jar : list(dir, ".jar")) unzip(jar, classes);
                for (Path jar : list(dir.resolve("libs"), ".jar")) unzip(jar, classes);
            }
        }
        // Only main-scope libraries take part in the manifest and resource merge. The sort is
        // stable over list's name order, so FIRST's libraries come first in FIRST order and the
        // rest stay alphabetical.
        List<Path> libs = list(target.resolve("aar/main"), ".aar").stream()
                .map(a -> unpacked.resolve(a.getFileName().toString().replace(".aar", "")))
                .sorted(Comparator.comparingInt(AndroidBuild::rank)).collect(Collectors.toList());

        // The app's res is first, then each library in rank order. aapt gives the leftmost -S
        // folder precedence, so the app beats every library and material beats appcompat.
        List<String> resDirs = new ArrayList<>(List.of(base.resolve("src/main/res").toString()));
        Set<String> packages = new TreeSet<>();
        StringBuilder merged = new StringBuilder(), permissions = new StringBuilder();
        for (Path lib : libs) {
            String manifest = Files.readString(lib.resolve("AndroidManifest.xml"));
            Matcher pkg = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            // The package attribute's value is used for --extra-packages, so aapt also writes an R
            // class for that library.
            pkg.find();
            Path res = lib.resolve("res");
            // A library gets a resource folder and an R package only if its res folder exists and
            // is non-empty. androidx.cardview is left out of the package set because its R.java is
            // kept by hand.
            if (Files.isDirectory(res) && list(res, "").size() > 0) {
                Path fixed = target.resolve("aar/res/" + lib.getFileName());
                fixResources(res, fixed);
                resDirs.add(fixed.toString());
                if (!pkg.group(1).equals("androidx.cardview")) packages.add(pkg.group(1));
            }
            manifest = manifest.replace("${applicationId}", APP_PACKAGE);
            Matcher perm = Pattern.compile("<uses-permission[^>]*/>").matcher(manifest);
            while (perm.find()) permissions.append(perm.group()).append('\n');
            Matcher app = Pattern.compile("<application[^>]*?>(.*)</application>", Pattern.DOTALL).matcher(manifest);
            // Only the children of a library's application element are merged, and any tools:*
            // attributes on them are stripped. The library's own application attributes are
            // dropped.
            if (app.find()) merged.append(app.group(1).replaceAll("\\s+tools:\\w+=\"[^\"]*\"", "")).append('\n');
        }
        // A component that several libraries declare (Firebase's ComponentDiscoveryService) is kept
        // once, with the children of every declaration.
        Map<String, String[]> components = new LinkedHashMap<>();
        // Group 2 holds the attributes, and group 4 holds the body, which is null for a
        // self-closing element. Each match is cut out of the merged text and collected under its
        // android:name.
        Matcher component = Pattern.compile("<(activity|service|provider|receiver)\\b([^>]*?)(/>|>(.*?)</\\1>)", Pattern.DOTALL).matcher(merged);
        StringBuilder others = new StringBuilder();
        while (component.find()) {
            // If the attributes have no android:name, the pattern does not match and the whole
            // attribute string becomes the key.
            String key = component.group(2).replaceAll("(?s).*android:name=\"([^\"]+)\".*", "$1");
            String inner = component.group(4) == null ? "" : component.group(4);
            String[] seen = components.putIfAbsent(key, new String[]{component.group(1), component.group(2), inner});
            if (seen != null) seen[2] += inner;
            component.appendReplacement(others, "");
        }
        component.appendTail(others);
        // The rebuilt block holds the non-component children first, then each distinct component
        // in first-seen order. Each component is written as an open/close pair, even if it was
        // originally self-closing.
        merged = new StringBuilder(others);
        for (String[] c : components.values()) merged.append("<").append(c[0]).append(c[1]).append(">").append(c[2]).append("</").append(c[0]).append(">\n");
        String manifest = Files.readString(base.resolve("src/main/AndroidManifest.xml"));
        Set<String> own = new HashSet<>();
        Matcher ownPerm = Pattern.compile("<uses-permission[^>]*/>").matcher(manifest);
        while (ownPerm.find()) own.add(ownPerm.group().replaceAll("\\s+", " "));
        // Permissions are compared with whitespace collapsed. own.add rejects one the app already
        // declares and also a repeat from a second library.
        String libPermissions = Arrays.stream(permissions.toString().split("\n"))
                .filter(p -> !p.isBlank() && own.add(p.replaceAll("\\s+", " "))).collect(Collectors.joining("\n"));
        // quoteReplacement keeps any $ or backslash in the permission text literal. The
        // permissions land just before the first <application, and the merged children just before
        // </application>.
        manifest = manifest.replaceFirst("<application", Matcher.quoteReplacement(libPermissions + "\n    <application"))
                .replace("</application>", merged + "</application>");
        Path mergedManifest = target.resolve("AndroidManifest.xml");
        Files.writeString(mergedManifest, manifest);

        Path gen = target.resolve("generated-sources/r"), apk = target.resolve("resources.ap_");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m makes aapt create package folders under -J for R.java. An empty package set still
        // passes an empty --extra-packages argument.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", mergedManifest.toString(), "-I", frameworkRes.toString(),
                "-J", gen.toString(), "-F", apk.toString(), "--extra-packages", String.join(":", packages)));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) aapt.addAll(List.of("-A", assets.toString()));
        for (String dir : resDirs) aapt.addAll(List.of("-S", dir));
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        // inheritIO shows aapt's output in the build log, and a non-zero exit stops the build
        // before anything is swapped.
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The APK and every generated R.java are rewritten with the same 0x01/0x03 swap, so the
        // ids the code holds match those in the resource table.
        swapApk(apk);
        try (Stream<Path> files = Files.walk(gen)) {
            for (Path r : files.filter(p -> p.toString().endsWith("R.java")).collect(Collectors.toList())) {
                Files.writeString(r, swapIds(Files.readString(r)));
            }
        }
        // The properties tell Robolectric where the merged manifest and resources.ap_ are, and
        // which package the R class is in.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + mergedManifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
    }

    static int rank(Path lib) {
        // A trailing version is stripped before lookup. "appcompat-1.6.1" becomes "appcompat" and
        // gets rank 1, while "core-1.9.0" gets FIRST.size(), which is 3.
        String name = lib.getFileName().toString().replaceAll("-[0-9][0-9.]*$", "");
        int i = FIRST.indexOf(name);
        return i < 0 ? FIRST.size() : i;
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        // A missing folder gives an empty list. An empty suffix matches every entry.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path leaves the target folder are skipped, as are
                // directory entries. Parent folders are created as files are written.
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to) || e.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                // ZipInputStream stops at the end of the current entry, so the copy takes just
                // this entry's bytes.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order deletes children before their folders, so each Files.delete finds
            // the folder empty.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /** Copies a library's res with the XML that aapt v1 refuses rewritten. */
    static void fixResources(Path res, Path to) throws IOException {
        deleteTree(to);
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path out = to.resolve(res.relativize(p).toString());
                Files.createDirectories(out.getParent());
                // folder is the immediate parent, so values-v21 counts as values and layout-land
                // as layout.
                String folder = p.getParent().getFileName().toString();
                if (!p.toString().endsWith(".xml")) {
                    Files.copy(p, out);
                    continue;
                }
                String xml = Files.readString(p);
                if (folder.startsWith("values")) xml = fixValues(xml);
                // Layout references to ids become @+id, so aapt creates any id the library never
                // declares elsewhere.
                if (folder.startsWith("layout")) xml = xml.replace("\"@id/", "\"@+id/");
                Files.writeString(out, xml);
            }
        }
    }

    static String fixValues(String xml) {
        // A short-form id declaration such as <id name="x"/> is rewritten as <item type="id"
        // name="x"/>.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        Matcher styleable = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL).matcher(xml);
        StringBuilder out = new StringBuilder();
        while (styleable.find()) {
            Set<String> seen = new HashSet<>();
            // Within one declare-styleable, only the first attr with a given name is kept and
            // later repeats are removed. Attrs named android:* lose their format attribute.
            Matcher attr = Pattern.compile("<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL).matcher(styleable.group());
            StringBuilder body = new StringBuilder();
            while (attr.find()) {
                String name = attr.group(1), text = attr.group();
                if (!seen.add(name)) text = "";
                else if (name.startsWith("android:")) text = text.replaceAll("\\s+format=\"[^\"]*\"", "");
                attr.appendReplacement(body, Matcher.quoteReplacement(text));
            }
            attr.appendTail(body);
            styleable.appendReplacement(out, Matcher.quoteReplacement(body.toString()));
        }
        styleable.appendTail(out);
        return out.toString();
    }

    // ---- the attr type swap: 0x7f01xxxx <-> 0x7f03xxxx ----

    static int swap(int id) {
        // Only app-package ids with top byte 0x7f change. For example, 0x7f010005 becomes
        // 0x7f030005 and 0x7f030005 becomes 0x7f010005, while 0x01010000 and 0x7f020001 stay as
        // they are.
        if (id >>> 24 != 0x7f) return id;
        int type = (id >> 16) & 0xff;
        return type == 1 ? (id & 0xff00ffff) | 0x030000 : type == 3 ? (id & 0xff00ffff) | 0x010000 : id;
    }

    static String swapIds(String java) {
        // This matches lowercase hex literals only. For example, 0x7f03000a in an R file becomes
        // 0x7f01000a.
        Matcher m = Pattern.compile("0x7f0([13])([0-9a-f]{4})").matcher(java);
        StringBuilder out = new StringBuilder();
        while (m.find()) m.appendReplacement(out, "0x7f0" + (m.group(1).equals("1") ? "3" : "1") + m.group(2));
        m.appendTail(out);
        return out.toString();
    }

    static void swapApk(Path apk) throws IOException {
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile zip = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                // The buffer shares data's array, so the in-place swaps change the bytes that get
                // written out.
                byte[] data = zip.getInputStream(e).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) swapTable(b);
                else if (e.getName().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) swapXml(b);
                // A fresh entry is created so ZipOutputStream recomputes the compressed size. A
                // STORED entry must have its size and CRC set before writing, or ZipOutputStream
                // rejects it.
                ZipEntry copy = new ZipEntry(e.getName());
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setMethod(ZipEntry.STORED);
                    copy.setSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
        }
        // The rewritten archive is written to a .tmp sibling and then moved over the original APK.
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Rewrites an id held at pos. */
    static void swapAt(ByteBuffer b, int pos) {
        b.putInt(pos, swap(b.getInt(pos)));
    }

    /** A Res_value at pos: size u16, res0 u8, dataType u8, data u32. */
    static void swapValue(ByteBuffer b, int pos) {
        int type = b.get(pos + 3) & 0xff;
        // Only values whose data type byte is 0x01, 0x02, 0x07 or 0x08 have their 32-bit data run
        // through swap. Other values, such as strings or colors, are left untouched.
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) swapAt(b, pos + 4);
    }

    static void swapTable(ByteBuffer b) {
        int headerSize = b.getShort(2) & 0xffff, end = b.getInt(4);
        // The top-level chunks are walked by their 32-bit size at offset 4, starting after the
        // table header. Only chunks of type 0x0200 are processed.
        for (int pos = headerSize; pos < end; pos += b.getInt(pos + 4)) {
            if (b.getShort(pos) == 0x0200) swapPackage(b, pos);
        }
    }

    static void swapPackage(ByteBuffer b, int pkg) {
        int headerSize = b.getShort(pkg + 2) & 0xffff, end = pkg + b.getInt(pkg + 4);
        // The type-strings offset sits after the 8-byte chunk header, a 4-byte id and a 256-byte
        // name field.
        int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256);
        // The type names are indexed by type id - 1: swap the offsets of "attr" and the third type.
        int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
        int first = b.getInt(offsets);
        b.putInt(offsets, b.getInt(offsets + 8));
        b.putInt(offsets + 8, first);
        for (int pos = pkg + headerSize; pos < end; pos += b.getInt(pos + 4)) {
            int type = b.getShort(pos) & 0xffff;
            if (type == 0x0202 || type == 0x0201) {
                int id = b.get(pos + 8) & 0xff;
                // The type id byte at offset 8 of each 0x0201 and 0x0202 chunk is swapped the same
                // way as the ids.
                b.put(pos + 8, (byte) (id == 1 ? 3 : id == 3 ? 1 : id));
            }
            if (type == 0x0201) swapEntries(b, pos);
        }
    }

    static void swapEntries(ByteBuffer b, int chunk) {
        int headerSize = b.getShort(chunk + 2) & 0xffff;
        // The entry count is at offset 12 and the entries' start offset at 16. One 4-byte offset
        // per entry follows the header, and -1 marks an absent entry.
        int count = b.getInt(chunk + 12), entriesStart = chunk + b.getInt(chunk + 16);
        for (int i = 0; i < count; i++) {
            int offset = b.getInt(chunk + headerSize + i * 4);
            if (offset == -1) continue;
            int entry = entriesStart + offset;
            int size = b.getShort(entry) & 0xffff, flags = b.getShort(entry + 2) & 0xffff;
            // Without flag 0x0001, a single value follows the entry header. With it, the parent id
            // at offset 8 is swapped, then the count at offset 12 gives the number of 12-byte map
            // items: a 4-byte name id followed by a value.
            if ((flags & 0x0001) == 0) {
                swapValue(b, entry + size);
                continue;
            }
            swapAt(b, entry + 8);
            int maps = b.getInt(entry + 12);
            for (int m = 0, map = entry + size; m < maps; m++, map += 12) {
                swapAt(b, map);
                swapValue(b, map + 4);
            }
        }
    }

    static void swapXml(ByteBuffer b) {
        int end = b.getInt(4);
        for (int pos = b.getShort(2) & 0xffff; pos < end; pos += b.getInt(pos + 4)) {
            int type = b.getShort(pos) & 0xffff, headerSize = b.getShort(pos + 2) & 0xffff;
            if (type == 0x0180) {
                // In a 0x0180 chunk, every 4-byte word after the header is an id and is swapped.
                for (int id = pos + headerSize; id < pos + b.getInt(pos + 4); id += 4) swapAt(b, id);
            } else if (type == 0x0102) {
                int ext = pos + headerSize;
                // For a 0x0102 chunk, offsets 8, 10 and 12 past the header give the attributes'
                // start, their size and their count. Each attribute's value sits 12 bytes into it.
                int start = b.getShort(ext + 8) & 0xffff, size = b.getShort(ext + 10) & 0xffff;
                int count = b.getShort(ext + 12) & 0xffff;
                for (int a = 0; a < count; a++) swapValue(b, ext + start + a * size + 12);
            } else if (type == 0x0104) {
                // In a 0x0104 chunk, the value starts 4 bytes past the header.
                swapValue(b, pos + headerSize + 4);
            }
        }
    }
}
