/*
 * Placeholder for the stand-in of the audio catalogue (api.ximalaya.com) that the audio SDK reads;
 * its real stand-in replaces this file. Answers 404 to everything.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class XimalayaCatalogue {

    public static void handle(HttpExchange ex) throws IOException {
        ex.sendResponseHeaders(404, -1);
        ex.close();
    }
}
