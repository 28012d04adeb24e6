/*
 * Fetches catalog data from a SOAP web service. fetchKeyboards builds keyboard items for entries
 * not found on disk, and fetchDictionaryUrls returns the strings listed for a category and
 * subcategory. Each request names a method and namespace, sets its parameters, is sent in an
 * envelope, and reads the response's properties as strings. A fault or missing reply gives an
 * empty array. The calls are blocking network I/O; when AppSettings.strictMode is set, the current
 * thread's StrictMode policy is relaxed to permit them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class KeyboardListFetcher {
	
	public PackageManager packageManager;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public ArrayList<KeyboardItem> fetchKeyboards(Activity context) {
		packageManager = context.getPackageManager();
		ArrayList<KeyboardItem> keyboards = new ArrayList<KeyboardItem>();
		String[] keyboardUrls, keyboardTitles;

		if (AppSettings.strictMode)
			StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder())
					.permitAll().build());
		SoapRequest titlesRequest = new SoapRequest("ns_keyboardo",
				"get_name_as_asked");
		RequestEnvelope titlesEnvelope = new RequestEnvelope(110);
		RequestProperty prop = new RequestProperty();
		prop.setName("packagename");
		prop.setValue("multimedia.custom.keyboard");
		titlesRequest.addProperty(prop);
		titlesEnvelope.setOutputSoapObject(titlesRequest);
		titlesEnvelope.dotNet = true;
		SoapTransport titlesTransport = new SoapTransport(
				"http://service.example/keyboardo/ws_keyboardo.asmx?WSDL");
		try {
			// A failed call only shows the error as a toast (on the UI thread: this runs on a worker);
			// processing continues to the response read below.
			titlesTransport.call("ns_keyboardo/get_name_as_asked", titlesEnvelope);
		} catch (Exception e1) {
			context.runOnUiThread(() -> Toast.makeText(context, e1.getMessage(),
					Toast.LENGTH_SHORT).show());
		}
		try {

			// A fault gives no titles. A null response, for example after the call above threw,
			// fails on getPropertyCount and is caught the same way.
			SoapRequest result = (SoapRequest) titlesEnvelope.getResponse();
			keyboardTitles = new String[result.getPropertyCount()];
			for (int i = 0; i < result.getPropertyCount(); i++)
				keyboardTitles[i] = result.getProperty(i).toString();
		} catch (ServiceFault soapfault) {
			keyboardTitles = new String[] {};
		} catch (NullPointerException n) {
			keyboardTitles = new String[] {};
			Log.e("main", "null pointer " + n);

		}

		SoapRequest namesRequest = new SoapRequest("ns_keyboardo",
				"get_name_as_asked");
		RequestEnvelope namesEnvelope = new RequestEnvelope(110);
		RequestProperty namesProp = new RequestProperty();
		namesProp.setName("packagename");
		namesProp.setValue("multimedia.custom.keyboard");
		namesRequest.addProperty(namesProp);
		namesEnvelope.setOutputSoapObject(namesRequest);
		namesEnvelope.dotNet = true;
		SoapTransport namesTransport = new SoapTransport(
				"http://service.example/keyboardo/ws_keyboardo.asmx?WSDL");
		// Transport failures are only printed, and processing still goes on to read the response.
		try {
			namesTransport.call("ns_keyboardo/get_name_as_asked", namesEnvelope);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		try {

			SoapRequest result = (SoapRequest) namesEnvelope.getResponse();
			keyboardUrls = new String[result.getPropertyCount()];
			for (int i = 0; i < result.getPropertyCount(); i++)
				keyboardUrls[i] = result.getProperty(i).toString();
		} catch (ServiceFault soapfault) {
			keyboardUrls = new String[] {};
		} catch (NullPointerException n) {
			keyboardUrls = new String[] {};
			Log.e("main", "null pointer " + n);

		}

		// Adds one item for each returned name not found on disk. Title i pairs with name i, and
		// the name forms both the .png and the .zip path. When the titles run out before the
		// names, the index error is caught and that item is skipped.
		for (int i = 0; i < keyboardUrls.length; i++) {
			try {
				if (!isKeyboardDownloaded(keyboardUrls[i]))
					keyboards.add(new KeyboardItem(keyboardTitles[i],
							"http://service.example/keyboardo/"
									+ keyboardUrls[i] + ".png",
							"http://service.example/keyboardo/"
									+ keyboardUrls[i] + ".zip"));
			} catch (Exception e) {

			}
		}
		return keyboards;
	}

	public String[] fetchDictionaryUrls(String category, String subcategory) {
		String[] dictionaryUrls;
		if (AppSettings.strictMode)
			StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder())
					.permitAll().build());
		SoapRequest request = new SoapRequest("ns_keyboarddictionary",
				"get_url_as_asked");
		RequestEnvelope envelope = new RequestEnvelope(110);
		RequestProperty categoryProp = new RequestProperty();
		categoryProp.setName("category");
		categoryProp.setValue(category);
		request.addProperty(categoryProp);
		RequestProperty subcategoryProp = new RequestProperty();
		subcategoryProp.setName("subcategory");
		subcategoryProp.setValue(subcategory);
		request.addProperty(subcategoryProp);
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		SoapTransport transport = new SoapTransport(
				"http://service.example/ws_keyboarddictionary.asmx?WSDL");
		try {
			transport.call("ns_keyboarddictionary/get_url_as_asked", envelope);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// Any failure while reading the reply, whether a fault or another exception, gives an
		// empty array instead of an exception.
		try {
			SoapRequest result = (SoapRequest) envelope.getResponse();
			dictionaryUrls = new String[result.getPropertyCount()];
			for (int i = 0; i < result.getPropertyCount(); i++) {
				dictionaryUrls[i] = result.getProperty(i).toString();
			}
		} catch (ServiceFault soapfault) {
			dictionaryUrls = new String[] {};
		} catch (Exception e) {
			dictionaryUrls = new String[] {};
		}
		return dictionaryUrls;
	}

	@SuppressLint("DefaultLocale") public final boolean isKeyboardDownloaded(String keyboardName) {
		String matchedName = keyboardName.toLowerCase();
		try {
			File dir = new File(AppSettings.keyboardDir);
			File[] keyboardDirs = dir.listFiles();
			// A directory whose name starts with the current three-character prefix, or is shorter
			// than three characters, replaces matchedName, and later files are compared against
			// the new name's prefix. For "Neon" with "neonblue" then "other", the result is
			// "neonblue".
			for (File file : keyboardDirs) {
				try {
				if (file.getName().length() < 3
						|| file.getName().startsWith(matchedName.substring(0, 3)))
					matchedName = file.getName();
				}
				catch(Exception e){
					// When matchedName is shorter than three characters, substring throws, and the
					// file's name is taken instead.
					matchedName = file.getName();
				}

			}
			// Reached only when listing succeeded. If listFiles returns null, the caught exception
			// leaves keyboardName as passed in, not lowercased.
			keyboardName = matchedName;
			
		} catch (Exception e) {
		}
		// Plain concatenation, so AppSettings.keyboardDir must end with a path separator.
		File keyboardDir = new File(AppSettings.keyboardDir + keyboardName);
		return keyboardDir.isDirectory() && keyboardDir.exists();
	}
}
