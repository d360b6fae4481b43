package com.example.controlacceso.local.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter mapping Vaccination to an object with a single optional "Doses" list.
 */
public class VaccinationJsonAdapter : JsonAdapter<Vaccination> {
  public constructor(moshi: Moshi) : super() {
    this.options = Options.of("Doses")
    this.nullableListOfDoseAdapter = moshi.adapter(Types.newParameterizedType(List::class.java,
        Dose::class.java), emptySet(), "doses")
  }

  private var options: Options

  private var nullableListOfDoseAdapter: JsonAdapter<List<Dose>?>

  @Volatile
  private var constructorRef: Constructor<Vaccination>? = null

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Vaccination").append(')') }

  public override fun fromJson(reader: JsonReader): Vaccination {
    var doses: List<Dose>? = null
    // Bit 0 stays set until "Doses" is read; clearing it gives 0xfffffffe, which selects the
    // direct constructor.
    var mask: kotlin.Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is accepted here and still counts as present, so the list default is not
          // applied.
          doses = nullableListOfDoseAdapter.fromJson(reader)
          // This is the last property; clear its bit so the optimized constructor is invoked.
          mask = mask and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Without a "Doses" key the mask stays -1 and the synthetic constructor supplies the default
    // for doses.
    if (mask == 0xfffffffe.toInt()) {
      // Non-null value for all non-optional constructor parameters, use the short path.
      return Vaccination(
        doses
      )
    }
    // Reflectively invoke the synthetic defaults constructor once we know some parameter needs its default value.
    val constructorRef = this.constructorRef ?:
        Vaccination::class.java.getDeclaredConstructor(MutableList::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }
    return constructorRef.newInstance(
        /* p0 = */ doses,
        /* p1 = */ mask,
        /* p2 = */ null
    )
  }

  /**
   * A null Vaccination is rejected here; a nullable value must go through nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: Vaccination?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Doses")
    nullableListOfDoseAdapter.toJson(writer, value_.doses)
    writer.endObject()
  }
}
