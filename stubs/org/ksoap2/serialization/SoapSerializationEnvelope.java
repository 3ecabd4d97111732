// Stand-in for the ksoap2 library (not served by any registry here): writes the SOAP 1.1 request
// envelope and reads the response body into SoapObjects.
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope {
    /** true: parameters take the method's namespace (as .NET services expect); false: none. */
    public boolean dotNet;
    private SoapObject bodyOut;
    private Object bodyIn;

    /**
     * Ignores the version and always writes SOAP 1.1, unlike ksoap2, which picks the envelope
     * namespace from it.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    /** The request document, for HttpTransportSE. */
    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
        sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(bodyOut.namespace)).append("\">");
        for (int i = 0; i < bodyOut.names.size(); i++) {
            String name = bodyOut.names.get(i);
            Object value = bodyOut.values.get(i);
            // Writes no xsi:type attribute, unlike ksoap2, which adds one unless implicitTypes is
            // set.
            sb.append('<').append(name).append('>').append(value == null ? "" : escape(value.toString()))
                    .append("</").append(name).append('>');
        }
        return sb.append("</").append(tag).append("></soap:Body></soap:Envelope>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a response document: the Body's element (the method's response, or a Fault). */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser p = factory.newPullParser();
        p.setInput(in, null);
        while (p.next() != XmlPullParser.START_TAG || !"Body".equals(p.getName())) {
            if (p.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no SOAP Body");
            }
        }
        bodyIn = null;
        if (p.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        boolean fault = "Fault".equals(p.getName());
        Object body = read(p);
        if (fault) {
            int at = body instanceof SoapObject f ? f.names.indexOf("faultstring") : -1;
            bodyIn = new SoapFault(at < 0 ? "SOAP fault" : String.valueOf(((SoapObject) body).values.get(at)));
        } else {
            bodyIn = body;
        }
    }

    /** The element at the parser: a SoapObject of its child elements, or its text when it has none. */
    private static Object read(XmlPullParser p) throws IOException, XmlPullParserException {
        // Ignores attributes such as xsi:type, id and href, unlike ksoap2, which uses them to type
        // values and resolve multi-ref elements.
        SoapObject o = new SoapObject(p.getNamespace(), p.getName());
        StringBuilder text = new StringBuilder();
        while (p.next() != XmlPullParser.END_TAG) {
            if (p.getEventType() == XmlPullParser.START_TAG) {
                o.add(p.getName(), read(p));
            } else if (p.getEventType() == XmlPullParser.TEXT) {
                text.append(p.getText());
            }
        }
        return o.getPropertyCount() == 0 ? text.toString() : o;
    }

    /**
     * The first child of the response element (for a .NET string[] result, the SoapObject whose
     * properties are the strings), or null when there is none or no answer was read.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault f) {
            throw f;
        }
        return bodyIn instanceof SoapObject o ? o.getProperty(0) : null;
    }
}
