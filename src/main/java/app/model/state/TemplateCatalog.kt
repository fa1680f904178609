/*
 * Holds the fixed drawing templates, one list per section, plus a lookup of the saved language
 * position. Every list has twelve templates ordered by difficulty: four beginner, then four
 * intermediate, then four advanced. A template's index alone therefore tells its level. The lists
 * are mutable ArrayLists shared by all callers, so an edit made through one reference is seen
 * everywhere.
 */
package app.model.state

import android.content.Context
import app.model2.Difficulty
import app.model2.SectionType
import app.model2.Template
import ar.telmelio.paint.sketch.R
import java.util.ArrayList

/**
 * As a Kotlin object this has a single instance, and its property initializers run in the order
 * written on first access from any caller.
 */
object TemplateCatalog {

    @JvmField
    val terrestrialList: ArrayList<Template> = arrayListOf(

        // BEGINNER
        Template(SectionType.TERRESTRIAL_ANIMALS, R.drawable.anim_1, Difficulty.BEGINNER),
        Template(SectionType.TERRESTRIAL_ANIMALS, R.drawable.anim_5, Difficulty.BEGINNER),
        Template(SectionType.TERRESTRIAL_ANIMALS, R.drawable.anim_6, Difficulty.BEGINNER),
        Template(SectionType.TERRESTRIAL_ANIMALS, R.drawable.anim_7, Difficulty.BEGINNER),

        // INTERMEDIATE
        Template(SectionType.TERRESTRIAL_ANIMALS, R.drawable.anim_8, Difficulty.INTERMEDIATE),
        Template(SectionType.TERRESTRIAL_ANIMALS, R.drawable.anim_9, Difficulty.INTERMEDIATE),
        Template(SectionType.TERRESTRIAL_ANIMALS, R.drawable.anim_10, Difficulty.INTERMEDIATE),
        Template(SectionType.TERRESTRIAL_ANIMALS, R.drawable.anim_11, Difficulty.INTERMEDIATE),

        // ADVANCED
        Template(SectionType.TERRESTRIAL_ANIMALS, R.drawable.anim_12, Difficulty.ADVANCED),
        Template(SectionType.TERRESTRIAL_ANIMALS, R.drawable.anim_2, Difficulty.ADVANCED),
        Template(SectionType.TERRESTRIAL_ANIMALS, R.drawable.anim_3, Difficulty.ADVANCED),
        Template(SectionType.TERRESTRIAL_ANIMALS, R.drawable.anim_4, Difficulty.ADVANCED)
    )

    /**
     * Same twelve-slot layout as terrestrialList, with every entry tagged MARINE; for example,
     * marineList[4] is mar_8 at INTERMEDIATE.
     */
    @JvmField
    val marineList: ArrayList<Template> = arrayListOf(

        // BEGINNER
        Template(SectionType.MARINE, R.drawable.mar_1, Difficulty.BEGINNER),
        Template(SectionType.MARINE, R.drawable.mar_5, Difficulty.BEGINNER),
        Template(SectionType.MARINE, R.drawable.mar_6, Difficulty.BEGINNER),
        Template(SectionType.MARINE, R.drawable.mar_7, Difficulty.BEGINNER),

        // INTERMEDIATE
        Template(SectionType.MARINE, R.drawable.mar_8, Difficulty.INTERMEDIATE),
        Template(SectionType.MARINE, R.drawable.mar_9, Difficulty.INTERMEDIATE),
        Template(SectionType.MARINE, R.drawable.mar_10, Difficulty.INTERMEDIATE),
        Template(SectionType.MARINE, R.drawable.mar_11, Difficulty.INTERMEDIATE),

        // ADVANCED
        Template(SectionType.MARINE, R.drawable.mar_12, Difficulty.ADVANCED),
        Template(SectionType.MARINE, R.drawable.mar_2, Difficulty.ADVANCED),
        Template(SectionType.MARINE, R.drawable.mar_3, Difficulty.ADVANCED),
        Template(SectionType.MARINE, R.drawable.mar_4, Difficulty.ADVANCED)
    )

