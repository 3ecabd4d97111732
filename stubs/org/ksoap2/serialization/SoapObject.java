// Stand-in for the ksoap2 library (not served by any registry here): an XML element with its
// child elements as ordered properties (a nested SoapObject, or a String for a text-only element).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo info) {
        return add(info.name, info.value);
    }

    SoapObject add(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    /**
     * A text child is a String here; ksoap2 returns a SoapPrimitive that holds that text.
     */
    public Object getProperty(int index) {
        return values.get(index);
    }
}
