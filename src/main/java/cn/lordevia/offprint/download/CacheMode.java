/*
 * Maps a bit mask of task flags to a cache mode: bit 1 is caching, bit 2 is downloading, and both
 * bits together give CAndD.
 */
package cn.lordevia.offprint.download;

import java.util.EnumSet;
import java.util.Set;

public enum CacheMode {
    Cache(1),
    Download(2),
    CAndD(3);

    private int flags;

    private CacheMode(int flags) {
        this.flags = flags;
    }

    /**
     * Any value other than 1, 2 or 3, such as 0 or 4, falls back to Download.
     */
    public static CacheMode fromValue(int flag) {
        if (flag == 1) {
            return Cache;
        }
        if (flag == 2) {
            return Download;
        }
        if (flag == 3) {
            return CAndD;
        }

        return Download;
    }

    /**
     * ORs the flags together: {CACHE, DOWNLOAD} gives 1|2 = 3, which is CAndD; an empty set gives
     * 0, which becomes Download.
     */
    public static CacheMode fromTypes(Set<TaskFlag> types) {
        int flag = 0;

        for (TaskFlag type : types) {
            flag |= type.getFlag();
        }

        return fromValue(flag);
    }

    /**
     * True only when every bit of the flag is set in this mode's mask, so CAndD supports both
     * flags.
     */
    public boolean supports(TaskFlag flag) {
        byte bit = flag.getFlag();
        return (this.flags & bit) == bit;
    }

    public EnumSet<TaskFlag> getTypes() {
        EnumSet<TaskFlag> types = EnumSet.noneOf(TaskFlag.class);
        for (TaskFlag t : TaskFlag.values()) {
            byte bit = t.getFlag();
            if ((this.flags & bit) == bit) {
                types.add(t);
            }
        }
        return types;
    }

    public long getFlags() {
        return this.flags;
    }
}
