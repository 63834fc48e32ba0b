/*
 * A picker entry holding a name and coordinates, with a searchable table of Maltese localities in
 * the companion object. getPlaceList filters that table by name and builds fresh Place objects
 * whose ids come from table position, so a locality keeps the same id whatever the query.
 * Latitude, longitude and isSavedData can be changed on each returned object, but the table holds
 * immutable pairs and never changes.
 */
package com.cyrelio.maltaapp.model

/**
 * A locality of Malta for the place picker; Int.MAX_VALUE as id marks the current-location row.
 */
data class Place(
    val id: Int,
    val name: String,
    var latitude: Double,
    var longitude: Double,
    var isSavedData: Boolean = false
) {
    companion object {
        /**
         * Pairs of name to (latitude, longitude). List order fixes the ids, so inserting an entry
         * shifts the id of every entry after it.
         */
        private val places = listOf(
            "Valletta" to (35.8989 to 14.5146), "Floriana" to (35.8958 to 14.5064),
            "Sliema" to (35.9122 to 14.5042), "St. Julian's" to (35.9183 to 14.4883),
            "Gzira" to (35.9058 to 14.4881), "Msida" to (35.8925 to 14.4897),
            "Pieta" to (35.8933 to 14.4944), "Ta' Xbiex" to (35.8992 to 14.4964),
            "Swieqi" to (35.9225 to 14.4800), "Pembroke" to (35.9306 to 14.4764),
            "San Gwann" to (35.9094 to 14.4786), "Birkirkara" to (35.8972 to 14.4611),
            "Balzan" to (35.8983 to 14.4536), "Lija" to (35.9014 to 14.4472),
            "Iklin" to (35.9042 to 14.4544), "Attard" to (35.8903 to 14.4425),
            "Mosta" to (35.9097 to 14.4261), "Naxxar" to (35.9136 to 14.4436),
            "Gharghur" to (35.9242 to 14.4533), "Mdina" to (35.8858 to 14.4031),
            "Rabat" to (35.8817 to 14.3989), "Dingli" to (35.8617 to 14.3817),
            "Mgarr" to (35.9197 to 14.3667), "Mellieha" to (35.9564 to 14.3622),
            "St. Paul's Bay" to (35.9483 to 14.4017), "Bugibba" to (35.9508 to 14.4158),
            "Qawra" to (35.9544 to 14.4222), "Hamrun" to (35.8847 to 14.4844),
            "Santa Venera" to (35.8908 to 14.4742), "Marsa" to (35.8792 to 14.4953),
            "Qormi" to (35.8760 to 14.4720), "Zebbug" to (35.8719 to 14.4411),
            "Siggiewi" to (35.8542 to 14.4383), "Qrendi" to (35.8347 to 14.4586),
            "Mqabba" to (35.8447 to 14.4678), "Kirkop" to (35.8422 to 14.4850),
            "Safi" to (35.8333 to 14.4850), "Zurrieq" to (35.8306 to 14.4742),
            "Luqa" to (35.8597 to 14.4886), "Gudja" to (35.8492 to 14.5025),
            "Ghaxaq" to (35.8483 to 14.5167), "Birzebbuga" to (35.8258 to 14.5269),
            "Marsaxlokk" to (35.8419 to 14.5431), "Zejtun" to (35.8558 to 14.5331),
            "Marsaskala" to (35.8625 to 14.5675), "Zabbar" to (35.8772 to 14.5381),
            "Xghajra" to (35.8864 to 14.5475), "Fgura" to (35.8725 to 14.5228),
            "Tarxien" to (35.8658 to 14.5150), "Paola" to (35.8731 to 14.5075),
            "Santa Lucija" to (35.8625 to 14.5050), "Kalkara" to (35.8892 to 14.5328),
            "Birgu" to (35.8881 to 14.5225), "Senglea" to (35.8875 to 14.5169),
            "Cospicua" to (35.8822 to 14.5222), "Victoria (Gozo)" to (36.0444 to 14.2397),
            "Xaghra" to (36.0500 to 14.2644), "Nadur" to (36.0378 to 14.2942),
            "Qala" to (36.0361 to 14.3094), "Ghajnsielem" to (36.0264 to 14.2850),
            "Mgarr (Gozo)" to (36.0250 to 14.2994), "Xewkija" to (36.0328 to 14.2581),
            "Sannat" to (36.0244 to 14.2428), "Munxar" to (36.0303 to 14.2333),
            "Xlendi" to (36.0286 to 14.2150), "Fontana" to (36.0372 to 14.2364),
            "Kercem" to (36.0417 to 14.2267), "San Lawrenz" to (36.0553 to 14.2039),
            "Gharb" to (36.0603 to 14.2089), "Ghasri" to (36.0583 to 14.2278),
            "Zebbug (Gozo)" to (36.0722 to 14.2358), "Marsalforn" to (36.0722 to 14.2597),
            "Comino" to (36.0122 to 14.3361)
        )

        /**
         * Trims the query and looks for it anywhere in a name, ignoring case; an empty or blank
         * query matches every entry.
         */
        fun getPlaceList(query: String): ArrayList<Place> {
            val result = ArrayList<Place>()
            // Example: " mgarr " trims to "mgarr" and matches Mgarr at index 22 and Mgarr (Gozo)
            // at index 60, giving ids 23 and 61.
            places.forEachIndexed { index, (name, latLng) ->
                if (name.contains(query.trim(), true)) {
                    // Ids start at 1 and stay well below Int.MAX_VALUE, so a listed place never
                    // collides with the current-location marker; isSavedData always starts false
                    // here.
                    result.add(Place(index + 1, name, latLng.first, latLng.second, false))
                }
            }
            // A new list on each call, in table order; when nothing matches, the list is empty.
            return result
        }
    }
}
