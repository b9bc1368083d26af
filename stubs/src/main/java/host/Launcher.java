// The console launcher: the game's part, played by a stand-in. It loads the mod, starts a world
// (an integrated server with this client, or with --server a dedicated one) and reads commands for
// what players do, one a line; "help" lists them.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.relauncher.Side;

public class Launcher {
    public static final String MOD_CLASS = "net.elmevan.achievcapes.AchievementCapes";
    public static final String ITEM = "achievcapes:cape_pattern_item";

    private static final String HELP = String.join("\n",
            "join <name> [uuid]          a player joins (on a client the first one is you)",
            "leave <name>                a player leaves",
            "advancement <name> <id>     the player completes an advancement, e.g. minecraft:story/mine_diamond",
            "use <name> [sneak]          the player uses the cape pattern item, sneaking or not",
            "equip <name> elytra|chestplate|none   what the player wears on the chest",
            "invisible <name> on|off     the player turns invisible or visible",
            "key <code> [modifier]       you press a key (LWJGL code, e.g. 47 V, 54 right shift, 1 Esc)",
            "click <id>                  you click the button with that id on the open screen",
            "screen [frames]             draws the open screen (that many frames, 1 by default) and prints it",
            "capes                       what the cape layer draws for each player you see",
            "chat                        the chat messages since the last look",
            "stop                        saves, stops the world and ends");

    private final Game game;

    private Launcher(Game game) {
        this.game = game;
    }

    public static void main(String[] args) throws Exception {
        List<String> options = new ArrayList<>();
        for (String arg : args) {
            options.addAll(Arrays.asList(arg.trim().split("\\s+")));
        }
        Side side = options.contains("--server") ? Side.SERVER : Side.CLIENT;
        int dirIndex = options.indexOf("--dir");
        File dir = new File(dirIndex >= 0 && dirIndex + 1 < options.size() ? options.get(dirIndex + 1) : "run").getAbsoluteFile();
        System.setProperty("org.apache.logging.log4j.simplelog.StatusLogger.level", "OFF");
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        ImgurStandIn.install();
        if (!options.contains("--offline")) {
            ImgurStandIn.start(new File(dir, "imgur"));
        }
        Game game = Game.load(Class.forName(MOD_CLASS), side, dir);
        game.startServer(new File(dir, "saves/world"));
        System.out.println("World started (" + (side == Side.CLIENT ? "client with integrated server" : "dedicated server")
                + ", " + dir + "). Type help for the commands.");
        Launcher launcher = new Launcher(game);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && launcher.run(line.trim())) {
            System.out.flush();
        }
        if (game.server != null) {
            game.stopServer();
        }
        if (ImgurStandIn.current() != null) {
            ImgurStandIn.current().stop();
        }
        System.out.println("Stopped.");
    }

    /**
     * Runs one command and prints its answer; false once the world is stopped.
     */
    private boolean run(String line) {
        if (line.isEmpty() || line.startsWith("#")) {
            return true;
        }
        String[] words = line.split("\\s+");
        if (Arrays.asList("key", "click", "screen", "capes").contains(words[0])
                && (game.minecraft == null || game.minecraft.field_71441_e == null)) {
            System.out.println(words[0] + ": " + (game.minecraft == null ? "a dedicated server has no client" : "you are not in the world (join first)"));
            return true;
        }
        try {
            switch (words[0]) {
                case "help":
                    System.out.println(HELP);
                    break;
                case "join":
                    String name = words[1];
                    UUID uuid = words.length > 2 ? UUID.fromString(words[2])
                            : UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
                    game.join(name, uuid);
                    System.out.println(name + " joined (" + uuid + ")");
                    break;
                case "leave":
                    game.leave(game.player(words[1]));
                    System.out.println(words[1] + " left");
                    break;
                case "advancement":
                    boolean done = game.completeAdvancement(game.player(words[1]), words[2]);
                    System.out.println(done ? words[1] + " completed " + words[2] : words[1] + " had already completed " + words[2]);
                    break;
                case "use":
                    EntityPlayerMP user = game.player(words[1]);
                    boolean sneak = words.length > 2 && words[2].equals("sneak");
                    System.out.println(words[1] + " used the cape pattern item" + (sneak ? " sneaking" : "") + ": "
                            + game.useItem(user, ITEM, sneak).func_188397_a());
                    break;
                case "equip":
                    ItemStack stack = words[2].equals("elytra") ? new ItemStack(Items.field_185160_cR)
                            : words[2].equals("chestplate") ? new ItemStack(Items.field_151030_Z) : ItemStack.field_190927_a;
                    // Both copies are changed here by hand, unlike Minecraft, where a change to
                    // the server's player reaches each client through an equipment packet.
                    for (EntityPlayer player : seen(words[1])) {
                        player.func_184201_a(EntityEquipmentSlot.CHEST, stack);
                    }
                    System.out.println(words[1] + " wears " + stack);
                    break;
                case "invisible":
                    // Invisibility is likewise set on each copy. In Minecraft the server's entity
                    // flag would reach clients through entity metadata.
                    for (EntityPlayer player : seen(words[1])) {
                        player.func_82142_c(words[2].equals("on"));
                    }
                    System.out.println(words[1] + " is " + (words[2].equals("on") ? "invisible" : "visible"));
                    break;
                case "key":
                    game.pressKey(Integer.parseInt(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 0);
                    System.out.println("pressed " + words[1] + (words.length > 2 ? " with " + words[2] : ""));
                    break;
                case "click":
                    game.click(Integer.parseInt(words[1]));
                    System.out.println("clicked " + words[1]);
                    break;
                case "screen":
                    int frames = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                    for (int i = 1; i < frames; i++) {
                        game.drawScreen(1.0F);
                    }
                    game.drawScreen(1.0F).forEach(text -> System.out.println(TextFormatting.func_110646_a(text)));
                    break;
                case "capes":
                    game.renderPlayers().forEach(System.out::println);
                    break;
                case "chat":
                    List<String> chat = new ArrayList<>(EntityPlayer.CHAT);
                    EntityPlayer.CHAT.removeAll(chat);
                    chat.forEach(text -> System.out.println("chat " + TextFormatting.func_110646_a(text)));
                    if (chat.isEmpty()) {
                        System.out.println("no new chat");
                    }
                    break;
                case "stop":
                    game.stopServer();
                    return false;
                default:
                    System.out.println("unknown command: " + words[0] + " (type help)");
            }
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | IllegalStateException e) {
            System.out.println(e instanceof ArrayIndexOutOfBoundsException || e instanceof NumberFormatException
                    ? "missing or malformed arguments for " + words[0] + " (type help)" : "error: " + e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
        }
        return true;
    }

    /**
     * The player as the server has it and as this client sees it.
     */
    private List<EntityPlayer> seen(String name) {
        List<EntityPlayer> players = new ArrayList<>();
        EntityPlayerMP player = game.player(name);
        players.add(player);
        if (game.minecraft != null && game.minecraft.field_71441_e != null) {
            EntityPlayer client = game.minecraft.field_71441_e.func_152378_a(player.func_110124_au());
            if (client != null) {
                players.add(client);
            }
        }
        return players;
    }
}
