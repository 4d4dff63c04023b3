/*
 * HTTP interceptor that initialize attaches to each request, so that intercept can turn selected
 * requests into POST before they run and carry the real method in an X-HTTP-Method-Override
 * header. shouldOverride never picks a POST. It picks a GET whose built URL is over 2048
 * characters, any other method when forcePost is set, and otherwise any method the transport does
 * not support. For a GET, the URL parameters become a form-encoded body; other requests without
 * content get an empty body.
 */
package http;

import com.google.api.client.http.EmptyContent;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.UrlEncodedContent;

import java.io.IOException;

public final class MethodOverrideInterceptor implements HttpExecuteInterceptor, HttpRequestInitializer {
    private final boolean forcePost;

    public MethodOverrideInterceptor() {
        this(false);
    }

    /**
     * When true, every method other than POST and GET is overridden even if the transport supports
     * it; the public constructor passes false.
     */
    MethodOverrideInterceptor(boolean forcePost) {
        this.forcePost = forcePost;
    }

    private boolean shouldOverride(HttpRequest request) throws IOException {
        String method = request.getRequestMethod();

        switch (method) {
            case "POST":
                return false;
            case "GET":
                // A GET is overridden when its URL grows beyond 2048 characters.
                if (request.getUrl().build().length() > 2048) {
                    return true;
                }
                break;
            default:
                if (this.forcePost) {
                    return true;
                }
                break;
        }
        // Reached by a short GET or an unforced other method, e.g. a PATCH on a transport without
        // PATCH support yields true.
        return !request.getTransport().supportsMethod(method);
    }

    /** Attaches this instance to the request. */
    @Override
    public void initialize(HttpRequest request) {
        request.setInterceptor(this);
    }

    /** Sends the request as POST with the original method in a header, if necessary. */
    @Override
    public void intercept(HttpRequest request) throws IOException {
        if (!shouldOverride(request)) {
            return;
        }

        String originalMethod = request.getRequestMethod();
        request.setRequestMethod("POST");
        request.getHeaders().set("X-HTTP-Method-Override", originalMethod);

        if (originalMethod.equals("GET")) {
            // Move the URL parameters into the request body.
            request.setContent(new UrlEncodedContent(request.getUrl().clone()));
            request.getUrl().clear();
        } else if (request.getContent() == null) {
            // An overridden DELETE without content becomes a POST with EmptyContent, while a
            // request that already has content keeps it.
            request.setContent(new EmptyContent());
        }
    }
}
