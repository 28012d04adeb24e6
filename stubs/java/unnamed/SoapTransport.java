// Stand-in for ksoap2-android's HttpTransportSE (not served): posts the envelope and parses the answer.
package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SoapTransport {
	public final String url;

	public SoapTransport(String url) {
		this.url = url;
	}

	/** Answer shape: Envelope/Body/(Fault | methodResponse/methodResult/item*); each item's text is a result property. */
	public void call(String soapAction, RequestEnvelope envelope) throws IOException, XmlPullParserException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(envelope.toXml().getBytes("UTF-8"));
		}
		// A Fault answer that comes with HTTP 500, as SOAP 1.1 sends faults, throws here and never
		// reaches the Fault branch below.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		try (InputStream in = connection.getInputStream()) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(in, "UTF-8");
			int bodyDepth = -1;
			SoapRequest result = null;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) continue;
				int depth = parser.getDepth();
				if (parser.getName().equals("Body")) {
					bodyDepth = depth;
				} else if (bodyDepth > 0 && depth == bodyDepth + 1 && parser.getName().equals("Fault")) {
					// Only this fixed string is recorded and the fault's code and text are
					// dropped, whereas ksoap2 parses the Fault into a SoapFault object.
					envelope.fault = "SOAP fault";
				} else if (bodyDepth > 0 && depth == bodyDepth + 2) {
					result = new SoapRequest(parser.getNamespace(), parser.getName());
				} else if (result != null && depth == bodyDepth + 3) {
					RequestProperty p = new RequestProperty();
					p.setName(parser.getName());
					p.setValue(parser.nextText());
					result.addProperty(p);
				}
			}
			envelope.result = result;
		} finally {
			connection.disconnect();
		}
	}
}
