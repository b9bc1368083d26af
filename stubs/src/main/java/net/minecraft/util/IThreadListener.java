// Stand-in for Minecraft 1.12.2's IThreadListener: the client or server main thread.
package net.minecraft.util;

import com.google.common.util.concurrent.ListenableFuture;

public interface IThreadListener {
    ListenableFuture<Object> func_152344_a(Runnable runnable);

    boolean func_152345_ab();
}
