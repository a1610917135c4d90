/*
 * Keeps one AdManager per AdProvider, each wrapping the AdDelegate that does the actual ad work,
 * and getDefault returns the one for GDTAd.
 */
package app.ads.gdt;

import android.support.annotation.NonNull;

import android.util.SparseArray;

/**
 * 广告管理器
 */
public class AdManager {

    /**
     * Keyed by provider ordinal and built lazily on the first lookup; a found entry is returned
     * without building a second manager.
     */
    private static SparseArray<AdManager> instances;

    public static AdManager getDefault() {
        return getInstance(AdProvider.GDTAd);
    }

    // 获取指定的广告提供商的管理器对象
    public static AdManager getInstance(AdProvider provider) {
        if (instances == null) {
            instances = new SparseArray<>();
        }

        AdManager ad = instances.get(provider.ordinal());
        if (ad != null) return ad;

        switch (provider) {
            case GDTAd:
                // The manager wraps the GdtProvider singleton, so its delegate shares ad state
                // with any other GdtProvider.getInstance caller.
                ad = new AdManager(GdtProvider.getInstance());
                break;
        }

        if (ad != null) {
            instances.put(provider.ordinal(), ad);
        }

        return ad;
    }

    private static AdManager defaultInstance;

    private AdDelegate delegate;

    public AdManager() {
    }

    public AdManager(AdDelegate delegate) {
        this.delegate = delegate;
    }

    @NonNull
    public AdDelegate getDelegate() {
        return delegate;
    }

}
