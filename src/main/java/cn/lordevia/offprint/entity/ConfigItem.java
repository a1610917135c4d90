/*
 * A key-value setting with an enabled flag, which starts true.
 */
package cn.lordevia.offprint.entity;

public class ConfigItem {

    public String key, value;
    public boolean enabled = true;
}
