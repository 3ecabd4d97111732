// Stand-in for the ksoap2 library (not served by any registry here): the SOAP version constant.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1. */
    public static final int VER11 = 110;
}
