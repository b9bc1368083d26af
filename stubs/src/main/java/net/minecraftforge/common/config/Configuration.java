// Stand-in for Forge's Configuration (Minecraft 1.12.2): a Forge-style .cfg file of categories
// holding typed "T:name=value" lines with comments; values a user edits are read back.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Configuration {
    public static final String CATEGORY_GENERAL = "general";
    public static final String CATEGORY_CLIENT = "client";

    private final File file;
    private final Map<String, Map<String, String[]>> categories = new LinkedHashMap<>();

    public Configuration(File file) {
        this.file = file;
        load();
    }

    public void load() {
        if (!file.exists()) {
            return;
        }
        try {
            Map<String, String[]> category = null;
            for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String line = raw.trim();
                // Lists written as "<" ... ">" and quoted names are not read back in this stub,
                // and a nested category's "}" ends its outer one too, unlike Forge's parser.
                if (line.endsWith("{")) {
                    category = categories.computeIfAbsent(line.substring(0, line.length() - 1).trim(), name -> new LinkedHashMap<>());
                } else if (line.equals("}")) {
                    category = null;
                } else if (category != null && line.length() > 2 && line.charAt(1) == ':' && line.contains("=")) {
                    String name = line.substring(2, line.indexOf('='));
                    category.put(name, new String[] {line.substring(0, 1), line.substring(line.indexOf('=') + 1), null});
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String[] get(String category, String name, String type, String defaultValue, String comment) {
        String[] property = categories.computeIfAbsent(category, c -> new LinkedHashMap<>())
                .computeIfAbsent(name, n -> new String[] {type, defaultValue, null});
        property[2] = comment;
        return property;
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        String value = get(category, name, "B", Boolean.toString(defaultValue), comment + " [default: " + defaultValue + "]")[1];
        return value.equalsIgnoreCase("true") || (!value.equalsIgnoreCase("false") && defaultValue);
    }

    public float getFloat(String name, String category, float defaultValue, float minValue, float maxValue, String comment) {
        String value = get(category, name, "S", Float.toString(defaultValue), comment + " [range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]")[1];
        try {
            float parsed = Float.parseFloat(value);
            return parsed < minValue ? minValue : (parsed > maxValue ? maxValue : parsed);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void save() {
        List<String> lines = new ArrayList<>();
        lines.add("# Configuration file");
        categories.forEach((category, properties) -> {
            lines.add("");
            lines.add(category + " {");
            properties.forEach((name, property) -> {
                if (property[2] != null) {
                    // A comment with line breaks gets "#" only before its first line here, where
                    // Forge prefixes every line.
                    lines.add("    # " + property[2]);
                }
                lines.add("    " + property[0] + ":" + name + "=" + property[1]);
                lines.add("");
            });
            lines.add("}");
        });
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