    /**
     * Same layout with ANIME entries; animeList[8] is anime_12, the first ADVANCED one, and
     * anime_2 to anime_4 follow it.
     */
    @JvmField
    val animeList: ArrayList<Template> = arrayListOf(

        // BEGINNER
        Template(SectionType.ANIME, R.drawable.anime_1, Difficulty.BEGINNER),
        Template(SectionType.ANIME, R.drawable.anime_5, Difficulty.BEGINNER),
        Template(SectionType.ANIME, R.drawable.anime_6, Difficulty.BEGINNER),
        Template(SectionType.ANIME, R.drawable.anime_7, Difficulty.BEGINNER),

        // INTERMEDIATE
        Template(SectionType.ANIME, R.drawable.anime_8, Difficulty.INTERMEDIATE),
        Template(SectionType.ANIME, R.drawable.anime_9, Difficulty.INTERMEDIATE),
        Template(SectionType.ANIME, R.drawable.anime_10, Difficulty.INTERMEDIATE),
        Template(SectionType.ANIME, R.drawable.anime_11, Difficulty.INTERMEDIATE),

        // ADVANCED
        Template(SectionType.ANIME, R.drawable.anime_12, Difficulty.ADVANCED),
        Template(SectionType.ANIME, R.drawable.anime_2, Difficulty.ADVANCED),
        Template(SectionType.ANIME, R.drawable.anime_3, Difficulty.ADVANCED),
        Template(SectionType.ANIME, R.drawable.anime_4, Difficulty.ADVANCED)
    )

    /**
     * ROBOT entries in the same order; indexes 8 to 11 hold robo_12, robo_2, robo_3 and robo_4,
     * all ADVANCED.
     */
    @JvmField
    val robotList: ArrayList<Template> = arrayListOf(

        // BEGINNER
        Template(SectionType.ROBOT, R.drawable.robo_1, Difficulty.BEGINNER),
        Template(SectionType.ROBOT, R.drawable.robo_5, Difficulty.BEGINNER),
        Template(SectionType.ROBOT, R.drawable.robo_6, Difficulty.BEGINNER),
        Template(SectionType.ROBOT, R.drawable.robo_7, Difficulty.BEGINNER),

        // INTERMEDIATE
        Template(SectionType.ROBOT, R.drawable.robo_8, Difficulty.INTERMEDIATE),
        Template(SectionType.ROBOT, R.drawable.robo_9, Difficulty.INTERMEDIATE),
        Template(SectionType.ROBOT, R.drawable.robo_10, Difficulty.INTERMEDIATE),
        Template(SectionType.ROBOT, R.drawable.robo_11, Difficulty.INTERMEDIATE),

        // ADVANCED
        Template(SectionType.ROBOT, R.drawable.robo_12, Difficulty.ADVANCED),
        Template(SectionType.ROBOT, R.drawable.robo_2, Difficulty.ADVANCED),
        Template(SectionType.ROBOT, R.drawable.robo_3, Difficulty.ADVANCED),
        Template(SectionType.ROBOT, R.drawable.robo_4, Difficulty.ADVANCED)
    )

    /**
     * MONSTER entries in the same order; monsterList.size is 12, and filtering it by
     * Difficulty.BEGINNER gives mon_1, mon_5, mon_6 and mon_7.
     */
    @JvmField
    val monsterList: ArrayList<Template> = arrayListOf(

        // BEGINNER
        Template(SectionType.MONSTER, R.drawable.mon_1, Difficulty.BEGINNER),
        Template(SectionType.MONSTER, R.drawable.mon_5, Difficulty.BEGINNER),
        Template(SectionType.MONSTER, R.drawable.mon_6, Difficulty.BEGINNER),
        Template(SectionType.MONSTER, R.drawable.mon_7, Difficulty.BEGINNER),

        // INTERMEDIATE
        Template(SectionType.MONSTER, R.drawable.mon_8, Difficulty.INTERMEDIATE),
        Template(SectionType.MONSTER, R.drawable.mon_9, Difficulty.INTERMEDIATE),
        Template(SectionType.MONSTER, R.drawable.mon_10, Difficulty.INTERMEDIATE),
        Template(SectionType.MONSTER, R.drawable.mon_11, Difficulty.INTERMEDIATE),

        // ADVANCED
        Template(SectionType.MONSTER, R.drawable.mon_12, Difficulty.ADVANCED),
        Template(SectionType.MONSTER, R.drawable.mon_2, Difficulty.ADVANCED),
        Template(SectionType.MONSTER, R.drawable.mon_3, Difficulty.ADVANCED),
        Template(SectionType.MONSTER, R.drawable.mon_4, Difficulty.ADVANCED)
    )

    @JvmStatic
    fun getSavedLanguagePosition(context: Context): Int {
        // Opens the app-private "my_prefs" file; whatever writes the position must use this same
        // file name, or reads fall back to the default.
        val sharedPref = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        // Returns 0 when LANGUAGE_POS was never stored. A value stored under that key with a
        // non-int type makes getInt throw ClassCastException.
        return sharedPref.getInt("LANGUAGE_POS", 0)
    }
}
