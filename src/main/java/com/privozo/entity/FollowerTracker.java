package com.privozo.entity;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.server.MinecraftServer;

/**
 * Persists the UUID of the current active follower in the overworld's SavedData.
 */
public class FollowerTracker extends class_18 {

    private static final String FILE_NAME = "privozo_follower";
    private static final String KEY       = "FollowerUUID";

    /**
     * Null means no follower is tracked, and in that case nothing is written on save.
     */
    private UUID follower = null;

    public static FollowerTracker get(MinecraftServer server) {
        // The data always lives on the server's method_30002 world, so there is one slot per
        // server whatever world the caller is in.
        return server.method_30002().method_17983()
                .method_17924(FollowerTracker::load, FollowerTracker::new, FILE_NAME);
    }

    private static FollowerTracker load(class_2487 tag) {
        FollowerTracker tracker = new FollowerTracker();
        if (tag.method_25928(KEY)) {
            tracker.follower = tag.method_25926(KEY);
        }
        return tracker;
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        if (follower != null) {
            tag.method_25927(KEY, follower);
        }
        return tag;
    }

    public boolean hasFollower() {
        return follower != null;
    }

    public UUID getFollower() {
        return follower;
    }

    public void setFollower(UUID id) {
        // Only a real change marks the data dirty. Setting the same UUID again, or null when it is
        // already null, writes nothing.
        if (!Objects.equals(follower, id)) {
            follower = id;
            method_80(); // mark dirty so the world saves it
        }
    }

    /** Clears the slot only if the given UUID is the one currently tracked. */
    public void clearIfMatches(UUID id) {
        // A null or stale id never matches, so an older follower cannot clear the slot held by a
        // newer one.
        if (follower != null && follower.equals(id)) {
            follower = null;
            method_80();
        }
    }
}
