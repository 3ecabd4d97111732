// Stand-in for the material tabs library (not served here): the tab type; nothing creates one.
package com.example.material_lib;

public class MaterialTab {
    private int position;

    public int getPosition() {
        // Always 0 here, since nothing sets position; the library gives the tab's index in its
        // host.
        return position;
    }
}
