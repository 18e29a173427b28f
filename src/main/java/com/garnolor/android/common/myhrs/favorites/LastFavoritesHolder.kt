package com.garnolor.android.common.myhrs.favorites

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.util.LruCache
import com.garnolor.android.common.myhrs.MyHrsContentProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ContentQuery

class LastFavoritesHolder(private val ctx: Context) {

    /**
     * Holds at most three entries; a fourth put drops the least recently used one.
     */
    private val recentFavorites = LruCache<String, String>(3)

    init {
        syncWithDB()
        ctx.contentResolver.registerContentObserver(
            MyHrsContentProvider.FAVORITES_URI,
            false,
            object : ContentObserver(Handler(ctx.mainLooper)) {
                override fun onChange(selfChange: Boolean) {
                    super.onChange(selfChange)
                    syncWithDB()
                }
            }
        )
    }

    fun getFavorites() = recentFavorites.snapshot()

    // Reloads the cache with the (at most three) most recently stored favorites.
    private fun syncWithDB() {
        // Runs on an IO thread, so getFavorites can return an empty or older map until the
        // reload runs; while it runs, getFavorites waits for it.
        CoroutineScope(Dispatchers.IO).launch {
            // One reload at a time, so evict and put calls of different reloads never interleave.
            synchronized(recentFavorites) {
                recentFavorites.evictAll()

                val projection = ContentQuery.builder().let {
                    it.projection("hotel_key", "hotel_name")
                    it.build()
                }

                projection.query(ctx.contentResolver, MyHrsContentProvider.FAVORITES_URI)?.use {
                    // Reads newest-last rows backwards; an empty result leaves the cache empty.
                    if (it.moveToLast()) {
                        val keyColumn = it.getColumnIndexOrThrow("hotel_key")
                        val nameColumn = it.getColumnIndexOrThrow("hotel_name")

                        // A repeated hotel_key overwrites its entry without growing the size, so more
                        // rows are read.
                        do {
                            recentFavorites.put(
                                it.getString(keyColumn), it.getString(nameColumn)
                            )
                        } while (it.moveToPrevious() && recentFavorites.size() < 3)
                    }
                }
            }
        }
    }
}
