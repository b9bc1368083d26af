// Stand-in for Minecraft 1.12.2's I18n: translates from the en_us.lang files of the loaded mods
// ("key=value" lines, found on the classpath under assets/<modid>/lang/).
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class I18n {
    private static final Map<String, String> TRANSLATIONS = new ConcurrentHashMap<>();

    /**
     * Stand-in only: reads assets/<domain>/lang/en_us.lang when the game loads that mod.
     */
    public static void loadLanguage(String domain) {
        InputStream stream = I18n.class.getClassLoader().getResourceAsStream("assets/" + domain + "/lang/en_us.lang");
        if (stream == null) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.startsWith("#") && line.contains("=")) {
                    // Values keep %d and %f as written; the game's loader turns them into %s, so
                    // numeric formats can fail here where the game's do not.
                    TRANSLATIONS.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String func_135052_a(String translateKey, Object... parameters) {
        String translation = TRANSLATIONS.getOrDefault(translateKey, translateKey);
        try {
            return String.format(translation, parameters);
        } catch (IllegalFormatException e) {
            return "Format error: " + translation;
        }
    }

    public static boolean func_188566_a(String key) {
        return TRANSLATIONS.containsKey(key);
    }
}
