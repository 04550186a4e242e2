package ru.lanrafen.android.domain.entity

import android.app.Application
import android.os.Parcel
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.lanrafen.android.data.remote.NullToEmptyBooleanAdapter
import ru.lanrafen.android.data.remote.NullToEmptyDoubleAdapter
import ru.lanrafen.android.data.remote.NullToEmptyIntAdapter
import ru.lanrafen.android.data.remote.NullToEmptyLongAdapter
import ru.lanrafen.android.data.remote.NullToEmptyStringAdapter
import ru.lanrafen.android.domain.entity.bookmark.BookmarkTask

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // entities only: no need for the app's own start
class EntityJsonTest {

    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .add(NullToEmptyStringAdapter)
        .add(NullToEmptyIntAdapter)
        .add(NullToEmptyLongAdapter)
        .add(NullToEmptyDoubleAdapter)
        .add(NullToEmptyBooleanAdapter)
        .build()

    @Test
    fun nullsDecodeToEmptyValuesAndSurviveAParcel() {
        val json = """{"type":"TASK","entity":{"id":7,"key":"t7","title":null,"reward":null,"rating":null,
            "quest":{"id":1,"key":"q","title":"Syntax","level":2,"lesson":3}},
            "entityUrl":null,"commentsCount":null,"likesInfo":{"count":4,"status":null}}"""
        val bookmark = moshi.adapter(BookmarkTask::class.java).fromJson(json)!!

        assertEquals("", bookmark.entity.title)
        assertEquals(0, bookmark.entity.reward)
        assertEquals(0.0, bookmark.entity.rating, 0.0)
        assertEquals("", bookmark.entityUrl)
        assertEquals(2, bookmark.entity.quest.level)

        val parcel = Parcel.obtain()
        bookmark.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(bookmark, BookmarkTask.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
