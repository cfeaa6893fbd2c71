/*
 * createFile makes any missing parent folders before the file. writeFile replaces the whole
 * content, and text is written and read as UTF-8.
 */
package com.brivivio.ratecalculator.util

import java.io.File

object FileUtil {

    fun createFile(file: File) {
        file.parentFile?.mkdirs()
        file.createNewFile()
    }

    fun writeFile(path: String, content: String) {
        File(path).writeText(content)
    }

    /**
     * "" when the file does not exist
     */
    fun getFileContent(path: String): String {
        val file = File(path)
        return if (file.exists()) file.readText() else ""
    }
}
