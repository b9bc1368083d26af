// Stand-in for Minecraft 1.12.2's LanguageManager: the client plays in en_us.
package net.minecraft.client.resources;

public class LanguageManager {
    private final Language field_135048_c = new Language("en_us");

    public Language func_135041_c() {
        return field_135048_c;
    }
}
