/*
 * Moshi JSON adapter for TotalResponse. It reads and writes an object whose only known key is
 * "total", and it passes the number to a boxed Double adapter so that null stays possible.
 */
package sm.bkn301.tpay.api.services.transaction.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import java.util.Objects


import com.squareup.moshi.JsonWriter

class TotalResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TotalResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("total")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "total")

    override fun toString(): String {
        return "GeneratedJsonAdapter(TotalResponse)"
    }

    /**
     * Always returns an object, even when the total is absent.
     */
    override fun fromJson(reader: JsonReader): TotalResponse {
        var totalResponse: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A missing "total" key and an explicit null both leave total as null. For
                // example, {} gives TotalResponse(null).
                0 -> totalResponse = doubleAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        return TotalResponse(totalResponse)
    }

    override fun toJson(writer: JsonWriter, value: TotalResponse?) {

        // A null value throws here, so writing a nullable value requires nullSafe().
        val total = Objects.requireNonNull(
            value,
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )

        writer.beginObject()

        writer.name("total")
        doubleAdapter.toJson(writer, total?.total)

        writer.endObject()
    }
}
