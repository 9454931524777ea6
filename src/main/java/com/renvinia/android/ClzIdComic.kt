package com.renvinia.android

/**
 * A comic's catalogue id together with the catalogue id of its series (the series' bpseriesid);
 * either may be null.
 */
class ClzIdComic(clzId: String?, val seriesId: String?) : ClzId(clzId)
