/*
 * Checks URLFind against StandInServer, which serves files from the test resources on a free port.
 * The http.proxyHost and http.proxyPort properties send every plain HTTP request through that
 * server, whatever host URLFind names. A known package and category must list its three font files
 * in order. An unknown one must give an empty array, not null or an exception. The server is
 * stopped even when an assertion fails.
 */
package com.online;

import static org.junit.Assert.assertArrayEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class URLFindTest {

    @Test
    public void listsTheServersFilesAndNothingOnAFault() throws Exception {
        // Port 0 lets the system pick a free port. The chosen port is read back for the proxy
        // setting.
        HttpServer server = StandInServer.start("src/test/resources/server-data", 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        try {
            assertArrayEquals(new String[]{"Harbor.ttf", "Riverside.ttf", "Sunset.ttf"},
                    new URLFind().get_url_as_askedDictinary("com.evvoro.myphotokeyboard", "fonts"));
            // Both arrays are compared by element, so an unknown category must return a
            // zero-length array.
            assertArrayEquals(new String[0], new URLFind().get_url_as_askedDictinary("no.such.category", "fonts"));
        } finally {
            server.stop(0);
        }
    }
}
