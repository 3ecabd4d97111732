/*
 * Holds one grid entry: a picture path or asset URL, and whether it is bundled or on storage.
 */
package com.online;

public class GradientKeypadThemeModel {
    public String packName;
    public boolean isFromAsset;
    String themeName;

    public GradientKeypadThemeModel(String packName, boolean isFromAsset) {
        this.packName = packName;
        this.isFromAsset = isFromAsset;
    }
}
