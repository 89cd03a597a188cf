package com.ixlerix.puzzview

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

/** Writes a solid-colour JPEG of the given size under external storage and returns its path. */
fun writeJpeg(name: String, width: Int, height: Int, color: Int = Color.RED): String {
    val file = File(Environment.getExternalStorageDirectory(), name)
    // The name may hold subfolders; they are created so the write cannot fail on a missing folder.
    file.parentFile!!.mkdirs()
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(color)
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return file.absolutePath
}

/** Runs the main looper and lets worker threads go on until the condition holds, or fails after the timeout. */
fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Each round runs the main-thread messages that are due, so results posted back by worker
        // threads are seen.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        // The loop always idles at least once, so waitUntil { true } just drains the main looper.
        Thread.sleep(20)
    }
}

/** Reads a private field, declared on the object's class or a superclass. */
fun <T> Any.field(name: String): T {
    var type: Class<*> = javaClass
    // The nearest class declaring the name wins, so a subclass field hides a same-named one above
    // it.
    while (type.declaredFields.none { it.name == name }) type = type.superclass
    val field = type.getDeclaredField(name)
    // Needed for private fields; without it get throws IllegalAccessException.
    field.isAccessible = true
    @Suppress("UNCHECKED_CAST")
    return field.get(this) as T
}
