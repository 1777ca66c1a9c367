// Stand-in for the image library's loader class, as far as RequestAction and AssetRequestHandler
// name it: its reference queue and its enums.
package unnamed;

import java.lang.ref.ReferenceQueue;

class pg {
    final ReferenceQueue<Object> i = new ReferenceQueue<Object>();

    /** Where a loaded image came from. */
    enum d {
        DISK
    }

    /** Priority of a request. */
    enum e {
    }
}
