/*
 * Decodes a bookmark from JSON with the Moshi built by the app's network module, checks that null
 * fields become empty strings and zeros, and checks that the object survives a round trip through
 * a Parcel unchanged. The Koin application here is local, not global, so no stopKoin is needed.
 */
package ru.lanrafen.android.domain.entity

import android.app.Application
import android.os.Parcel
import app.di.networkModule
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.lanrafen.android.domain.entity.bookmark.BookmarkTask

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // entities only: no need for the app's own start
class EntityJsonTest {

    // The Moshi the app's network module gives Retrofit.
    private val moshi = koinApplication { modules(networkModule) }.koin.get<Moshi>()

    @Test
    fun nullsDecodeToEmptyValuesAndSurviveAParcel() {
        // title, reward, rating and entityUrl are null here, while the nested quest is complete,
        // so the test covers both filled and missing fields.
        val json = """{"type":"TASK","entity":{"id":7,"key":"t7","title":null,"reward":null,"rating":null,
            "quest":{"id":1,"key":"q","title":"Syntax","level":2,"lesson":3}},
            "entityUrl":null,"commentsCount":null,"likesInfo":{"count":4,"status":null}}"""
        val bookmark = moshi.adapter(BookmarkTask::class.java).fromJson(json)!!

        assertEquals("", bookmark.entity.title)
        assertEquals(0, bookmark.entity.reward)
        assertEquals(0.0, bookmark.entity.rating, 0.0)
        assertEquals("", bookmark.entityUrl)
        assertEquals(2, bookmark.entity.quest.level)

        // Written at offset 0 and read back from the same position, so the CREATOR reads exactly
        // what writeToParcel wrote; the decoded object must equal the original.
        val parcel = Parcel.obtain()
        bookmark.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(bookmark, BookmarkTask.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
