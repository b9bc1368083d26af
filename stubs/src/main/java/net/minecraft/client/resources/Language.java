// Stand-in for Minecraft 1.12.2's Language.
package net.minecraft.client.resources;

public class Language {
    private final String field_135039_a;

    /**
     * Takes only the code, while Minecraft's constructor also takes region, name and a
     * bidirectional flag.
     */
    public Language(String languageCode) {
        this.field_135039_a = languageCode;
    }

    public String func_135034_a() {
        return field_135039_a;
    }
}
