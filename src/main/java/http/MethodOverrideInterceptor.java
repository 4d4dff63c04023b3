package http;

import com.google.api.client.http.e_2;

import request.EmptyContent;
import request.RequestInitializer;
import request.RequestInterceptor;
import request.UrlContent;

public final class MethodOverrideInterceptor implements RequestInterceptor, RequestInitializer {
    private final boolean forcePost;

    public MethodOverrideInterceptor() {
        this(false);
    }

    /**
     * Package-private; the public constructor leaves forcePost off.
     */
    MethodOverrideInterceptor(boolean forcePost) {
        this.forcePost = forcePost;
    }

    private boolean shouldOverride(e_2 request) {
        String method = request.i();

        // A null method would make this switch throw a NullPointerException.
        switch (method) {
            // A request that is already POST never needs overriding.
            case "POST":
                return false;
            case "GET":
                // A GET is overridden when its URL grows beyond 2048 characters.
                if (request.p().e().length() > 2048) {
                    return true;
                }
                break;
            // With forcePost, every method other than GET and POST is tunnelled.
            default:
                if (this.forcePost) {
                    return true;
                }
                break;
        }
        return !request.n().f(method);
    }

    /** Attaches this instance to the request. */
    @Override
    public void initialize(e_2 request) {
        request.w(this);
    }

    /** Sends the request as POST with the original method in a header, if necessary. */
    @Override
    public void intercept(e_2 request) {
        if (!shouldOverride(request)) {
            return;
        }

        // The original method is read before POST replaces it; the header carries it so the server
        // can restore it.
        String originalMethod = request.i();
        request.y("POST");
        request.f().set("X-HTTP-Method-Override", originalMethod);

        if (originalMethod.equals("GET")) {
            // Move the URL parameters into the request body.
            request.t(new UrlContent(request.p().clone()));
            // Cleared after cloning so the parameters travel only in the body, not also in the
            // URL.
            request.p().clear();
        } else if (request.c() == null) {
            // An empty body is given only when there is none; existing content is kept.
            request.t(new EmptyContent());
        }
    }
}
