// Replacement for androidx.core's FileProvider (served only by Google's own repository): maps a file
// under a root that the provider's FILE_PROVIDER_PATHS meta-data declares to its content URI.
package androidx.core.content

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import java.io.File
import org.xmlpull.v1.XmlPullParser

object FileProvider {
  @JvmStatic
  fun getUriForFile(context: Context, authority: String, file: File): Uri {
    val packageManager = context.packageManager
    val paths = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA)
      ?.loadXmlMetaData(packageManager, "android.support.FILE_PROVIDER_PATHS")
      ?: throw IllegalArgumentException("No FILE_PROVIDER_PATHS for authority $authority")
    val path = file.canonicalPath
    while (paths.next() != XmlPullParser.END_DOCUMENT) {
      // Reads only cache-path and files-path and takes the first matching root; androidx's
      // FileProvider reads more tags and takes the most specific root.
      val base = when (paths.name.takeIf { paths.eventType == XmlPullParser.START_TAG }) {
        "cache-path" -> context.cacheDir
        "files-path" -> context.filesDir
        else -> continue
      }
      val root = File(base, paths.getAttributeValue(null, "path")).canonicalPath + "/"
      if (path.startsWith(root)) {
        val name = Uri.encode(paths.getAttributeValue(null, "name"))
        return Uri.parse("content://$authority/$name/" + Uri.encode(path.removePrefix(root), "/"))
      }
    }
    throw IllegalArgumentException("No configured root contains $path")
  }
}
