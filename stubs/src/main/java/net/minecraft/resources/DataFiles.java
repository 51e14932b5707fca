// Stand-in plumbing for Minecraft's data and resource pack loading: lists data/<ns>/<folder>/**.json (or assets/...) on the classpath (directories and jars).
package net.minecraft.resources;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class DataFiles {
    private DataFiles() {}

    /** Every data/<ns>/<folder>/<path>.json, keyed ns:path. */
    public static Map<Identifier, JsonElement> list(String folder) {
        return list("data", folder);
    }

    /** Every <top>/<ns>/<folder>/<path>.json, keyed ns:path. */
    public static Map<Identifier, JsonElement> list(String top, String folder) {
        Map<Identifier, JsonElement> found = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = DataFiles.class.getClassLoader().getResources(top);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    Path data = Path.of(root.toURI());
                    try (Stream<Path> files = Files.walk(data)) {
                        for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                            add(found, data.relativize(file).toString().replace('\\', '/'), Files.newBufferedReader(file), folder);
                        }
                    }
                } else if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (var entry : jar.stream().filter(e -> e.getName().startsWith(top + "/") && e.getName().endsWith(".json")).toList()) {
                        add(found, entry.getName().substring(top.length() + 1), new InputStreamReader(jar.getInputStream(entry), StandardCharsets.UTF_8), folder);
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list data files", e);
        }
        return found;
    }

    private static void add(Map<Identifier, JsonElement> found, String relative, Reader reader, String folder) throws IOException {
        try (reader) {
            String[] parts = relative.split("/", 2);
            if (parts.length == 2 && parts[1].startsWith(folder + "/")) {
                String path = parts[1].substring(folder.length() + 1, parts[1].length() - 5);
                // A malformed JSON file throws out of list here, where Minecraft's JSON reload
                // listener logs the file and skips it.
                found.put(Identifier.fromNamespaceAndPath(parts[0], path), JsonParser.parseReader(reader));
            }
        }
    }
}
