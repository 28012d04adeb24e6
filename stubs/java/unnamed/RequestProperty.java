// Stand-in for ksoap2-android's PropertyInfo (not served): one named parameter of a SOAP call.
package unnamed;

public class RequestProperty {
	public String name;
	public Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
