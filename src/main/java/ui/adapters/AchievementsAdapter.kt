/*
 * Shows a profile header followed by achievement rows in a RecyclerView. setData replaces the
 * list, inserts a blank Achievement at index 0 to stand for the header, stores the profile and
 * refreshes every row. Once a profile is set, position 0 takes the profile view type.
 * onBindViewHolder picks the binding by holder type, so achievement rows read
 * achievements[position] directly and the blank entry absorbs the header offset. Glide loads both
 * kinds of image with request options that the holders share.
 */
package ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.avatar.AvatarOptions
import app.binding.AchievementItemBinding
import app.binding.ItemProfileBinding
import com.bumptech.glide.Glide
import com.hitechrush.codegym.R
import java.util.Locale
import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.profile.Profile

class AchievementsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val achievementIconTransform = AvatarOptions.newDiskCache()
    private val profileIconTransform = AvatarOptions.avatarPlaceholderAndError()
    private val achievements = mutableListOf<Achievement>()
    private var profile: Profile? = null

    fun setData(achievements: List<Achievement>, profile: Profile) {
        this.achievements.clear()
        this.achievements.addAll(achievements)
        // The blank entry keeps indices aligned: with two achievements the list holds three items,
        // and position 1 binds the first real achievement.
        this.achievements.add(0, Achievement())
        this.profile = profile

        notifyDataSetChanged()
    }

    override fun getItemCount() = achievements.size

    override fun getItemId(position: Int) = achievements[position].id.toLong()

    override fun getItemViewType(position: Int): Int {
        return if (profile != null && position == 0) VIEW_TYPE_PROFILE
        else VIEW_TYPE_ACHIEVEMENT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the profile one gets an achievement holder.
        return if (viewType == VIEW_TYPE_PROFILE) {
            ProfileViewHolder(
                ItemProfileBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            AchievementViewHolder(
                AchievementItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProfileViewHolder) {
            holder.bind(profile)
        } else if (holder is AchievementViewHolder) {
            holder.bind(achievements[position])
        }
    }

    inner class AchievementViewHolder(private val binding: AchievementItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val context: Context = binding.root.context

        fun bind(achievement: Achievement) {
            with(binding) {
                achievementTitle.text = achievement.title
                achievementDesc.text = achievement.description
                // Formatted in the default locale, e.g. a rating of 5 shows "+5", and 3 of 10
                // points shows "3/10".
                achievementRating.text = String.format(Locale.getDefault(), "+%d", achievement.rating)
                achievementPoints.text = String.format(Locale.getDefault(), "%d/%d", achievement.completedPoints, achievement.totalPoints)

                // Max is set before progress so that the new progress is not clamped against the
                // maximum left over from a recycled row.
                seekBar.max = achievement.totalPoints
                seekBar.progress = achievement.completedPoints
                // Disabled so the bar only displays progress and cannot be dragged.
                seekBar.isEnabled = false
                // The thumb is visible only when the achievement is fully complete; mutate() keeps
                // this alpha change from spreading to other bars that share the drawable's state.
                if (achievement.completedPoints == achievement.totalPoints) {
                    seekBar.thumb.mutate().alpha = 255
                } else {
                    seekBar.thumb.mutate().alpha = 0
                }

                Glide.with(context)
                    .load(achievement.iconUrl)
                    .apply(achievementIconTransform)
                    .into(achievementIcon)
            }
        }
    }

    inner class ProfileViewHolder(private val binding: ItemProfileBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val context: Context = binding.root.context
        fun bind(profile: Profile?) {
            // A null profile binds nothing, so the holder keeps whatever it showed before.
            if (profile != null) {
                with(binding) {
                    displayName.text = profile.displayName
                    // E.g. level 7 shows "7 " followed by the level string resource.
                    profileLevel.text = String.format(Locale.getDefault(), "%d %s", profile.level, context.getString(R.string.level))
                    profileBlackMatter.text = String.format(Locale.getDefault(), "x %d", profile.blackMatter)
                    profileRating.text = profile.rating.toString()

                    Glide.with(context)
                        .load(profile.pictureUrl)
                        .apply(profileIconTransform)
                        .into(profileImage)
                }
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_ACHIEVEMENT = 0
        /**
         * Only equality with VIEW_TYPE_PROFILE is tested, so any other value is treated as an
         * achievement row.
         */
        private const val VIEW_TYPE_PROFILE = 2
    }
}
