package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for androidx.core's FileProvider (Google's Maven repository only). getUriForFile reads
 * the provider's android.support.FILE_PROVIDER_PATHS meta-data from the manifest through the
 * PackageManager and maps a file under a &lt;files-path&gt; root (the only kind
 * res/xml/provider_paths.xml uses) to content://authority/name/relative-path. Like the real one it
 * throws IllegalArgumentException for an unknown authority or a file outside the roots.
 * The provider methods themselves are the bare minimum a ContentProvider must have.
 */
public class FileProvider extends ContentProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser in = info == null ? null : info.loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS");
        if (in == null) throw new IllegalArgumentException("No FileProvider paths for authority " + authority);
        try {
            String path = file.getCanonicalPath();
            for (int type = in.next(); type != XmlPullParser.END_DOCUMENT; type = in.next()) {
                if (type != XmlPullParser.START_TAG || !"files-path".equals(in.getName())) continue;
                String root = new File(context.getFilesDir(), in.getAttributeValue(null, "path")).getCanonicalPath();
                if (path.startsWith(root + "/"))
                    return new Uri.Builder().scheme("content").authority(authority)
                            .encodedPath(Uri.encode(in.getAttributeValue(null, "name")) + "/"
                                    + Uri.encode(path.substring(root.length() + 1), "/")).build();
            }
        } catch (IOException | org.xmlpull.v1.XmlPullParserException e) {
            throw new IllegalArgumentException(e);
        } finally {
            in.close();
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + file);
    }

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
