/*
 * Converts between PassDTO and a JSON object with the keys Date, Name, CountryCode, DocumentType,
 * DocumentNumber and VaccinationInfo. fromJson reads keys in any order into local variables, then
 * builds the object through the normal constructor or a cached reflective constructor, depending
 * on a bitmask. toJson writes all six keys in a fixed order. The five text fields share one string
 * adapter, and the nested object goes to a Vaccination adapter obtained from the same Moshi
 * instance.
 */
package com.example.controlacceso.local.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PassDTOJsonAdapter : JsonAdapter<PassDTO> {
  public constructor(moshi: Moshi) : super() {
    // The position of each name here is the index selectName returns, so this order must match the
    // branches 0 to 5 in fromJson.
    this.options = Options.of("Date",
        "Name",
        "CountryCode",
        "DocumentType",
        "DocumentNumber",
        "VaccinationInfo")
    this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "date")
    this.nullableVaccinationAdapter = moshi.adapter(Vaccination::class.java, emptySet(),
        "vaccinations")
  }

  private var options: Options

  private var stringAdapter: JsonAdapter<String>

  private var nullableVaccinationAdapter: JsonAdapter<Vaccination?>

  /**
   * Volatile so a constructor looked up on one thread is visible to others; if two threads race,
   * both run the same reflective lookup and store the same result.
   */
  @Volatile
  private var constructorRef: Constructor<PassDTO>? = null

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("PassDTO").append(')') }

  public override fun fromJson(reader: JsonReader): PassDTO {
    var date: kotlin.String? = null
    var name: kotlin.String? = null
    var country: kotlin.String? = null
    var docType: kotlin.String? = null
    var docNumber: kotlin.String? = null
    var vaccinations: Vaccination? = null
    // All bits start set (-1); bit 5 (0x20) belongs to vaccinations, and a cleared bit means the
    // value was present in the JSON.
    var mask: kotlin.Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null in any of the five text fields fails at once, while VaccinationInfo accepts
        // null.
        0 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "Date",
            reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "Name",
            reader)
        2 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "CountryCode", reader)
        3 -> docType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("docType",
            "DocumentType", reader)
        4 -> docNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("docNumber",
            "DocumentNumber", reader)
        // Clearing bit 5 gives -1 and 0xffffffdf = 0xffffffdf, the value tested after the loop.
        5 -> {
          vaccinations = nullableVaccinationAdapter.fromJson(reader)
          // This is the last property; clear its bit so the optimized constructor is invoked.
          mask = mask and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If VaccinationInfo never appeared, mask stays -1, and the reflective path lets PassDTO apply
    // its own default for vaccinations; a missing text field throws on either path.
    if (mask == 0xffffffdf.toInt()) {
      // Non-null value for all non-optional constructor parameters, use the short path.
      return PassDTO(
        date = date ?: throw Util.missingProperty("date", "Date", reader),
        name = name ?: throw Util.missingProperty("name", "Name", reader),
        country = country ?: throw Util.missingProperty("country", "CountryCode", reader),
        docType = docType ?: throw Util.missingProperty("docType", "DocumentType", reader),
        docNumber = docNumber ?: throw Util.missingProperty("docNumber", "DocumentNumber", reader),
        vaccinations = vaccinations
      )
    }
    // Reflectively invoke the synthetic defaults constructor once we know some parameter needs its default value.
    val constructorRef = this.constructorRef ?:
        PassDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Vaccination::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask tells the synthetic constructor which parameters to replace with defaults, and the
    // null fills its marker parameter.
    return constructorRef.newInstance(
        date ?: throw Util.missingProperty("date", "Date", reader),
        name ?: throw Util.missingProperty("name", "Name", reader),
        country ?: throw Util.missingProperty("country", "CountryCode", reader),
        docType ?: throw Util.missingProperty("docType", "DocumentType", reader),
        docNumber ?: throw Util.missingProperty("docNumber", "DocumentNumber", reader),
        vaccinations,
        mask,
        /* DefaultConstructorMarker */ null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PassDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("Name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("CountryCode")
    stringAdapter.toJson(writer, value_.country)
    writer.name("DocumentType")
    stringAdapter.toJson(writer, value_.docType)
    writer.name("DocumentNumber")
    stringAdapter.toJson(writer, value_.docNumber)
    writer.name("VaccinationInfo")
    // A null vaccinations value goes to the nullable adapter instead of failing like a null
    // top-level value does.
    nullableVaccinationAdapter.toJson(writer, value_.vaccinations)
    writer.endObject()
  }
}
