// Stand-in for the material tabs library (not served here): tab selection callbacks.
package com.example.material_lib;

public interface MaterialTabListener {
    void onTabSelected(MaterialTab tab);

    void onTabReselected(MaterialTab tab);

    void onTabUnselected(MaterialTab tab);
}
