/*
 * Client-only setup that, when the client initializes, ties the follower entity type to
 * FollowerRenderer so each follower is drawn with that renderer.
 */
package com.privozo;

import com.privozo.client.renderer.FollowerRenderer;
import com.privozo.registry.ModEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

@Environment(EnvType.CLIENT)
public class ItFollowsClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(ModEntities.FOLLOWER.get(), FollowerRenderer::new);
    }
}
