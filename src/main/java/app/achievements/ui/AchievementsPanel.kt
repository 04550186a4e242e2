/*
 * Shows a profile's achievements in two phases: each ACHIEVED one in its own AchievementDialog,
 * one after another, then IN_PROGRESS or AVAILABLE ones as cards in viewGroup, in batches of
 * columnCount. Each batch fades in, waits, fades out and gives way to the next. Dialog done
 * callbacks and animation end actions drive every step, so after the single call to
 * showAchievements the flow advances by itself. The two ShowLater lists hold what is still queued
 * between steps, and action receives the id of each achievement as it is displayed.
 */
package app.achievements.ui

import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.android.ext.NoOpIntentAction
import app.android.ext.dpToPx
import app.android.ext.inflate
import app.android.ext.isPortrait
import app.dialog.AchievementDialog
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.hitechrush.codegym.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.ui.achievements.AchievementsActivity
import java.util.Locale

/**
 * profileId is only passed on to the dialog; action is called once for every dialog or card shown.
 */
class AchievementsPanel(
    private val act: AppCompatActivity,
    private val viewGroup: ViewGroup,
    private val profileId: Int,
    private var action: (Int) -> Unit
) {
    /**
     * Batch size for cards: 3 in portrait, 1 otherwise, fixed when the panel is constructed.
     */
    private var columnCount: Int = if (act.isPortrait) 3 else 1
    /**
     * Achieved items not yet shown; assigned before each dialog opens and read in that dialog's
     * done callback.
     */
    private lateinit var achievementsAchievedShowLater: List<Achievement>
    /**
     * Items for the batches after the current one; always assigned by showInProgress before any
     * fade-out can read it.
     */
    private lateinit var achievementsInProgressShowLater: List<Achievement>
    /**
     * Statuses other than ACHIEVED, IN_PROGRESS and AVAILABLE are never shown. Example: [ACHIEVED
     * a, IN_PROGRESS b] shows a's dialog, then b's card once the dialog is done.
     */
    fun showAchievements(achievements: List<Achievement>) {
        val achieved = achievements.filter { it.status == "ACHIEVED" }
        if (achieved.isNotEmpty()) {
            showAchieved(achieved, achievements)
        } else {
            showInProgressOrAvailable(achievements)
        }
    }

    private fun showInProgressOrAvailable(achievements: List<Achievement>) {
        val inProgress = achievements.filter { it.status == "IN_PROGRESS" || it.status == "AVAILABLE" }
        if (inProgress.isNotEmpty()) {
            showInProgress(inProgress)
        }
    }

    /**
     * Recursive: each done callback calls this with the remaining list, so three achieved items
     * give three dialogs in order, and the final empty list falls through to the in-progress phase
     * with the full original list.
     */
    private fun showAchieved(achieved: List<Achievement>, achievements: List<Achievement>) {
        val showCount = 1
        val toShow = achieved.take(showCount)
        if (toShow.isNotEmpty()) {
            achievementsAchievedShowLater = achieved.drop(showCount)
            action(toShow[0].id)
            val dialog = AchievementDialog.newInstance(toShow[0], profileId)
            dialog.setOnDone {
                showAchieved(achievementsAchievedShowLater, achievements)
            }
            // The tag is the same class name that removeAchievementsFragment looks up.
            dialog.show(act.supportFragmentManager, AchievementDialog::class.java.name)
        } else {
            showInProgressOrAvailable(achievements)
        }
    }

    private fun showInProgress(inProgress: List<Achievement>) {
        val showCount = columnCount
        val toShow = inProgress.take(showCount)
        if (toShow.isNotEmpty()) {
            // Example in portrait with 7 items: items 0 to 2 are shown now and 3 to 6 are queued
            // for later batches.
            achievementsInProgressShowLater = inProgress.drop(showCount)
            addCardsAnimated(toShow)
        }
    }

    private fun addCardsAnimated(achievements: List<Achievement>) {
        // Clears the previous batch before the new cards are added.
        viewGroup.removeAllViews()
        val marginTop = act.dpToPx(4f).toInt()
        val marginBottom = act.dpToPx(4f).toInt()
        val marginStart = act.dpToPx(8f).toInt()
        val marginEnd = act.dpToPx(8f).toInt()
        val cardElevation = act.dpToPx(8f)
        val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

        // Cards are added from the last index down, so the first achievement is added last; start
        // delays still follow the index, so index 0 fades in at 0 ms and index 2 at 900 ms.
        for (index in achievements.indices.reversed()) {
            val cardView = viewGroup.inflate(R.layout.item_achievement)
            cardView.setOnClickListener {
                val configure = NoOpIntentAction
                val intent = Intent(act, AchievementsActivity::class.java)
                configure.invoke(intent)
                act.startActivity(intent, null)
            }
            val achievement = achievements[index]
            action(achievement.id)

            val titleTextView = cardView.findViewById<TextView>(R.id.achievementTitle)
            titleTextView.text = achievement.title

            val descriptionTextView = cardView.findViewById<TextView>(R.id.achievementDesc)
            descriptionTextView.text = achievement.description

            val ratingTextView = cardView.findViewById<TextView>(R.id.achievementRating)
            // Rating 5 shows as "+5"; 3 of 10 points show as "3/10".
            ratingTextView.text = String.format(Locale.getDefault(), "+%d", achievement.rating)

            val pointsTextView = cardView.findViewById<TextView>(R.id.achievementPoints)
            pointsTextView.text = String.format(
                Locale.getDefault(),
                "%d/%d",
                achievement.completedPoints,
                achievement.totalPoints
            )

            val seekBar = cardView.findViewById<SeekBar>(R.id.seekBar)
            seekBar.max = achievement.totalPoints
            seekBar.progress = achievement.completedPoints
            // Disabled so the bar only displays progress and cannot be dragged.
            seekBar.isEnabled = false
            // The thumb is visible only when the achievement is complete; mutate keeps the alpha
            // change off drawable state shared with other bars.
            if (achievement.completedPoints == achievement.totalPoints) {
                seekBar.thumb.mutate().alpha = 255
            } else {
                seekBar.thumb.mutate().alpha = 0
            }

            Glide.with(act)
                .load(achievement.iconUrl)
                .apply(requestOptions)
                .into(cardView.findViewById<ImageView>(R.id.achievementIcon))

            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(marginStart, marginTop, marginEnd, marginBottom)
            cardView.layoutParams = layoutParams

            ViewCompat.setElevation(cardView, cardElevation)
            // Starts transparent so the animation below can fade it in.
            cardView.alpha = 0f

            // Each fade-in lasts 1000 ms; index 0 ends at 1000 ms and schedules the fade-out 3000
            // ms later, at 4000 ms, while index 2 of a three-card batch finishes at 1900 ms.
            ViewCompat.animate(cardView)
                .alpha(1f)
                .setStartDelay(index * 450L)
                .setDuration(1000)
                .withEndAction {
                    // Posted by the first card only, so each batch fades out, and the next batch
                    // starts, once.
                    if (index == 0) cardView.postDelayed({ fadeOutCards() }, 3000L)
                }
                .start()

            viewGroup.addView(cardView)
        }
    }

    private fun fadeOutCards() {
        // the next batch is shown once every card of the current one has finished
        var animatedCount = 0
        // Child order is the reverse of achievement order, so the last achievement of the batch
        // fades first; with three children the fades start at 0, 450 and 900 ms.
        for (i in 0 until viewGroup.childCount) {
            val card = viewGroup.getChildAt(i)
            ViewCompat.animate(card)
                .alpha(0f)
                .setStartDelay(i * 450L)
                .setDuration(1000)
                .withEndAction {
                    // If the activity is gone, no listener is cleared and no further batch starts.
                    if (act.isDestroyed) return@withEndAction

                    // Faded cards are transparent but still in place; dropping the listener keeps
                    // taps on them from opening AchievementsActivity.
                    card.setOnClickListener(null)
                    card.isClickable = false

                    // The counter is shared by every end action of this call; the next batch
                    // starts only when it reaches columnCount, and addCardsAnimated then replaces
                    // these children.
                    animatedCount++
                    if (animatedCount == columnCount) {
                        showInProgress(achievementsInProgressShowLater)
                    }
                }
                .start()
        }
    }
}
