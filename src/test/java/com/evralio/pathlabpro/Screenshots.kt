package com.evralio.pathlabpro

import android.graphics.Bitmap
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Writes an Android bitmap as PNG through the JDK's ImageIO (no dependence on Bitmap.compress). */
object Screenshots {
    fun write(bitmap: Bitmap, file: File): Int {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
        img.setRGB(0, 0, w, h, pixels, 0, w)
        file.absoluteFile.parentFile.mkdirs()
        check(ImageIO.write(img, "png", file)) { "no PNG writer" }
        return pixels.toHashSet().size // distinct colours, a cheap "is it a real picture" measure
    }
}
