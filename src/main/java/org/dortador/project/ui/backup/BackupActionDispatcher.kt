/*
 * Runs one of several parameterless actions on `target`, chosen by the `kind` fixed at
 * construction; `target` must have the type its branch casts to, or a ClassCastException is
 * thrown. The short branches disconnect a SupabaseConnector, compute a MindMapCamera viewport
 * centre, request focus, or pass the target on to other helpers. Kind 4 sizes a memory cache from
 * the device memory class. Kind 5 decodes an image stream into a BitmapDrawable: a bounds-only
 * pass, optional EXIF orientation reading, choice of pixel format and sample size, the full
 * decode, then an upright transform.
 */
package org.dortador.project.ui.backup

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorSpace
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset

import org.dortador.project.ui.mindmap.MindMapCamera
import org.dortador.project.ui.settings.SupabaseConnector

internal class BackupActionDispatcher(
    private val target: Any,
    private val kind: Int,
) : () -> Any? {
    /**
     * Kinds 0 to 3 are matched here; every other value, negatives included, goes to the nested
     * when, where anything outside 4 to 6 reaches the final branch.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as SupabaseConnector).disconnect()
        1 -> run {
            val camera = target as MindMapCamera
            // Example: a 1080 by 1920 viewport gives Offset(540f, 960f).
            val vp = camera.viewport
            // Centre du viewport.
            Offset(vp.width / 2f, vp.height / 2f)
        }
        2 -> run {
            val focus = target as FocusRequester

            focus.requestFocus()
            Unit
        }
        3 -> r4.a_2.k0(target as z3.j_2)
        else -> when (kind) {
            4 -> run {
                val context = (target as ba.c_2).f as Context
                // Les appareils à faible mémoire réservent une part plus petite au cache.
                val percent = try {
                    // The `!!` throws if the service is missing, and the catch then falls back to
                    // the same 0.2 share a normal device gets.
                    if (context.getSystemService(ActivityManager::class.java)!!.isLowRamDevice) 0.15 else 0.2
                } catch (e: Exception) {
                    0.2
                }
                // Both values chosen above lie in range, so this throws only if those constants
                // are changed.
                require(percent in 0.0..1.0) { "percent must be in the range [0.0, 1.0]." }
                val sharedCache = ba.g_2(6)
                val memoryClass = try {
                    val manager = context.getSystemService(ActivityManager::class.java)!!
                    // With FLAG_LARGE_HEAP the larger memory class applies; both classes are in
                    // megabytes, and any failure falls back to 256.
                    if ((context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                        manager.largeMemoryClass
                    } else {
                        manager.memoryClass
                    }
                } catch (e: Exception) {
                    256
                }
                // Megabytes to bytes, then the share: memoryClass 256 at 0.2 gives 0.2 ×
                // 268435456, truncated to 53687091 bytes.
                val maxSize = (percent * (memoryClass * 1048576L)).toLong()
                // A positive size builds x5.f_2 with sharedCache; zero or less takes t1.d_2 with
                // sharedCache and 8, and either result goes to y2.c_2 along with sharedCache.
                val sizedCache: y2.g_2 = if (maxSize > 0L) x5.f_2(maxSize, sharedCache) else t1.d_2(sharedCache, 8)
                y2.c_2(sizedCache, sharedCache)
            }
            5 -> run {
                val source = target as s2.e_2
                val options = BitmapFactory.Options()
                val request = source.b
                // Each read below is followed by a check of exceptionCatcher.f, and anything
                // stored there is rethrown, so a failed read is not taken as a valid result.
                val exceptionCatcher = s2.b_2(source.a.G())
                val bufferedSource = k9.b_2.c(exceptionCatcher)

                // Première passe : lire uniquement les dimensions.
                options.inJustDecodeBounds = true
                // bufferedSource is wrapped again here rather than read directly, because it is
                // used again for the EXIF read and for the final decode, which closes it.
                val boundsSource = k9.b_2.c(k9.a0_2(bufferedSource))
                // With inJustDecodeBounds set, decodeStream returns no bitmap and only fills
                // outWidth, outHeight, outMimeType and outConfig, which the steps below rely on.
                BitmapFactory.decodeStream(k9.c0(boundsSource), null, options)
                val boundsError = exceptionCatcher.f
                if (boundsError != null) {
                    throw boundsError
                }
                // Reset before the real decode, otherwise the final decodeStream would again
                // return only bounds.
                options.inJustDecodeBounds = false

                val mimeType = options.outMimeType
                // When source.d.a is 0, EXIF is read only for JPEG, WebP, HEIC and HEIF; any other
                // value reads it for every image, even with a null MIME type.
                val readsExif = when (source.d.a) {
                    0 -> mimeType != null && (mimeType == "image/jpeg" ||
                        mimeType == "image/webp" || mimeType == "image/heic" ||
                        mimeType == "image/heif")
                    else -> true
                }
                val exifData = if (readsExif) {
                    val exifSource = k9.b_2.c(k9.a0_2(bufferedSource))
                    val exif = g1.g_2(s2.n_2(k9.c0(exifSource)))
                    val flipAttribute = exif.c("Orientation")
                    // A missing Orientation tag or a value that fails to parse counts as 1, which
                    // gives neither a flip nor a rotation.
                    val flipOrientation = if (flipAttribute != null) {
                        try {
                            flipAttribute.e(exif.e)
                        } catch (e: NumberFormatException) {
                            1
                        }
                    } else {
                        1
                    }
                    // In EXIF, 2, 4, 5 and 7 are the mirrored orientations; for example 7 gives
                    // flipped true and, from the table below, 90 degrees.
                    val flipped = flipOrientation == 2 || flipOrientation == 7 ||
                        flipOrientation == 4 || flipOrientation == 5
                    val rotationAttribute = exif.c("Orientation")
                    val orientation = if (rotationAttribute != null) {
                        try {
                            rotationAttribute.e(exif.e)
                        } catch (e: NumberFormatException) {
                            1
                        }
                    } else {
                        1
                    }
                    val degrees = when (orientation) {
                        3, 4 -> 180
                        5, 8 -> 270
                        6, 7 -> 90
                        else -> 0
                    }
                    s2.m_2(flipped, degrees)
                } else {
                    s2.m_2.c
                }
                val rotation = exifData.b
                val isFlipped = exifData.a
                // Checked after the EXIF read so an error from that pass surfaces before any
                // decode options are set.
                val exifError = exceptionCatcher.f
                if (exifError != null) {
                    throw exifError
                }

                options.inMutable = false
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= 26) {
                    val colorSpaceKey = d3.i_2.c
                    if (q2.m_2.e(request, colorSpaceKey) as ColorSpace? != null) {
                        androidx.compose.ui.text.font.b_2.t(options, q2.m_2.e(request, colorSpaceKey) as ColorSpace?)
                    }
                }
                val premultiplied = q2.m_2.e(request, d3.i_2.d) as Boolean
                val context = request.a
                options.inPremultiplied = premultiplied
                // The flip and rotation draw into a new bitmap, so ARGB_8888 replaces the
                // requested config when one is needed and the config is null or c9.l_2.n0 returns
                // true for it.
                var config = q2.m_2.e(request, d3.i_2.b) as Bitmap.Config?
                if ((isFlipped || rotation > 0) && (config == null || c9.l_2.n0(config))) {
                    config = Bitmap.Config.ARGB_8888
                }
                // JPEG carries no alpha, so when the d3.i_2.g option is true an ARGB_8888 request
                // drops to RGB_565, halving the bytes per pixel.
                if ((q2.m_2.e(request, d3.i_2.g) as Boolean) && config == Bitmap.Config.ARGB_8888 &&
                    options.outMimeType == "image/jpeg"
                ) {
                    config = Bitmap.Config.RGB_565
                }
                // On API 26+ a source whose outConfig is RGBA_F16 keeps that format unless
                // HARDWARE was requested; otherwise the config chosen above is used.
                options.inPreferredConfig = if (sdk >= 26 && options.outConfig == Bitmap.Config.RGBA_F16 &&
                    config != Bitmap.Config.HARDWARE
                ) Bitmap.Config.RGBA_F16 else config

                val outWidth = options.outWidth
                val outHeight = options.outHeight
                // Without positive bounds there is nothing to size against, so the decode runs at
                // full size with no sampling or scaling.
                if (outWidth > 0 && outHeight > 0) {
                    // Dimensions source après rotation EXIF.
                    val srcWidth = if (rotation != 90 && rotation != 270) outWidth else outHeight
                    val srcHeight = if (rotation != 90 && rotation != 270) outHeight else outWidth
                    val size = request.b
                    val scale = request.c
                    // The Long is unpacked below as the target width in the high 32 bits and the
                    // target height in the low 32.
                    val dstSize = s2.j_2.e(srcWidth, srcHeight, size, scale, q2.m_2.e(request, d3.h_2.b) as e3.h_2)
                    val dstWidth = (dstSize shr 32).toInt()
                    val dstHeight = (dstSize and 0xffffffffL).toInt()
                    // Each sample is the largest power of two not above the integer ratio: 4000 by
                    // 3000 to 1500 by 1125 gives 4000/1500 = 2 and 3000/1125 = 2, so both are 2.
                    val widthSample = Integer.highestOneBit(srcWidth / dstWidth)
                    val heightSample = Integer.highestOneBit(srcHeight / dstHeight)
                    // Ordinal 0 takes the smaller sample and later the larger scale, so both sides
                    // end up covering the target; ordinal 1 takes the larger sample and the
                    // smaller scale, so the image fits inside it.
                    var sampleSize = when (scale.ordinal) {
                        0 -> Math.min(widthSample, heightSample)
                        1 -> Math.max(widthSample, heightSample)
                        else -> throw a8.a_2()
                    }
                    // When the target is larger than the source, the integer ratio is 0 and
                    // highestOneBit returns 0; the floor of 1 means no subsampling.
                    if (sampleSize < 1) {
                        sampleSize = 1
                    }
                    options.inSampleSize = sampleSize
                    // The scale covers what sampling left: in the example, 1500 / (4000 / 2) =
                    // 0.75 and 1125 / (3000 / 2) = 0.75, so scaleFactor is 0.75.
                    val sample = sampleSize.toDouble()
                    val widthScale = dstWidth / (srcWidth / sample)
                    val heightScale = dstHeight / (srcHeight / sample)
                    var scaleFactor = when (scale.ordinal) {
                        0 -> Math.max(widthScale, heightScale)
                        1 -> Math.min(widthScale, heightScale)
                        else -> throw a8.a_2()
                    }
                    // INEXACT requests are never scaled up, so a factor above 1 is capped and the
                    // bitmap stays at its sampled size.
                    if (request.d == e3.d_2.INEXACT && scaleFactor > 1.0) {
                        scaleFactor = 1.0
                    }
                    val unscaled = scaleFactor == 1.0
                    // BitmapFactory scales by inTargetDensity / inDensity; Int.MAX_VALUE sits on
                    // one side so the other carries the factor, for 0.75 the target side comes
                    // from Int.MAX_VALUE × 0.75.
                    options.inScaled = !unscaled
                    if (!unscaled) {
                        if (scaleFactor > 1.0) {
                            options.inDensity = r4.a_2.H0(Int.MAX_VALUE / scaleFactor)
                            options.inTargetDensity = Int.MAX_VALUE
                        } else {
                            options.inDensity = Int.MAX_VALUE
                            options.inTargetDensity = r4.a_2.H0(Int.MAX_VALUE * scaleFactor)
                        }
                    }
                } else {
                    options.inSampleSize = 1
                    options.inScaled = false
                }

                // use closes bufferedSource after the final decode, even when decoding throws.
                val decoded = bufferedSource.use { BitmapFactory.decodeStream(k9.c0(it), null, options) }
                val decodeError = exceptionCatcher.f
                if (decodeError != null) {
                    throw decodeError
                }
                if (decoded == null) {
                    throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the image source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }
                var bitmap: Bitmap = decoded
                // Setting the display density keeps the drawable from being rescaled again by
                // density when drawn.
                bitmap.density = context.resources.displayMetrics.densityDpi

                // Appliquer le retournement et la rotation EXIF.
                if (isFlipped || rotation > 0) {
                    // The image is flipped first, then rotated, both about the centre; mapRect
                    // gives the bounding box and its corner is moved to the origin. Example: 400
                    // by 300 rotated 90 maps to left 50, top -50, so the matrix translates by
                    // (-50, 50) into a 300 by 400 bitmap.
                    val matrix = Matrix()
                    val centerX = bitmap.width / 2f
                    val centerY = bitmap.height / 2f
                    if (isFlipped) {
                        matrix.postScale(-1f, 1f, centerX, centerY)
                    }
                    if (rotation > 0) {
                        matrix.postRotate(rotation.toFloat(), centerX, centerY)
                    }
                    val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    matrix.mapRect(rect)
                    val left = rect.left
                    if (left != 0f || rect.top != 0f) {
                        matrix.postTranslate(-left, -rect.top)
                    }
                    // For 90 and 270 the output swaps width and height; a bitmap with no config
                    // draws into ARGB_8888.
                    val transformed = if (rotation != 90 && rotation != 270) {
                        Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(transformed).drawBitmap(bitmap, matrix, s2.p_2.a)
                    // The source bitmap is recycled once drawn, and only the transformed one is
                    // kept.
                    bitmap.recycle()
                    bitmap = transformed
                }
                val image = q2.m_2.c(BitmapDrawable(context.resources, bitmap))
                // The flag is true when the decode was subsampled or density-scaled, so the result
                // differs in size from the source.
                s2.i_2(image, options.inSampleSize > 1 || options.inScaled)
            }
            6 -> run {
                val owner = target as u1.g_2
                owner.lifecycle.a(u1.b_2(owner, 0))
                Unit
            }
            else -> run {
                (target as q2.q).a.d.value as t2.h_2?
            }
        }
    }

}
