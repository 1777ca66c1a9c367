// Stand-in for the image library's request, as far as RequestAction and AssetRequestHandler read
// it: its URI and priority.
package unnamed;

import android.net.Uri;

class pj {
    Uri d;
    pg.e r;
}
