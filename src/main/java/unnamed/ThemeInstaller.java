/*
 * Writes each entry of the zip at zipPath to a file under extractDir, creating folders as needed.
 * The first entry that resolves outside extractDir stops the install with an IOException, and
 * files already written stay.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Unpacks a theme zip into a folder. */
public class ThemeInstaller {
	public final String zipPath, extractDir;

	public ThemeInstaller(String zipPath, String extractDir) {
		this.zipPath = zipPath;
		this.extractDir = extractDir;
	}

	public void install() throws IOException {
		File root = new File(extractDir);
		try (ZipFile zip = new ZipFile(zipPath)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(root, entry.getName());
				// Canonical paths settle ".." parts first. An entry named "../x" resolves beside
				// extractDir, fails this prefix test and throws. The added separator also rejects
				// a sibling folder whose name merely starts with extractDir's name.
				if (!out.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
					throw new IOException("Bad zip entry " + entry.getName());
				}
				if (entry.isDirectory()) {
					// A folder entry only creates the folder and writes no file.
					out.mkdirs();
					continue;
				}
				// Files can come before their folder entries, so the parent folders are created
				// here.
				out.getParentFile().mkdirs();
				try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
					byte[] buf = new byte[8192];
					// Each 8 KB chunk is copied until read returns -1 at the end of the entry.
					for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
				}
			}
		}
	}
}
