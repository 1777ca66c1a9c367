// Stand-in for the image library's request handler, which AssetRequestHandler extends.
package unnamed;

import java.io.IOException;
import java.io.InputStream;

abstract class pl {

    /** Whether this handler can load the request. */
    abstract boolean a(pj data);

    /** Loads the request. */
    abstract a a(pj request, int networkPolicy) throws IOException;

    /** A loaded image stream and where it came from. */
    static class a {
        final InputStream stream;
        final pg.d from;

        a(InputStream stream, pg.d from) {
            this.stream = stream;
            this.from = from;
        }
    }
}
