/*
 * Prepares resources and classes before compilation. main clears the unpacked-AAR and
 * generated-source folders, then unzips each AAR in name order. Each AAR's res, assets and
 * manifest go into its own folder, and its jars are merged into the shared classes folder. The res
 * folders and manifest package names collected from the AAR pass feed one aapt command, so every
 * AAR must be unpacked before that command is built. A failing aapt run ends main with an
 * exception.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step (generate-sources): unpacks every AAR copied to target/aar-files, puts its classes into
 * target/classes and compiles the app's res with every AAR's res through Debian's aapt, which writes
 * R.java (final ids) for the app and each library package, and the resource apk Robolectric loads.
 * Usage: java tools/AndroidPrep.java <basedir> <target> <framework-res.apk>
 */
public class AndroidPrep {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path aarDir = target.resolve("aar"), classes = target.resolve("classes"), gen = target.resolve("generated-sources/aapt");
        // Clearing these first keeps a removed AAR's res and R.java from surviving into this run.
        // The classes folder is not cleared, so class files extracted earlier stay.
        deleteTree(aarDir);
        deleteTree(gen);
        Files.createDirectories(classes);
        Files.createDirectories(gen);
        Files.createDirectories(target.resolve("android"));
        List<String> packages = new ArrayList<>();
        List<String> resDirs = new ArrayList<>();
        File[] aars = target.resolve("aar-files").toFile().listFiles((d, n) -> n.endsWith(".aar"));
        // Sorting by name fixes the order of the -S folders and of overwrites in classes across
        // runs. If the folder is missing, listFiles returns null and the loop runs zero times.
        Arrays.sort(aars == null ? new File[0] : aars);
        for (File aar : aars == null ? new File[0] : aars) {
            // For example, foo-1.0.aar unpacks to target/aar/foo-1.0.
            Path out = aarDir.resolve(aar.getName().replaceAll("\\.aar$", ""));
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.startsWith("assets/")) {
                        Path p = out.resolve(n);
                        Files.createDirectories(p.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                        }
                        if (n.startsWith("res/values") && n.endsWith(".xml")) {
                            // Debian's aapt does not know aapt2's <id name="x"/> short form.
                            String xml = new String(Files.readAllBytes(p), "UTF-8");
                            // For example, <id name="btn"/> becomes <item type="id" name="btn"/>.
                            // Only the self-closing form with a double-quoted name matches.
                            Files.write(p, xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>").getBytes("UTF-8"));
                        }
                    } else if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) {
                            // Jars from all AARs share one classes tree, so an AAR later in sort
                            // order overwrites an entry with the same path.
                            extractJar(in, classes);
                        }
                    }
                }
            }
            Path manifest = out.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
                // Only the first package attribute counts, and a package shared by two AARs is
                // listed once.
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res").toString());
        }
        // The app's own res is the first -S folder, ahead of every AAR's. args[2] is the framework
        // apk given to -I.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", args[2], "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // Packages are joined with colons, for example "a.b:c.d".
            cmd.add(String.join(":", packages));
        }
        cmd.addAll(Arrays.asList("-J", gen.toString(), "-F", target.resolve("android/resources.apk").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
    }

    static void extractJar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // Skipping META-INF keeps one jar's manifest and signature files from overwriting
            // another's in classes.
            if (e.isDirectory() || e.getName().startsWith("META-INF")) continue;
            Path p = classes.resolve(e.getName());
            Files.createDirectories(p.getParent());
            // Files.copy reads only the current entry, because the ZipInputStream stops at the
            // entry's end. zin is left open, and the caller's try closes the stream underneath it.
            Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (java.util.stream.Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is empty when it
            // is deleted. A failed delete only returns false and is ignored.
            s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
        }
    }
}
