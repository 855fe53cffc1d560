/*
 * Groups the 6 MiB (6291456-byte) upload limit, a replaceable pick function that yields an image
 * or null, and a signature check limited to JPEG, PNG and WebP.
 */
package org.dortador.project.ui.admin

/**
 * 職員管理の画像入稿に使う「静止画を選ぶ」ピッカー。
 */
object TeddImagePicker {
    /** 入稿できる画像の上限バイト数。 */
    const val MAX_BYTES: Int = 6 * 1024 * 1024

    /** ピッカーの実装側が差し替える。 */
    var pick: (suspend () -> PickedImage?)? = null

    /**
     * 静止画のバイト列からMIMEタイプを判定する(マジックバイト)。JPEG/PNG/WebPのみ。それ以外(GIF/アニメGIF、動画など)はnull。
     * ファイル名・拡張子は信用しない(本文のシグネチャだけで判定)。
     */
    fun typeOf(bytes: ByteArray): String? {
        // Each check tests the array length first, so short arrays fall through to null instead of
        // indexing out of range.
        if (bytes.size > 3 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte()
            && bytes[2] == 0xFF.toByte()
        ) return "image/jpeg"
        if (bytes.size > 4 && bytes[0] == 0x89.toByte() && bytes[1] == 0x50.toByte()
            && bytes[2] == 0x4E.toByte() && bytes[3] == 0x47.toByte()
        ) return "image/png"
        // Only offsets 0–3 and 8–11 are compared, and bytes 4–7 are ignored.
        if (bytes.size > 12 && bytes.decodeToString(0, 4) == "RIFF"
            && bytes.decodeToString(8, 12) == "WEBP"
        ) return "image/webp"
        return null
    }
}
