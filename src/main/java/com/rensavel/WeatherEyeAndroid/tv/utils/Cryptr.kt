/*
 * Derives an AES key from the secret with PBKDF2-HMAC-SHA512 over a fresh random salt, encrypts a
 * string with AES-GCM under a fresh random IV, and returns salt, IV, tag and ciphertext joined
 * into one lowercase hex string. The secret, salt length and iteration count are fixed at
 * construction. Each encrypt call makes its own salt, IV and key, so the same input gives
 * different output every time.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import java.util.Base64
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class Cryptr(secret: String, options: Options? = null) {
    private val secret = secret
    /**
     * Null fields in Options fall back to the companion defaults, so Options(null, 5000) gives a
     * 64-byte salt and 5000 iterations.
     */
    private val saltLength: Int = options?.saltLength ?: DEFAULT_SALT_LENGTH
    private val pbkdf2Iterations: Int =
        options?.pbkdf2Iterations ?: DEFAULT_PBKDF2_ITERATIONS

    // Constants
    private val algorithm = "AES/GCM/NoPadding"
    /**
     * ivLength and tagLength count bytes, while keyLength counts bits.
     */
    private val ivLength = 16
    private val tagLength = 16
    private val keyLength = 256

    init {
        // An empty secret is rejected here, before any key is derived.
        if (secret.isNullOrEmpty()) {
            throw IllegalArgumentException("Cryptr: secret must be a non-empty string")
        }
    }

    data class Options(val saltLength: Int?, val pbkdf2Iterations: Int?)

    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun getKey(salt: ByteArray): SecretKeySpec {
        /**
         * PBEKeySpec takes the key length in bits, so 256 yields a 32-byte key and therefore
         * AES-256.
         */
        val spec = PBEKeySpec(secret.toCharArray(), salt, pbkdf2Iterations, keyLength)
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512")
        val secretKey = factory.generateSecret(spec)
        return SecretKeySpec(secretKey.encoded, "AES")
    }
    @Throws(
        IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class,
        NoSuchAlgorithmException::class, InvalidKeySpecException::class, BadPaddingException::class,
        IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    fun encrypt(value: String): String {
        if (value.isEmpty()) {
            throw IllegalArgumentException("Cryptr: value must not be empty")
        }

        val iv = ByteArray(ivLength)
        SecureRandom().nextBytes(iv)

        val salt = ByteArray(saltLength)
        SecureRandom().nextBytes(salt)

        val key = getKey(salt)
        val cipher = Cipher.getInstance(algorithm)
        // GCMParameterSpec wants the tag length in bits: 16 * 8 = 128.
        val gcmSpec = GCMParameterSpec(tagLength * Byte.SIZE_BITS, iv)

        cipher.init(Cipher.ENCRYPT_MODE, key, gcmSpec)

        val updateBytes = cipher.update(value.toByteArray(Charsets.UTF_8))
        val finalBytes = cipher.doFinal()
        // GCM appends the tag to the end of the doFinal output, so for a 5-byte UTF-8 input
        // fullBytes has 21 bytes: 5 of ciphertext, then 16 of tag.
        val fullBytes = updateBytes + finalBytes
        val tag = fullBytes.copyOfRange(fullBytes.size - tagLength, fullBytes.size)
        val partialBytes = fullBytes.copyOfRange(0, fullBytes.size - tagLength)

        // With the default salt the layout is salt at 0..63, IV at 64..79, tag at 80..95 and
        // ciphertext from 96. Splitting it back needs the same saltLength.
        val encrypted = ByteArray(salt.size + iv.size + tag.size + partialBytes.size)
        System.arraycopy(salt, 0, encrypted, 0, salt.size)
        System.arraycopy(iv, 0, encrypted, salt.size, iv.size)
        System.arraycopy(tag, 0, encrypted, salt.size + iv.size, tag.size)
        System.arraycopy(partialBytes, 0, encrypted, salt.size + iv.size + tag.size, partialBytes.size)

        val base64Encoded = Base64.getEncoder().encodeToString(encrypted)
        val decoded = Base64.getDecoder().decode(base64Encoded)

        // Each byte becomes two lowercase hex digits, negative bytes included, so a 5-byte input
        // gives 2 * (64 + 16 + 16 + 5) = 202 characters.
        return decoded.joinToString("") { "%02x".format(it) }
    }

    companion object {
        const val DEFAULT_SALT_LENGTH = 64
        const val DEFAULT_PBKDF2_ITERATIONS = 100000
    }
}
