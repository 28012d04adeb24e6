// Stand-in for ksoap2-android's SoapFault (not served): a Fault element in the answer.
package unnamed;

import java.io.IOException;

public class ServiceFault extends IOException {
	public ServiceFault(String message) {
		super(message);
	}
}
