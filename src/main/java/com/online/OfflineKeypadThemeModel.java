/*
 * One grid entry: a picture path and whether it comes from bundled assets.
 */
package com.online;

public class OfflineKeypadThemeModel {
    public String packName;
    String themeName;
    public boolean isFromAsset;

    public OfflineKeypadThemeModel(String packs, boolean isfromasset) {
        this.packName = packs;
        this.isFromAsset = isfromasset;
    }

}
