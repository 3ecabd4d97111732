/*
 * Callback through which a list adapter reports a tapped item, with its position and the item
 * itself.
 */
package com.InterfaceFol;

public interface OnMyCommonItem {

    void OnMyClick1(int position, Object item);

    void OnMyClick2(int position, Object item);
}
