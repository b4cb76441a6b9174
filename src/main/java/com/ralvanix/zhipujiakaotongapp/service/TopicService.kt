/*
 * Keeps the question bank in an SQLite file. BankHelper creates the tables and seeds them from a
 * tab-separated asset, TopicDao turns rows into Topic objects and writes answers, favorites and
 * study records, and TopicService holds one TopicDao and picks a practice's questions from it.
 * init must run before topicDao or practiceTopics is used. A loaded Topic shares its answers map
 * with later saveAnswer and clearAnswer calls, so those calls keep the object and the answer table
 * in step.
 */
package com.ralvanix.zhipujiakaotongapp.service

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ralvanix.zhipujiakaotongapp.data.model.PracticeMode
import com.ralvanix.zhipujiakaotongapp.data.model.StudyRecord
import com.ralvanix.zhipujiakaotongapp.data.model.Topic
import java.time.LocalDate
import kotlin.random.Random

object TopicService {
    lateinit var topicDao: TopicDao
    private var app: Context? = null

    /** One helper per application, so a recreated activity does not leave an open connection behind. */
    fun init(context: Context) {
        // When the application context is the same as before, the existing DAO and its helper are
        // kept.
        if (app === context.applicationContext) return
        app = context.applicationContext
        topicDao = TopicDao(BankHelper(context.applicationContext))
    }

    /** The questions a practice works through, by the practiceType its route names. */
    fun practiceTopics(practiceType: String, subjectType: Int, catType: String = "", catValue: String = ""): List<Topic> {
        // Loads the whole subject, answers included, then filters in memory; a practiceType not
        // listed below falls through to the tag match.
        val all = topicDao.findBySubjectType(subjectType)
        return when (practiceType) {
            "order" -> all
            "judge" -> all.filter { it.topicType == 1 }
            "single" -> all.filter { it.topicType == 2 }
            "multi" -> all.filter { it.topicType == 3 }
            "image" -> all.filter { it.hasPic }
            "daily" -> all.shuffled(Random(LocalDate.now().toEpochDay() * 10 + subjectType)).take(10)
            "undone" -> all.filter { it.getAnswer(PracticeMode.ORDER).isEmpty() }
            "chapter" -> all.filter { it.topicChapter == catValue }
            "category" -> all.filter { if (catType == "type") it.topicType.toString() == catValue else it.topicChapter == catValue }
            else -> all.filter { practiceType in it.tags }
        }
    }
}

/** The bank on SQLite, seeded from assets/topics.tsv on first open. */
class BankHelper(private val context: Context) : SQLiteOpenHelper(context, "bank.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        // The seed gives no id, so each inserted row gets the next rowid; collect starts at 0.
        db.execSQL("CREATE TABLE topic(id INTEGER PRIMARY KEY, subject INTEGER, chapter TEXT, type INTEGER, title TEXT, options TEXT, answer TEXT, explain TEXT, pic INTEGER, tags TEXT, collect INTEGER DEFAULT 0)")
        // There is one row per topic and mode; saveAnswer's INSERT OR REPLACE relies on this key
        // to overwrite an earlier answer.
        db.execSQL("CREATE TABLE answer(topic_id INTEGER, mode TEXT, value TEXT, PRIMARY KEY(topic_id, mode))")
        db.execSQL("CREATE TABLE record(id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, subject INTEGER, summary TEXT, time INTEGER)")
        // Sets the order of the fields in each TSV line. zip stops at the shorter list, so extra
        // fields are dropped and missing trailing ones stay unset.
        val columns = listOf("subject", "chapter", "type", "title", "options", "answer", "explain", "pic", "tags")
        // onCreate runs only when bank.db does not exist yet, so edits to the asset reach only
        // fresh installs.
        context.assets.open("topics.tsv").bufferedReader().readLines().filter { it.isNotBlank() }.forEach { line ->
            val values = ContentValues()
            columns.zip(line.split("\t")).forEach { (k, v) -> values.put(k, v) }
            db.insert("topic", null, values)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}

class TopicDao(private val helper: BankHelper) {
    fun findBySubjectType(subjectType: Int): List<Topic> {
        val db = helper.readableDatabase
        val answers = mutableMapOf<Int, MutableMap<PracticeMode, String>>()
        db.rawQuery("SELECT a.topic_id, a.mode, a.value FROM answer a JOIN topic t ON t.id = a.topic_id WHERE t.subject = ?", arrayOf("$subjectType")).use {
            // mode holds PracticeMode.name as saveAnswer writes it; valueOf throws for any other
            // text.
            while (it.moveToNext()) answers.getOrPut(it.getInt(0)) { mutableMapOf() }[PracticeMode.valueOf(it.getString(1))] = it.getString(2)
        }
        val list = mutableListOf<Topic>()
        // ORDER BY id keeps the seed order, which the "order" practice type returns unchanged.
        db.rawQuery("SELECT id, chapter, type, title, options, answer, explain, pic, tags, collect FROM topic WHERE subject = ? ORDER BY id", arrayOf("$subjectType")).use {
            while (it.moveToNext()) {
                val type = it.getInt(2)
                val options = if (type == 1) listOf("正确", "错误") else it.getString(4).split("|")
                list += Topic(it.getInt(0), subjectType, it.getString(1), type, it.getString(3), options, it.getString(5),
                    it.getString(6), it.getInt(7) == 1, it.getString(8).split(","), it.getInt(9), answers[it.getInt(0)] ?: mutableMapOf())
            }
        }
        return list
    }

    fun saveAnswer(topic: Topic, mode: PracticeMode, answer: String) {
        topic.answers[mode] = answer
        helper.writableDatabase.execSQL("INSERT OR REPLACE INTO answer(topic_id, mode, value) VALUES (?, ?, ?)", arrayOf(topic.id, mode.name, answer))
    }

    fun clearAnswer(topic: Topic, mode: PracticeMode) {
        topic.answers.remove(mode)
        helper.writableDatabase.execSQL("DELETE FROM answer WHERE topic_id = ? AND mode = ?", arrayOf(topic.id, mode.name))
    }

    /** Clears every stored answer, practice and exam alike. */
    fun clearAnswers() = helper.writableDatabase.execSQL("DELETE FROM answer")

    fun setCollect(topic: Topic, collect: Boolean) {
        topic.isCollect = if (collect) 1 else 0
        helper.writableDatabase.execSQL("UPDATE topic SET collect = ? WHERE id = ?", arrayOf(topic.isCollect, topic.id))
    }

    fun addRecord(title: String, subjectType: Int, summary: String) {
        helper.writableDatabase.execSQL("INSERT INTO record(title, subject, summary, time) VALUES (?, ?, ?, ?)",
            arrayOf(title, subjectType, summary, System.currentTimeMillis()))
    }

    /**
     * Returns records newest first; the sequence ends when the cursor runs out, and use closes the
     * cursor.
     */
    fun records(): List<StudyRecord> = helper.readableDatabase
        .rawQuery("SELECT title, subject, summary, time FROM record ORDER BY id DESC", null).use {
            generateSequence { if (it.moveToNext()) StudyRecord(it.getString(0), it.getInt(1), it.getString(2), it.getLong(3)) else null }.toList()
        }
}
