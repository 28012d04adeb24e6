// Stand-in for ksoap2-android's SoapSerializationEnvelope (not served): writes the SOAP 1.1 request, holds the parsed answer.
package unnamed;

import android.text.TextUtils;

public class RequestEnvelope {
	public final int version;
	public boolean dotNet;
	public SoapRequest request;
	/** The answer's result element (its child texts as properties), or the fault text. */
	public SoapRequest result;
	public String fault;

	public RequestEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(SoapRequest request) {
		this.request = request;
	}

	public Object getResponse() throws ServiceFault {
		if (fault != null) {
			throw new ServiceFault(fault);
		}
		return result;
	}

	public String toXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		sb.append('<').append(request.name).append(" xmlns=\"").append(TextUtils.htmlEncode(request.namespace)).append("\">");
		for (RequestProperty p : request.properties) {
			sb.append('<').append(p.name).append('>').append(TextUtils.htmlEncode(String.valueOf(p.value))).append("</").append(p.name).append('>');
		}
		return sb.append("</").append(request.name).append("></soap:Body></soap:Envelope>").toString();
	}
}
