/*
 * Opens a new stream from the chain's stream allocator and passes the request on with it. The flag
 * is true for every method except GET, and the check is case-sensitive. The chain must be an
 * InterceptorChain, since it is cast without a check.
 */
package unnamed;

import java.io.IOException;

public final class RequestBodyInterceptor implements RequestInterceptor {
  public final HttpClient delegate;

  public RequestBodyInterceptor(HttpClient delegate) {
    this.delegate = delegate;
  }

  @Override public HttpResponse intercept(Chain chain) throws IOException {
    InterceptorChain realChain = (InterceptorChain) chain;
    HttpRequest request = realChain.request();
    StreamAllocator streamAllocation = realChain.streamAllocator();

    return realChain.proceed(request, streamAllocation, streamAllocation.newStream(chain,
        !request.method().equals("GET")));
  }
}
