/*
 * Enumerates ad providers and checks strings against their constant names.
 */
package app.ads.gdt;

/**
 * 广告提供商
 */
public enum AdProvider {

    // 优量汇提供的广告
    GDTAd,

    YouMi;

    // 检查字符串是否为某个广告提供商的名称
    public static boolean containsName(String value) {
        // Exact, case-sensitive match: "GDTAd" returns true, while "gdtad" and null return false.
        for (AdProvider p : values()) {
            if (p.name().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
