/*
 * Shows the questions for one task title in two tabs, "ALL" and "MY", each a QuestionsFragment
 * built for that title. restoreViewState must set taskTitle before setupViewPager or the add
 * button reads it, since reading an unset lateinit throws. The selected tab index is tracked on
 * page changes and saved and restored with the title. Local broadcasts about added or changed
 * questions are passed to every tab's fragment, and the receiver lives from onCreate to onDestroy.
 */
package ru.lanrafen.android.ui.help.questions.filter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import app.ui.base.BaseActivity
import com.hitechrush.codegym.R
import app.binding.QuestionsFilterBinding
import app.android.ext.getParcelableOrThrow
import app.android.ext.setupActionBar
import app.android.ext.unregisterLocalReceiver
import questions.QuestionsFragment
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.tasks.TaskTitle
import ru.lanrafen.android.ui.help.questions.add.QuestionAddEditActivity
import app.widget.ext.FragmentAdapter
import app.widget.ext.fragmentAdapter
import app.widget.ext.setOnPageSelected

class QuestionsFilterActivity : BaseActivity() {
  // region Fields
  /**
   * Android activity state.
   * Task title.
   */
  private lateinit var taskTitle: TaskTitle
  /**
   * Android activity state.
   * Selected tab position.
   */
  private var currentItem: Int = 0
  /**
   * The view binding of the screen.
   **/
  private lateinit var binding: QuestionsFilterBinding
  /**
   * The [BroadcastReceiver].
   **/
  private lateinit var receiver: BroadcastReceiver
  // endregion


  // region Android lifecycle
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The binding is created first because every setup call below reads views from it.
    binding = QuestionsFilterBinding.inflate(layoutInflater)
    setContentView(binding.root)

    setupActionBar(binding.toolbar)
    setupViewPager()
    setupClickListeners()
    // This also sets the receiver field that onDestroy unregisters.
    registerQuestionReceiver()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Undoes the registration made in onCreate so the activity stops receiving broadcasts once
    // destroyed.
    unregisterLocalReceiver(receiver)
  }
  // endregion


  // region lifecycle
  override fun restoreViewState(state: Bundle?) {
    // A null state means a fresh launch: the title comes from the launching intent and the tab
    // stays at 0. If the intent has no extras, taskTitle stays unset.
    if (state == null) {
      intent.extras?.let {
        taskTitle = it.getParcelableOrThrow(
          "extra.TASK_TITLE"
        )
      }
    } else {
      taskTitle = state.getParcelableOrThrow(
        "extra.TASK_TITLE"
      )
      // getInt falls back to 0, the first tab, when the key is absent.
      currentItem = state.getInt("extra.CURRENT_ITEM")
    }
  }

  /**
   * Uses the same keys that restoreViewState reads back.
   */
  override fun saveViewState(): Bundle {
    val bundle = Bundle()
    bundle.putParcelable("extra.TASK_TITLE", taskTitle)
    bundle.putInt("extra.CURRENT_ITEM", currentItem)
    return bundle
  }

  override fun getSnackbarAnchor(): View {
    return binding.coordinatorLayout
  }
  // endregion


  // region Helpers
  private fun setupViewPager() {
    val viewPager: ViewPager = binding.viewPager
    val adapter =
            FragmentAdapter(supportFragmentManager)

    val fragments = createFragments()
    val items = getTabTitles()

    (0..1).forEach {
      // Pairs fragments and titles by index; both arrays have exactly two entries, matching the
      // range 0..1.
      adapter.addTab(fragments[it] to items[it])
    }

    // With only two pages, a limit of 2 keeps both fragments retained when off-screen.
    viewPager.offscreenPageLimit = 2
    // Keeps currentItem in step with the visible tab so saveViewState stores the latest one.
    viewPager.setOnPageSelected {
      currentItem = it
    }
    viewPager.adapter = adapter
    // Set after the adapter is attached so the restored index has a page to select.
    viewPager.currentItem = currentItem
    binding.tabLayout.setupWithViewPager(binding.viewPager)
  }

  private fun createFragments(): Array<Fragment> {
    // Order matters: index 0 is "ALL" and index 1 is "MY", matching the title order in
    // getTabTitles.
    return arrayOf<Fragment>(
            QuestionsFragment.newInstance(
                    taskTitle, "ALL", false
            ), QuestionsFragment.newInstance(
            taskTitle, "MY", false
    )
    )
  }

  private fun getTabTitles(): Array<String> {
    return arrayOf(
            getString(R.string.tab_questions_all), getString(R.string.tab_questions_my)
    )
  }

  private fun registerQuestionReceiver() {
    val filter = IntentFilter()
    filter.addAction("action.QUESTION_CHANGED")
    filter.addAction("action.QUESTION_ADDED")
    val receiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
          "action.QUESTION_ADDED" -> {
            // A broadcast without a question extra is ignored. Every page is cast to
            // QuestionsFragment, which holds because createFragments makes only that type.
            intent.getParcelableExtra<Question>("extra.QUESTION")?.let { question ->
              binding.viewPager.fragmentAdapter
                      .getFragments().forEach {
                        (it as QuestionsFragment).addIfMatches(question)
                      }
            }
          }
          "action.QUESTION_CHANGED" -> {
            // A changed question makes each tab scroll to it rather than insert it.
            intent.getParcelableExtra<Question>("extra.QUESTION")?.let { question ->
              binding.viewPager.fragmentAdapter
                      .getFragments().forEach {
                        (it as QuestionsFragment).scrollToQuestion(question)
                      }
            }
          }
        }
      }
    }
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    this.receiver = receiver
  }

  private fun setupClickListeners() {
    binding.toolbar.setNavigationOnClickListener {
      onBackPressed()
    }
    binding.addQuestionFab.setOnClickListener {
      val intent = Intent(this@QuestionsFilterActivity, QuestionAddEditActivity::class.java)
      // The title goes under the same key this screen reads in restoreViewState.
      intent.putExtra("extra.TASK_TITLE", taskTitle)
      startActivity(intent, null)
    }
  }
  // endregion
}
