// Stand-in for the material tabs library (not served here): the tab bar type; nothing creates one.
package com.example.material_lib;

public class MaterialTabHost {
    /**
     * Does nothing here; the library's host selects the tab at that position.
     */
    public void setSelectedNavigationItem(int position) {
    }
}
