package com.example.controlacceso.local.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Health pass read from an HC1 code. Moshi reads it through the committed PassDTOJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class PassDTO(
    val date: String,
    val name: String,
    val country: String,
    val docType: String,
    val docNumber: String,
    val vaccinations: Vaccination? = null
) {
    /** The doses of the pass, in the order the pass lists them. */
    val vaccines: List<Dose>
        get() = vaccinations?.doses ?: emptyList()

    /**
     * Counts list size only, not dose numbers or dates: 2 or more doses is COMPLETE, 1 is
     * INCOMPLETE, 0 is NOT_VACCINATED.
     */
    fun getVaccineStatus(vaccines: List<Dose>): VaccineStatus =
        when {
            vaccines.size >= 2 -> VaccineStatus.COMPLETE
            vaccines.isNotEmpty() -> VaccineStatus.INCOMPLETE
            else -> VaccineStatus.NOT_VACCINATED
        }
}

/** Read through the committed VaccinationJsonAdapter. */
@JsonClass(generateAdapter = true)
data class Vaccination(
    val doses: List<Dose>? = emptyList()
)

/** No generated adapter: Moshi reads it with KotlinJsonAdapterFactory. */
data class Dose(
    @Json(name = "Number") val number: Int,
    @Json(name = "Date") val date: String
)

enum class VaccineStatus {
    COMPLETE, INCOMPLETE, NOT_VACCINATED
}
