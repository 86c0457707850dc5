/*
 * Keeps one Serializable value per definition in private SharedPreferences. put Java-serializes
 * the value into an okio Buffer, encrypts those bytes with the definition's security type, and
 * stores them Base64-encoded under the definition's key id. get reverses each step and returns the
 * caller's default when the key is absent. clear drops only that key.
 */
package app.storage3

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import app.storage.catalog.PropertyDefinition
import storage.result.LocalStorageResult
import com.quanerex.android.local.storage.error.LocalStorageError
import com.quanerex.android.local.storage.io.aes.InvalidEncryptException
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import okio.Buffer
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Locale

class LegacyKeyValueRepository<S : Serializable>(
    context: Context,
    dataDefinition: PropertyDefinition<S>,
) : CacheStore<S> {

    private val definition: PropertyDefinition<S> = dataDefinition

    private val context: Context = context.applicationContext

    /**
     * The file name comes from the codec id, so definitions that share a codec share one file. For
     * example, "users" gives LOCAL_STORAGE_KVS_USERS. A fixed Locale.ENGLISH keeps the name stable
     * on devices whose locale changes letter casing, such as the dotless i.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "LOCAL_STORAGE_KVS_${dataDefinition.getCodec().getId().uppercase(Locale.ENGLISH)}",
        Context.MODE_PRIVATE
    )

    @Throws(IOException::class)
    override fun put(value: S): LocalStorageResult<S> {
        // The ObjectOutputStream is closed before encryption, so every serialized byte is in the
        // buffer by then. The buffer is closed only after the result is built.
        return Buffer().use { buffer ->
            ObjectOutputStream(buffer.outputStream()).use {
                // A value holding a non-serializable field throws here, and that IOException
                // reaches the caller, as the @Throws declares.
                it.writeObject(value)
                it.flush()
            }

            // The remote flag defaults to false when it cannot be evaluated. While it is on, an
            // InvalidEncryptException leaving saveEncrypted is turned into a Failure.
            if (FeatureFlagChecker.evaluateFlag("enable_encrypt_data_catch_error", false)) {

                try {
                    saveEncrypted(value, buffer)
                } catch (e: InvalidEncryptException) {
                    LocalStorageResult.Failure(
                        LocalStorageError.UnableToSaveData(
                            e.message ?: "Unable to save data - this exception occurs when the key is null",
                        ),
                    )
                }
            } else {
                saveEncrypted(value, buffer)
            }
        }
    }

    /**
     * readByteArray consumes the buffer. Any exception from encryption or encoding becomes an
     * UnableToSaveData Failure. apply writes asynchronously, so Success can be returned before the
     * value reaches disk.
     */
    private fun saveEncrypted(value: S, buffer: Buffer): LocalStorageResult<S> {
        return try {
            prefs.edit()
                .putString(
                    definition.getKey().getId(),
                    Base64.encodeToString(definition.getSecurityType()(context).encrypt(buffer.readByteArray()), Base64.DEFAULT),
                )
                .apply()
            LocalStorageResult.Success(value)
        } catch (e: Exception) {
            LocalStorageResult.Failure(
                LocalStorageError.UnableToSaveData(
                    e.message ?: "Unable to save data - this exception occurs when the key is null",
                ),
            )
        }
    }

    /**
     * A stored string that is not valid Base64, fails to decrypt, or names a missing class throws
     * to the caller. It is not wrapped in a Failure.
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    override fun get(serializable: S?): LocalStorageResult<S> =
        prefs.getString(definition.getKey().getId(), null)?.let {
            Buffer().apply {
                write(
                    definition.getSecurityType()(context).decrypt(

                        Base64.decode(it, Base64.DEFAULT),
                    ),
                )
            }.use { buffer ->
                ObjectInputStream(buffer.inputStream()).use { stream ->
                    LocalStorageResult.success(stream.readObject() as? S)
                }
            }
        } ?: LocalStorageResult.success(serializable)

    /**
     * The removal is asynchronous, and other definitions' keys in the same file stay untouched.
     */
    override fun clear() {
        prefs.edit().remove(definition.getKey().getId()).apply()
    }
}
