package com.normelio.radioplay.data

/** Live "now playing" metadata for a station stream. */
data class NowPlaying(val singer: String?, val song: String?, val cover: String?)
