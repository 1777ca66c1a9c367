package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

class AssetRequestHandler extends pl {
    /**
     * Length of the asset URI prefix, which is 22 characters.
     */
    private static final int assetPrefixLength = "file:///android_asset/".length();

    private final AssetManager assets;

    public AssetRequestHandler(Context context) {
        this.assets = context.getAssets();
    }

    @Override
    public boolean a(pj data) {
        Uri uri = data.d;
        // Accepts only file URIs whose first path segment is android_asset.
        return ("file".equals(uri.getScheme())
                && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0)));
    }

    @Override
    public pl.a a(pj request, int i) throws IOException {
        return new pl.a(assets.open(getAssetPath(request)), pg.d.DISK);
    }

    static String getAssetPath(pj request) {
        return request.d.toString().substring(assetPrefixLength);
    }
}
