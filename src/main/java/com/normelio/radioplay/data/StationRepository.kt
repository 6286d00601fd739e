/*
 * Holds the fixed station catalogue in memory. Each entry pairs a group name and stream URL with
 * an optional metadata path suffix (api) and an optional type. NowPlayingApi.fetch appends api to
 * the base URL, and parse uses type to pick one track from a multi-song response. groups and
 * byGroup are both derived from the list, so adding or reordering entries updates them without
 * other edits.
 */
package com.normelio.radioplay.data

import com.normelio.radioplay.model.Station

/** Static station list: 33 stations across 8 groups. */
object StationRepository {

    /**
     * Prefix for every metadata request. fetch joins it to station.api by plain concatenation, so
     * it keeps the trailing slash (e.g. base + "kiss"). When the radioplay.api system property is
     * set, fetch uses that instead.
     */
    const val API_BASE = "https://o.tavr.media/"

    /**
     * Entries are numbered to match their list index, and list order decides the order of groups.
     * Launcher entries share one api suffix, e.g. roks4songs for 9–13, and differ only in type
     * ("ukr", "new", "cla"...), which parse compares with each response item's type. A null type
     * takes the first item that has both song and singer. The entry with a null api never gets
     * metadata, since fetch returns null at once.
     */
    val stations: List<Station> = listOf(
        // 0 KISS FM
        Station(0, "KISS FM", "Ефір KISS FM", "https://online.kissfm.ua/KissFM", "kiss", null),
        Station(1, "KISS FM", "KISS FM Ukrainian", "https://tavr.tvstitch.com/KissFM_Ukr", "kiss3songs", "ukr"),
        Station(2, "KISS FM", "KISS FM Deep", "https://tavr.tvstitch.com/KissFM_Deep", "kiss3songs", "deep"),
        Station(3, "KISS FM", "KISS FM Digital", "https://tavr.tvstitch.com/KissFM_Digital", "kiss3songs", "digital"),

        // 4 Хіт FM
        Station(4, "Хіт FM", "Ефір Хіт FM", "https://online.hitfm.ua/HitFM", "hit", null),
        Station(5, "Хіт FM", "Хіт FM Українські хіти", "https://tavr.tvstitch.com/HitFM_Ukr", "hit3songs", "ukr"),
        Station(6, "Хіт FM", "Хіт FM Найбільші хіти", "https://tavr.tvstitch.com/HitFM_Best", "hit3songs", "best"),
        Station(7, "Хіт FM", "Хіт FM Сучасні хіти", "https://tavr.tvstitch.com/HitFM_Top", "hit3songs", "top"),

        // 8 Radio ROKS
        Station(8, "Radio ROKS", "Ефір Radio ROKS", "https://online.radioroks.ua/RadioROKS", "roks", null),
        Station(9, "Radio ROKS", "Radio ROKS Український рок", "https://tavr.tvstitch.com/RadioROKS_Ukr", "roks4songs", "ukr"),
        Station(10, "Radio ROKS", "Radio ROKS Новий Рок", "https://tavr.tvstitch.com/RadioROKS_NewRock", "roks4songs", "new"),
        Station(11, "Radio ROKS", "Radio ROKS Classic Rock", "https://tavr.tvstitch.com/RadioROKS_ClassicRock", "roks4songs", "cla"),
        Station(12, "Radio ROKS", "Radio ROKS Hard'n'Heavy", "https://tavr.tvstitch.com/RadioROKS_HardnHeavy", "roks4songs", "har"),
        Station(13, "Radio ROKS", "Radio ROKS Рок-Балади", "https://tavr.tvstitch.com/RadioROKS_Ballads", "roks4songs", "bal"),

        // 14 Радіо Relax
        Station(14, "Радіо Relax", "Ефір Радіо Relax", "https://online.radiorelax.ua/RadioRelax", "relax", null),
        Station(15, "Радіо Relax", "Relax Українською", "https://tavr.tvstitch.com/RadioRelax_Ukr", "relax5songs", "ukr"),
        Station(16, "Радіо Relax", "Relax International", "https://tavr.tvstitch.com/RadioRelax_Int", "relax5songs", "int"),
        Station(17, "Радіо Relax", "Relax Cafe", "https://tavr.tvstitch.com/RadioRelax_Cafe", "relax5songs", "cafe"),
        Station(18, "Радіо Relax", "Relax Instrumental", "https://tavr.tvstitch.com/RadioRelax_Instrumental", "relax5songs", "instrumental"),

        // 19 Мелодія FM
        Station(19, "Мелодія FM", "Ефір Мелодія FM", "https://online.melodiafm.ua/MelodiaFM", "melodia", null),
        Station(20, "Мелодія FM", "Мелодія FM International", "https://tavr.tvstitch.com/MelodiaFM_Int", "melodia3songs", "international"),
        Station(21, "Мелодія FM", "Мелодія FM Disco", "https://tavr.tvstitch.com/MelodiaFM_Disco", "melodia3songs", "disco"),
        Station(22, "Мелодія FM", "Мелодія FM Romantic", "https://tavr.tvstitch.com/MelodiaFM_Romantic", "melodia3songs", "romantic"),

        // 23 Наше Радіо
        Station(23, "Наше Радіо", "Ефір Наше Радіо", "https://online.nasheradio.ua/NasheRadio", "nasheradio", null),
        Station(24, "Наше Радіо", "Наше Радіо УкрТоп100", "https://online.nasheradio.ua/NasheRadio_Ukr", "nasheradio3songs", "ukr"),

        // 25 Інші
        Station(25, "Інші", "Радіо Байрактар", "https://online.radiobayraktar.ua/RadioBayraktar", "bayraktar", null),
        Station(26, "Інші", "Єдині Новини", "https://online-news.radioplayer.ua/RadioNews_Live", null, null),

        // 27 Radio Jazz
        Station(27, "Radio Jazz", "Ефір Radio Jazz", "https://online.radiojazz.ua/RadioJazz", "jazz", null),
        Station(28, "Radio Jazz", "Radio Jazz FromUA", "https://tavr.tvstitch.com/RadioJazz_Ukr", "jazz3songs", "ukr"),
        Station(29, "Radio Jazz", "Radio Jazz Gold", "https://tavr.tvstitch.com/RadioJazz_Gold", "jazz3songs", "gold"),
        Station(30, "Radio Jazz", "Radio Jazz Light", "https://tavr.tvstitch.com/RadioJazz_Light", "jazz3songs", "light"),
        Station(31, "Radio Jazz", "Radio Jazz Cover", "https://tavr.tvstitch.com/RadioJazz_Cover", "jazz3songs", "cover"),
        Station(32, "Radio Jazz", "Radio Jazz Groove", "https://tavr.tvstitch.com/RadioJazz_Groove", "jazz3songs", "groove")
    )

    /**
     * distinct keeps first occurrences, so groups follow list order: KISS FM first, Radio Jazz
     * last.
     */
    val groups: List<String> = stations.map { it.group }.distinct()

    /**
     * Exact, case-sensitive match on the group name, in list order; an unknown name gives an empty
     * list.
     */
    fun byGroup(group: String): List<Station> = stations.filter { it.group == group }
}
