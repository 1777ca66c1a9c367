/*
 * Reports a click on a view together with a position and whether it was a long click.
 */
package unnamed;

import android.view.View;

public interface OnViewClickListener {
    void onClick(View v, int position, boolean LongClick);
}
