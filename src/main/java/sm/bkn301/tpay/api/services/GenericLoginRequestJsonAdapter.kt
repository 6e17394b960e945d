/*
 * Converts GenericLoginRequest to and from a JSON object keyed by its nine property names.
 * fromJson reads each known key into a local and clears that key's bit in mask0, so the mask
 * records which keys were absent; unknown keys are skipped. If all nine keys were present, it
 * calls the primary constructor. Otherwise it calls Kotlin's default-arguments constructor through
 * reflection, which fills each absent property from its declared default. toJson writes all nine
 * keys in declaration order.
 */
package sm.bkn301.tpay.api.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GenericLoginRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GenericLoginRequest>() {
    /**
     * A key's position in this list is both the index selectName returns and its bit in mask0; for
     * example, cardFourDigits is index 4 and bit value 16.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "phone", "password",
            "birthDate", "cardFourDigits", "otp", "refreshToken", "oldPassword", "confirmPassword")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "email",
    )

    /**
     * Non-null adapter used only for phone, whose property type is a non-nullable String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "phone",
    )

    @Volatile
    private var constructorRef: Constructor<GenericLoginRequest>? = null

    override fun fromJson(reader: JsonReader): GenericLoginRequest {
        // All bits start set, meaning absent; each key that is read clears its bit, and a repeated
        // key just overwrites the earlier value.
        var mask0: Int = -1
        var email: String? = null
        var phone: String? = null
        var password: String? = null
        var birthDate: String? = null
        var cardFourDigits: String? = null
        var otp: String? = null
        var refreshToken: String? = null
        var oldPassword: String? = null
        var confirmPassword: String? = null
        reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        email = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and (1).inv()
                    }
                    1 -> {
                        // A JSON null for phone fails with JsonDataException rather than falling
                        // back to the empty-string default, which applies only when the key is
                        // absent.
                        phone = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("phone",
                                "phone", this)
                        mask0 = mask0 and (2).inv()
                    }
                    2 -> {
                        password = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and (4).inv()
                    }
                    3 -> {
                        birthDate = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and (8).inv()
                    }
                    4 -> {
                        cardFourDigits = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and (16).inv()
                    }
                    5 -> {
                        otp = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and (32).inv()
                    }
                    6 -> {
                        refreshToken = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and (64).inv()
                    }
                    7 -> {
                        oldPassword = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and (128).inv()
                    }
                    8 -> {
                        confirmPassword = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and (256).inv()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
        }
        // -512 is -1 with the low nine bits cleared (511 = 1+2+...+256), which happens only when
        // every one of the nine keys appeared.
        return if (mask0 == (-512).toInt()) {
            // Every property was present, so the primary constructor can be used directly
            GenericLoginRequest(
                    email, // 0
                    phone!!, // 1
                    password, // 2
                    birthDate, // 3
                    cardFourDigits, // 4
                    otp, // 5
                    refreshToken, // 6
                    oldPassword, // 7
                    confirmPassword, // 8
            )
        } else {
            // Example: a body with only phone and password gives mask0 = -1 & ~2 & ~4 = -7. Bits 0
            // and 3 to 8 stay set, so those properties take their defaults.
            val localConstructor: Constructor<GenericLoginRequest> = this.constructorRef
                ?: GenericLoginRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter that identifies this constructor; a
            // null phone passed here with its bit set is replaced by the empty-string default.
            localConstructor.newInstance(
                    email, // 0
                    phone, // 1
                    password, // 2
                    birthDate, // 3
                    cardFourDigits, // 4
                    otp, // 5
                    refreshToken, // 6
                    oldPassword, // 7
                    confirmPassword, // 8
                    mask0, // 9
                    null, // 10
            )
        }
    }

    /**
     * Null fields are written through nullValue(), so the writer's serializeNulls setting decides
     * whether those keys appear in the output.
     */
    override fun toJson(writer: JsonWriter, value: GenericLoginRequest?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.run {
            beginObject()
            name("email")
            nullableStringAdapter.toJson(this, value.email)
            name("phone")
            stringAdapter.toJson(this, value.phone)
            name("password")
            nullableStringAdapter.toJson(this, value.password)
            name("birthDate")
            nullableStringAdapter.toJson(this, value.birthDate)
            name("cardFourDigits")
            nullableStringAdapter.toJson(this, value.cardFourDigits)
            name("otp")
            nullableStringAdapter.toJson(this, value.otp)
            name("refreshToken")
            nullableStringAdapter.toJson(this, value.refreshToken)
            name("oldPassword")
            nullableStringAdapter.toJson(this, value.oldPassword)
            name("confirmPassword")
            nullableStringAdapter.toJson(this, value.confirmPassword)
            endObject()
        }
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("GenericLoginRequest").append(')')
    }
}
