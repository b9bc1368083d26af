/*
 * Replaces a client's whole cape list with one sent by the server. toBytes turns each ICape into a
 * JSONityCape and writes it as Gson text after the count. fromBytes reads the count first to size
 * the array, then parses each string back into a JSONityCape. onMessage hands the decoded array to
 * a task that empties the client cape manager and refills it with ClientCape wrappers.
 */
package net.elmevan.achievcapes.common.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.CapeManager;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.client.cape.ClientCape;
import net.elmevan.achievcapes.common.capedata.loader.json.JSONityCape;

/**
 * Sends the server's capes to a client, which then holds exactly these capes (as ClientCape),
 * replacing any list it got before. Wire format: an int count, then each cape as a UTF-8 JSON
 * string in its data.json form.
 */
public class PacketSendCapesList implements IMessage, IMessageHandler<PacketSendCapesList, IMessage> {

    /**
     * Starts empty, so a message built with the no-arg constructor still encodes, writing a count
     * of 0.
     */
    private ICape[] capes = new ICape[0];

    public PacketSendCapesList() {}

    public PacketSendCapesList(ICape[] capes) {
        this.capes = capes;
    }

    @Override
    public IMessage onMessage(PacketSendCapesList message, MessageContext ctx) {
        final ICape[] capes = message.capes;
        Minecraft.func_71410_x().func_152344_a(() -> {
            CapeManager<ICape> clientCapeManager = AchievementCapes.getCore().getCapeManager(Side.CLIENT);
            // Clearing first is what makes this a replacement: capes from an earlier list that are
            // missing here disappear, and a count of 0 leaves the client with none.
            clientCapeManager.clear();
            for (ICape cape : capes)
                clientCapeManager.addCape(new ClientCape(cape));
        });
        return null;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        int count = buf.readInt();
        this.capes = new ICape[count];
        for (int i = 0; i < count; i++)
            this.capes[i] = AchievementCapes.GSON.fromJson(ByteBufUtils.readUTF8String(buf), JSONityCape.class);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(this.capes.length);
        for (ICape cape : this.capes)
            ByteBufUtils.writeUTF8String(buf, AchievementCapes.GSON.toJson(JSONityCape.from(cape)));
    }
}
