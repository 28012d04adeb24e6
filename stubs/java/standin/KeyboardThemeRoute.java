// Stand-in for the maker's keyboard-theme hosts (static.example, service.example/keyboardo): theme zips made from the data folder, and the SOAP theme list.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Route for static.example and service.example. HOST/PATH.zip is the folder HOST/PATH zipped (entries
 * relative to it); the SOAP call keyboardo/ws_keyboardo.asmx answers the names of the theme folders under
 * service.example/keyboardo/; any other path is a file of the host's data folder.
 */
public class KeyboardThemeRoute implements StandInServer.Route {
    @Override
    public byte[] answer(File hostDir, URI uri) throws IOException {
        String path = uri.getPath();
        if (path.contains("..")) return null;
        if (path.equals("/keyboardo/ws_keyboardo.asmx")) {
            String[] names = new File(hostDir, "keyboardo").list();
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<get_name_as_askedResponse xmlns=\"ns_keyboardo\"><get_name_as_askedResult>");
            Arrays.sort(names);
            for (String name : names) {
                if (new File(hostDir, "keyboardo/" + name).isDirectory()) sb.append("<string>").append(name).append("</string>");
            }
            return sb.append("</get_name_as_askedResult></get_name_as_askedResponse></soap:Body></soap:Envelope>").toString().getBytes(StandardCharsets.UTF_8);
        }
        File file = new File(hostDir, path);
        File folder = new File(hostDir, path.replaceFirst("\\.zip$", ""));
        if (path.endsWith(".zip") && !file.isFile() && folder.isDirectory()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                add(zip, folder, "");
            }
            return bytes.toByteArray();
        }
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        String[] names = dir.list();
        Arrays.sort(names);
        for (String name : names) {
            File f = new File(dir, name);
            if (f.isDirectory()) {
                add(zip, f, prefix + name + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + name));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }
}
