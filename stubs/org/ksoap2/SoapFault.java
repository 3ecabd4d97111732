// Stand-in for the ksoap2 library (not served by any registry here): a <soap:Fault> answer,
// thrown by SoapSerializationEnvelope.getResponse.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    /**
     * The fault string is only the message here; ksoap2's SoapFault also has public faultcode,
     * faultstring and detail fields.
     */
    public SoapFault(String faultString) {
        super(faultString);
    }
}
