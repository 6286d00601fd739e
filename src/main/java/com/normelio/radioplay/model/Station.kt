/*
 * Data for one station: id, group, name, url, and nullable api and type.
 */
package com.normelio.radioplay.model

data class Station(
    val id: Int,
    val group: String,
    val name: String,
    val url: String,
    val api: String?,
    val type: String?,
)
