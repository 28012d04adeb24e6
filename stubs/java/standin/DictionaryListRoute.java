// Stand-in for the maker's dictionary service (service.example/ws_keyboarddictionary.asmx): a SOAP answer listing the word lists.
package standin;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Route for host service.example. The dictionary call is answered with the names of the .txt files
 * under dictionary-host.example/keyboarddictionary/ of the data folder (the host the screen downloads
 * them from); any other path goes to KeyboardThemeRoute (the theme list and files of the same host).
 */
public class DictionaryListRoute implements StandInServer.Route {
    @Override
    public byte[] answer(File hostDir, URI uri) throws IOException {
        if (!uri.getPath().equals("/ws_keyboarddictionary.asmx")) {
            return new KeyboardThemeRoute().answer(hostDir, uri);
        }
        String[] names = new File(hostDir.getParentFile(), "dictionary-host.example/keyboarddictionary").list();
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<get_url_as_askedResponse xmlns=\"ns_keyboarddictionary\"><get_url_as_askedResult>");
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (name.endsWith(".txt")) sb.append("<string>").append(name, 0, name.length() - 4).append("</string>");
            }
        }
        return sb.append("</get_url_as_askedResult></get_url_as_askedResponse></soap:Body></soap:Envelope>").toString().getBytes(StandardCharsets.UTF_8);
    }
}
