package com.example.controlacceso.presenter.home

import android.content.Context
import androidx.lifecycle.ViewModel
import com.example.controlacceso.local.dtos.PassDTO
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.upokecenter.cbor.CBORObject
import java.io.ByteArrayOutputStream
import java.util.zip.InflaterInputStream

/**
 * A character's index in this string is its Base45 digit value, 0 to 44.
 */
private const val BASE45_CHARSET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:"

class ScanViewModel : ViewModel() {

    /**
     * Decodes an HC1 health pass: Base45 after the prefix, zlib (when compressed), COSE_Sign1 whose
     * payload holds the claims map, the pass under claim -260, key 1. The signature is not checked.
     * Returns null when any step fails.
     */
    fun decodePassInfo(code: String, context: Context): PassDTO? =
        try {
            val data = base45Decode(code.removePrefix("HC1:"))
            // A zlib stream starts with 0x78
            val cose = if (data.isNotEmpty() && data[0] == 0x78.toByte()) {
                InflaterInputStream(data.inputStream()).readBytes()
            } else {
                data
            }
            // COSE_Sign1 (tag 18): [protected, unprotected, payload, signature]
            val payload = CBORObject.DecodeFromBytes(cose).Untag()[2].GetByteString()
            val pass = CBORObject.DecodeFromBytes(payload)[-260][1]
            // A new Moshi is built per call. Dose has no generated adapter, so
            // KotlinJsonAdapterFactory is required.
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                .adapter(PassDTO::class.java)
                .fromJson(pass.ToJSONString())
        } catch (e: Exception) {
            null
        }

    private fun base45Decode(text: String): ByteArray {
        val out = ByteArrayOutputStream()
        // Three characters give two bytes, a final pair gives one byte, and a lone leftover
        // character is rejected.
        for (i in text.indices step 3) {
            val chunk = text.substring(i, minOf(i + 3, text.length))
            var value = 0
            // The first character is least significant: digits 0, 0, 1 give 2025, written as bytes
            // 0x07 and 0xE9.
            for (c in chunk.reversed()) {
                val digit = BASE45_CHARSET.indexOf(c)
                require(digit >= 0) { "Invalid Base45 character" }
                value = value * 45 + digit
            }
            if (chunk.length == 3) {
                // Three digits can reach 44 + 44·45 + 44·2025 = 91124, which is above the 16-bit
                // limit.
                require(value <= 0xFFFF) { "Invalid Base45 chunk" }
                out.write(value shr 8)
                out.write(value and 0xFF)
            } else {
                require(chunk.length == 2 && value <= 0xFF) { "Invalid Base45 chunk" }
                out.write(value)
            }
        }
        return out.toByteArray()
    }
}
