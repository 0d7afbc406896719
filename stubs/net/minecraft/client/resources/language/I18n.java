// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package net.minecraft.client.resources.language;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** English texts: the game's own few, then every assets/NAMESPACE/lang/en_us.json on the classpath. */
public class I18n {
    private static Map<String, String> entries;

    public static String get(String key, Object... args) {
        String text = entries().getOrDefault(key, key);
        return args.length == 0 ? text : String.format(text, args);
    }

    private static synchronized Map<String, String> entries() {
        if (entries == null) {
            // Only these two of the game's own keys exist here, while the game ships a full
            // English language file; any other game key comes back unchanged. The map is built
            // once and never reloaded, unlike the game, which reloads texts with its resources.
            entries = new HashMap<>(Map.of("options.on", "ON", "options.off", "OFF"));
            try {
                Enumeration<URL> roots = I18n.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    for (URL file : langFiles(roots.nextElement())) {
                        try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                            entries.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                        }
                    }
                }
            } catch (Exception e) {
                System.err.println("Language files could not be read: " + e);
            }
        }
        return entries;
    }

    private static List<URL> langFiles(URL assets) throws Exception {
        List<URL> files = new ArrayList<>();
        if (assets.getProtocol().equals("jar")) {
            var connection = (JarURLConnection) assets.openConnection();
            connection.getJarFile().stream().map(entry -> entry.getName())
                    .filter(name -> name.matches("assets/[^/]+/lang/en_us\\.json"))
                    .forEach(name -> files.add(I18n.class.getClassLoader().getResource(name)));
        } else {
            try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
                for (Path namespace : namespaces.toList()) {
                    Path lang = namespace.resolve("lang/en_us.json");
                    if (Files.exists(lang)) {
                        files.add(lang.toUri().toURL());
                    }
                }
            }
        }
        return files;
    }
}
