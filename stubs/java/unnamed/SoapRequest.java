// Stand-in for ksoap2-android's SoapObject (not served): a call (namespace, method, parameters) or a parsed result.
package unnamed;

import java.util.ArrayList;

public class SoapRequest {
	public final String namespace, name;
	public final ArrayList<RequestProperty> properties = new ArrayList<RequestProperty>();

	public SoapRequest(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public void addProperty(RequestProperty property) {
		properties.add(property);
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}
}
