// Stand-in for the ksoap2 library (not served by any registry here): one named request parameter.
package org.ksoap2.serialization;

/**
 * Has no type or namespace, unlike ksoap2's PropertyInfo, so toXml writes each value through
 * toString.
 */
public class PropertyInfo {
    String name;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
