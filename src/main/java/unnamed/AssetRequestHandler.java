/*
 * Serves bundled app assets: file URIs whose first path segment is android_asset are opened
 * through the AssetManager and reported as loaded from disk.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

class AssetRequestHandler extends RequestHandler {
    private static final int assetPrefixLength = "file:///android_asset/".length();

    private final AssetManager assets;

    public AssetRequestHandler(Context context) {
        this.assets = context.getAssets();
    }

    @Override
    public boolean canHandleRequest(Request data) {
        Uri uri = data.uri;
        return ("file".equals(uri.getScheme())
                && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0)));
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        return new Result(assets.open(getAssetPath(request)), Picasso.LoadedFrom.DISK);
    }

    static String getAssetPath(Request request) {
        return request.uri.toString().substring(assetPrefixLength);
    }
}
