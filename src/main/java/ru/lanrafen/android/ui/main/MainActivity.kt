/*
 * Hosts the main screen: four top-level tabs kept as fragments in one container, a side drawer,
 * two floating buttons and a profile header, all fed by a presenter through the MainView
 * callbacks. The field selectedNavItem picks the tab. The bottom bar listener writes it, and then
 * the reveal, refresh, title and button-visibility steps all read it. It is saved and restored
 * across recreation. Tab fragments are added hidden once in onCreate, and a fragment lifecycle
 * callback shows the selected one when its view exists. Incoming intents are routed by URI path to
 * a tab, another screen, a presenter load or an outside viewer: the launch intent after a short
 * delay, later intents through onNewIntent.
 */
package ru.lanrafen.android.ui.main

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.google.android.material.navigation.NavigationView

import com.hitechrush.codegym.R

import app.achievements.ui.AchievementsPanel
import app.achievements.ui.InAppUpdateManager
import app.achievements.ui.removeAchievementsFragment
import app.avatar.AvatarOptions
import app.ui.base.BaseActivity
import app.feed.FeedTabsFragment
import app.ui.tabs.HomeFragment
import app.binding.MainActivityBinding
import app.dialog.LevelUpDialogFragment
import app.dialog.SimpleDialogFragment
import app.android.ext.fetchToken
import app.android.ext.invisible
import app.android.ext.isVisible
import app.android.ext.launchActivity
import app.android.ext.openUrl
import app.android.ext.hideVisibleFragment
import app.android.ext.setupActionBar
import app.android.ext.show
import app.android.ext.showImmediateUpdateSnackbar
import app.android.ext.subscriptionLabel
import app.android.ext.unregisterLocalReceiver
import app.questions.QuestionsPagerFragment
import app.errors2.launchTask
import ui.main.MainPresenter
import ui.main.MainView
import app.tasks.tabs.TasksTabsFragment

import java.util.Locale

import org.koin.android.ext.android.inject

import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.ui.about.AboutActivity
import ru.lanrafen.android.ui.achievements.AchievementsActivity
import ru.lanrafen.android.ui.bookmarks.BookmarksActivity
import ru.lanrafen.android.ui.chat.groups.ChatGroupsActivity
import ru.lanrafen.android.ui.community.posts.post.PostActivity
import ru.lanrafen.android.ui.course.lectures.lecture.LectureActivity
import ru.lanrafen.android.ui.forum.ForumActivity
import ru.lanrafen.android.ui.help.questions.question.QuestionActivity
import ru.lanrafen.android.ui.kick.KickActivity
import ru.lanrafen.android.ui.notifications.NotificationsActivity
import ru.lanrafen.android.ui.quizzes.app.QuizzesAppActivity
import ru.lanrafen.android.ui.settings.SettingsActivity
import ru.lanrafen.android.widgets.search.MaterialSearchView

/**
 * The drawer turns its tab items into bottom bar selections, so the bottom bar listener is the one
 * place where a tab switch happens.
 */
class MainActivity : BaseActivity(),
    MainView,
    NavigationView.OnNavigationItemSelectedListener {
    /**
     * Koin resolves both on first access through an unsynchronized lazy, so their first use should
     * stay on the main thread, as in onCreate and onResume.
     */
    private val presenter: MainPresenter by inject(mode = LazyThreadSafetyMode.NONE)
    private val inAppUpdateManager: InAppUpdateManager by inject(mode = LazyThreadSafetyMode.NONE)

    /**
     * All three are assigned in onCreate before anything reads them; onDestroy unregisters
     * receiver, so registerOpenTasksReceiver has to keep running in onCreate.
     */
    private lateinit var binding: MainActivityBinding
    private lateinit var toggle: ActionBarDrawerToggle
    private lateinit var receiver: BroadcastReceiver

    /**
     * The tags are the fragments' qualified class names, so they stay the same across recreation;
     * addFragments uses them to skip fragments the FragmentManager restored, and every lookup
     * below uses them before casting back to the known type.
     */
    private val courseFragmentTag = HomeFragment::class.java.name
    private val tasksFragmentTag = TasksTabsFragment::class.java.name
    private val helpFragmentTag = QuestionsPagerFragment::class.java.name
    private val communityFragmentTag = FeedTabsFragment::class.java.name
    /**
     * Holds a bottom bar menu id and starts at the course tab; an id outside the four tabs makes
     * the reveal, refresh, title and button-visibility steps do nothing.
     */
    private var selectedNavItem = R.id.course

    /**
     * Stays true until refreshOnResume has loaded achievements once for this activity instance.
     */
    private var isFirstLoad = true

    /**
     * Once the view of the fragment matching selectedNavItem is created, the matching
     * reveal*Fragment call shows that fragment. This is how the restored or first tab becomes
     * visible: addFragments adds every fragment hidden.
     */
    private val fragmentLifecycleCallback = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(
            fm: FragmentManager, fragment: Fragment,
            v: View, savedInstanceState: Bundle?
        ) {
            super.onFragmentViewCreated(fm, fragment, v, savedInstanceState)
            // Views created for the other three fragments are ignored here, so they stay hidden as
            // addFragments left them.
            when (selectedNavItem) {
                R.id.course -> {
                    if (fragment is HomeFragment) revealCourseFragment()
                }

                R.id.tasks -> {
                    if (fragment is TasksTabsFragment) revealTasksFragment()
                }

                R.id.help -> {
                    if (fragment is QuestionsPagerFragment) revealHelpFragment()
                }

                R.id.community -> {
                    if (fragment is FeedTabsFragment) revealCommunityFragment()
                }
            }
        }
    }

    // region Fragments
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar(binding.toolbar)
        setupDrawer()
        setupBottomNavigation()
        updateToolbarTitle()
        setupFabs()
        updateFabVisibility()
        // Registered before addFragments so that the view creation of fragments added in this same
        // onCreate is seen; the false flag limits it to fragments directly in
        // supportFragmentManager, not their children.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallback, false)
        addFragments()
        registerOpenTasksReceiver()
        // On recreation the launch intent has already been handled, so it is scheduled only on a
        // first creation; later intents arrive through onNewIntent.
        if (savedInstanceState == null) scheduleDeepLink()
        setupInAppUpdate()
        // The token from fetchToken is forwarded to the presenter on each creation.
        fetchToken { presenter.sendFcmToken(it) }
        // This must stay in onCreate, because registerForActivityResult inside
        // requestNotificationPermission has to run before the activity is started.
        requestNotificationPermission()
    }

    /**
     * Only the current tab is saved; the FragmentManager restores the fragments themselves under
     * their tags.
     */
    override fun saveViewState(): Bundle = Bundle().apply {
        putInt(NAVIGATION_ITEM_EXTRA, selectedNavItem)
    }

    override fun restoreViewState(state: Bundle?) {
        // A null state leaves selectedNavItem at its default.
        if (state != null) {
            // A dialog restored by the FragmentManager has lost its confirm lambda, so finish() is
            // bound to it again here.
            restoreExitDialog()
            removeAchievementsFragment()
            // Bundle.getInt returns 0 when the key is missing; 0 matches none of the four tabs, so
            // no tab would be revealed.
            selectedNavItem = state.getInt(NAVIGATION_ITEM_EXTRA)
        }
    }

    override fun onReady() {
        presenter.loadMainActivityData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The intent is routed at once, without the delay that scheduleDeepLink uses for the
        // launch intent.
        handleDeepLink(intent)
    }

    override fun onBackPressed() {
        // Back closes the drawer first, then the search view, and only after that asks to exit;
        // super is never called, so back never pops the back stack entries from addFragments.
        when {
            binding.drawerLayout.isDrawerOpen(GravityCompat.START) ->
                binding.drawerLayout.closeDrawer(GravityCompat.START)

            binding.searchView.isOpened -> binding.searchView.hideSearch()

            else -> showExitDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // Data is reloaded each time the screen returns to the foreground, not only from onReady.
        presenter.attachView(this)
        presenter.loadMainActivityData()
        refreshOnResume()
        // This relies on setupInAppUpdate having attached the manager in onCreate.
        inAppUpdateManager.startFlexibleFlow()
    }

    /**
     * Request code 98 reloads the profile only on RESULT_OK. Every other code is passed to
     * inAppUpdateManager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 98) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.loadProfile()
            }
        } else {
            inAppUpdateManager.onActivityResult(requestCode, resultCode)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.cancel()
        // Unregisters the local receiver set up in onCreate; the lifecycle callback is removed
        // next.
        unregisterLocalReceiver(receiver)
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallback)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle's result is ignored, so the item is always passed to super as well.
        toggle.onOptionsItemSelected(item)
        return super.onOptionsItemSelected(item)
    }

    /**
     * In this dispatcher and the next, an id outside the four tabs falls through with no action.
     */
    private fun refreshSelectedFragment() {
        when (selectedNavItem) {
            R.id.course -> refreshCourseFragment()
            R.id.tasks -> refreshTasksFragment()
            R.id.help -> refreshHelpFragment()
            R.id.community -> refreshCommunityFragment()
        }
    }

    private fun revealSelectedFragment() {
        when (selectedNavItem) {
            R.id.course -> revealCourseFragment()
            R.id.tasks -> revealTasksFragment()
            R.id.help -> revealHelpFragment()
            R.id.community -> revealCommunityFragment()
        }
    }

    /**
     * Each fragment gets its own transaction: it is added to the shared content container, put on
     * the back stack under its tag and hidden in the same commit, so none appears until a reveal
     * shows it. On recreation the restored fragments are found by tag, and a second instance is
     * not added.
     */
    private fun addFragments() {
        if (supportFragmentManager.findFragmentByTag(courseFragmentTag) == null) {
            val transaction = supportFragmentManager.beginTransaction()
            HomeFragment.newInstance().also {
                transaction.add(R.id.content, it, courseFragmentTag)
                transaction.addToBackStack(courseFragmentTag)
                transaction.hide(it)
            }
            transaction.commit()
        }
        if (supportFragmentManager.findFragmentByTag(tasksFragmentTag) == null) {
            val transaction = supportFragmentManager.beginTransaction()
            TasksTabsFragment.newInstance().also {
                transaction.add(R.id.content, it, tasksFragmentTag)
                transaction.addToBackStack(tasksFragmentTag)
                transaction.hide(it)
            }
            transaction.commit()
        }
        if (supportFragmentManager.findFragmentByTag(helpFragmentTag) == null) {
            val transaction = supportFragmentManager.beginTransaction()
            QuestionsPagerFragment.newInstance().also {
                transaction.add(R.id.content, it, helpFragmentTag)
                transaction.addToBackStack(helpFragmentTag)
                transaction.hide(it)
            }
            transaction.commit()
        }
        if (supportFragmentManager.findFragmentByTag(communityFragmentTag) == null) {
            val transaction = supportFragmentManager.beginTransaction()
            FeedTabsFragment.newInstance().also {
                transaction.add(R.id.content, it, communityFragmentTag)
                transaction.addToBackStack(communityFragmentTag)
                transaction.hide(it)
            }
            transaction.commit()
        }
    }

    /**
     * Setting selectedItemId runs the bottom bar listener, which reveals and refreshes the tab;
     * showLectures is then called on the fragment, if it is found.
     */
    private fun showCourseFragment() {
        binding.bottomNavigationView.selectedItemId = R.id.course
        supportFragmentManager
            .findFragmentByTag(courseFragmentTag)
            ?.also { (it as HomeFragment).showLectures() }
    }

    /**
     * Only switches the tab; showTasksFragment also calls resetToFirstTab.
     */
    private fun showTasksTab() {
        binding.bottomNavigationView.selectedItemId = R.id.tasks
    }

    /**
     * Called by the local broadcast receiver for OPEN_NEW_TASKS_ACTION.
     */
    private fun showTasksFragment() {
        showTasksTab()
        supportFragmentManager
            .findFragmentByTag(tasksFragmentTag)
            ?.also { (it as TasksTabsFragment).resetToFirstTab() }
    }

    private fun showHelpFragment() {
        binding.bottomNavigationView.selectedItemId = R.id.help
        supportFragmentManager
            .findFragmentByTag(helpFragmentTag)
            ?.also { (it as QuestionsPagerFragment).selectAllTab() }
    }

    private fun showCommunityFragment() {
        binding.bottomNavigationView.selectedItemId = R.id.community
        supportFragmentManager
            .findFragmentByTag(communityFragmentTag)
            ?.also { (it as FeedTabsFragment).showGroupsTab() }
    }

    /**
     * Each refresh helper does nothing when its fragment is not found by tag.
     */
    private fun refreshCourseFragment() {
        supportFragmentManager
            .findFragmentByTag(courseFragmentTag)
            ?.also { (it as HomeFragment).refreshCurrentFragment() }
    }

    private fun refreshTasksFragment() {
        supportFragmentManager
            .findFragmentByTag(tasksFragmentTag)
            ?.also { (it as TasksTabsFragment).refreshCurrentFragment() }
    }

    private fun refreshHelpFragment() {
        supportFragmentManager
            .findFragmentByTag(helpFragmentTag)
            ?.also { (it as QuestionsPagerFragment).refreshCurrentPage() }
    }

    private fun refreshCommunityFragment() {
        supportFragmentManager
            .findFragmentByTag(communityFragmentTag)
            ?.also { (it as FeedTabsFragment).refreshCurrentFragment() }
    }

    /**
     * Switches to the same tab as showHelpFragment but ends on selectMyTab instead of
     * selectAllTab; a deep link ending in "/help/my" leads here.
     */
    private fun showHelpFragmentWithRefresh() {
        binding.bottomNavigationView.selectedItemId = R.id.help
        supportFragmentManager
            .findFragmentByTag(helpFragmentTag)
            ?.also { (it as QuestionsPagerFragment).selectMyTab() }
    }

    /**
     * Paths ending in "/groups/posts" lead here, while "/groups/all" and "/groups/my" go to
     * showCommunityFragment.
     */
    private fun showCommunityFragmentWithRefresh() {
        binding.bottomNavigationView.selectedItemId = R.id.community
        supportFragmentManager
            .findFragmentByTag(communityFragmentTag)
            ?.also { (it as FeedTabsFragment).showPostsTab() }
    }

    /**
     * Paths ending in "/quests" lead here, while "/quests/lectures" goes to showCourseFragment.
     */
    private fun showCourseFragmentWithRefresh() {
        binding.bottomNavigationView.selectedItemId = R.id.course
        supportFragmentManager
            .findFragmentByTag(courseFragmentTag)
            ?.also { (it as HomeFragment).showQuests() }
    }

    /**
     * The `?: return` inside `also` returns from this whole function. If no fragment has the tag,
     * nothing is committed and the hideVisibleFragment step is dropped as well.
     * commitAllowingStateLoss is used because this also runs from the lifecycle callback and the
     * bottom navigation listener, which can fire after state is saved. The tab is rebuilt from
     * selectedNavItem in saveViewState.
     */
    private fun revealCourseFragment() {
        supportFragmentManager.beginTransaction()
            .also { it.hideVisibleFragment(supportFragmentManager) }
            .also { it.show(supportFragmentManager.findFragmentByTag(courseFragmentTag) ?: return) }
            .commitAllowingStateLoss()
    }

    private fun revealTasksFragment() {
        supportFragmentManager.beginTransaction()
            .also { it.hideVisibleFragment(supportFragmentManager) }
            .also { it.show(supportFragmentManager.findFragmentByTag(tasksFragmentTag) ?: return) }
            .commitAllowingStateLoss()
    }

    private fun revealHelpFragment() {
        supportFragmentManager.beginTransaction()
            .also { it.hideVisibleFragment(supportFragmentManager) }
            .also { it.show(supportFragmentManager.findFragmentByTag(helpFragmentTag) ?: return) }
            .commitAllowingStateLoss()
    }

    private fun revealCommunityFragment() {
        supportFragmentManager.beginTransaction()
            .also { it.hideVisibleFragment(supportFragmentManager) }
            .also { it.show(supportFragmentManager.findFragmentByTag(communityFragmentTag) ?: return) }
            .commitAllowingStateLoss()
    }

    /**
     * Finds the exit dialog by the same class-name tag that showExitDialog uses.
     */
    private fun restoreExitDialog() {
        supportFragmentManager
            .findFragmentByTag(SimpleDialogFragment::class.java.name)
            ?.also { (it as SimpleDialogFragment).setOnConfirm { finish() } }
    }
    // endregion

    // region Deep Links
    private fun handleDeepLink(intent: Intent?) {
        val uri = intent?.data
        val fcmId = intent?.getStringExtra(FCM_ID_EXTRA)
        val pushType = intent?.getStringExtra(PUSH_TYPE_EXTRA)
        // The presenter is told about every intent, even one with no push extras or data, before
        // any URI check.
        presenter.onMessageReceived(fcmId, pushType)
        val isTypedAction = intent?.action == Intent.ACTION_VIEW
        // In effect the method stops here unless the intent carries a data URI, so an ACTION_VIEW
        // intent without data stops too. For example, a notification intent with only extras ends
        // after the presenter call.
        if (!((isTypedAction || uri != null) && uri != null)) return
        // encodedPath keeps percent escapes, so the suffix and contains checks below compare
        // against the raw path.
        val path = uri?.encodedPath ?: ""
        // The exact suffix checks come first and each one returns; endsWith compares whole
        // suffixes, so "/quests/lectures" does not match "/quests" and "/help/my" does not match
        // "/help".
        when {
            path.endsWith("/groups/posts") -> {
                showCommunityFragmentWithRefresh()
                return
            }
            path.endsWith("/groups/all") || path.endsWith("/groups/my") -> {
                showCommunityFragment()
                return
            }
            path.endsWith("/help") || path.endsWith("/help/friends") -> {
                showHelpFragment()
                return
            }
            path.endsWith("/help/my") -> {
                showHelpFragmentWithRefresh()
                return
            }
            path.endsWith("/quests") -> {
                showCourseFragmentWithRefresh()
                return
            }
            path.endsWith("/quests/lectures") -> {
                showCourseFragment()
                return
            }
            path.endsWith("/tasks")
            || path.endsWith("/tasks/my")
            || path.endsWith("/tasks/unsolved") -> {
                showTasksTab()
                return
            }
            path.endsWith("/dialogues/notices") -> {
                launchActivity<NotificationsActivity>()
                return
            }
            path.endsWith("/me/achievements") -> {
                launchActivity<AchievementsActivity>()
                return
            }
            path.endsWith("/me/settings") -> {
                launchActivity<SettingsActivity>()
                return
            }
            // Paths ending in "/prices" end here with no action.
            path.endsWith("/prices") -> return
            else -> {
                // The remaining paths are item links whose last segment is passed as the id,
                // tested in this order. "/quests/lectures/42" calls loadLecture("42"), and
                // "/groups/posts/abc" misses the first three tests and calls loadPost("abc").
                uri?.lastPathSegment?.also {
                    if (path.contains("/quests/lectures")) {
                        presenter.loadLecture(it)
                        return
                    }
                    if (path.contains("/tasks")) {
                        presenter.loadTask(it)
                        return
                    }
                    if (path.contains("/help")) {
                        presenter.loadQuestion(it)
                        return
                    }
                    if (path.contains("/groups/posts")) {
                        presenter.loadPost(it)
                        return
                    }
                }
                // Reached only when no item rule matched. A non-numeric or missing last segment
                // sends the URI to any ACTION_VIEW handler: "/blog/intro" and a bare "/" both go
                // out. A numeric one such as "/blog/7" is dropped.
                if (uri?.lastPathSegment?.toIntOrNull() == null) {
                    val viewIntent = Intent(Intent.ACTION_VIEW)
                    viewIntent.data = uri
                    startActivity(viewIntent)
                }
            }
        }
    }

    private fun scheduleDeepLink() {
        // The routing runs 500 ms later, after onCreate has returned and its fragment commits have
        // been posted; the isDestroyed check drops it if the activity is gone by then.
        intent?.also { intent ->
            binding.drawerLayout.postDelayed({ if (!isDestroyed) handleDeepLink(intent) }, 500)
        }
    }
    // endregion

    // region UI Setup
    private fun registerOpenTasksReceiver() {
        // Listens on the app-local broadcast bus for OPEN_NEW_TASKS_ACTION and switches to the
        // first tasks tab; receiver keeps the instance so that onDestroy can unregister it.
        val filter = IntentFilter()
        filter.addAction(OPEN_NEW_TASKS_ACTION)
        val openTasksReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                when (intent?.action) {
                    OPEN_NEW_TASKS_ACTION -> showTasksFragment()
                }
            }
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(openTasksReceiver, filter)
        receiver = openTasksReceiver
    }

    private fun setupDrawer() {
        toggle = ActionBarDrawerToggle(
            this, binding.drawerLayout, binding.toolbar,
            0, 0
        )
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        binding.navigationView.setNavigationItemSelectedListener(this)
        // The first drawer item starts checked, and the quizzes item is hidden from the drawer.
        binding.navigationView.menu.getItem(0).isChecked = true
        binding.navigationView.menu.findItem(R.id.quizzes).isVisible = false
        // The header is inflated in code; showProfile reads it back through getHeaderView(0), so
        // it has to stay the first header.
        val headerView = binding.navigationView.inflateHeaderView(R.layout.nav_header_main)
        headerView.findViewById<ImageView>(R.id.refreshProfileButton).setOnClickListener {
            presenter.loadMainActivityData()
        }
    }

    private fun setupBottomNavigation() {
        // selectedNavItem is written first because every call after it reads the field; returning
        // true lets the bar mark the item as selected.
        binding.bottomNavigationView.setOnNavigationItemSelectedListener {
            selectedNavItem = it.itemId
            revealSelectedFragment()
            refreshSelectedFragment()
            updateToolbarTitle()
            updateFabVisibility()
            invalidateOptionsMenu()
            // Keeps the drawer's checked item in step with the bottom bar by matching the item's
            // title text.
            it.title?.also { title -> checkNavItemForTitle(title) }
            true
        }
    }

    /**
     * A title equal to getString(R.string.tasks) checks R.id.tasks; a title that matches none of
     * the four strings checks the course item.
     */
    private fun checkNavItemForTitle(title: CharSequence) {
        binding.navigationView.setCheckedItem(
            when {
                title == getString(R.string.course) -> R.id.course
                title == getString(R.string.tasks) -> R.id.tasks
                title == getString(R.string.help) -> R.id.help
                title == getString(R.string.groups) -> R.id.community
                else -> R.id.course
            }
        )
    }

    private fun updateToolbarTitle() {
        // The else branch returns from the whole function, leaving the previous title text in
        // place for an id that is not a tab.
        binding.toolbarTitle.text =
            getString(
                when (selectedNavItem) {
                    R.id.course -> R.string.toolbar_course
                    R.id.tasks -> R.string.toolbar_tasks
                    R.id.help -> R.string.toolbar_help
                    R.id.community -> R.string.toolbar_community
                    else -> return
                }
            )
    }

    private fun setupFabs() {
        // The button starts extended; setFabExtended later changes this only while the button is
        // visible.
        binding.openLectureFab.also {
            it.setExtended(true)
            it.setOnClickListener { presenter.loadRecommendedLecture() }
        }
        // Delegates to the help fragment and does nothing if it is not found.
        binding.addQuestionFab.setOnClickListener {
            supportFragmentManager
                .findFragmentByTag(helpFragmentTag)
                ?.also { (it as QuestionsPagerFragment).openAddQuestion() }
        }
    }

    /**
     * Only the course tab shows the lecture button, and only the help tab shows the add-question
     * button; an id outside the four leaves both as they were.
     */
    private fun updateFabVisibility() {
        when (selectedNavItem) {
            R.id.community -> {
                binding.addQuestionFab.invisible()
                binding.openLectureFab.invisible()
            }

            R.id.course -> {
                binding.addQuestionFab.invisible()
                binding.openLectureFab.show()
            }

            R.id.help -> {
                binding.addQuestionFab.show()
                binding.openLectureFab.invisible()
            }

            R.id.tasks -> {
                binding.addQuestionFab.invisible()
                binding.openLectureFab.invisible()
            }
        }
    }

    // region Notification permission (Android 13+)
    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions and the
        // already-granted case return before any launcher is registered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_GRANTED
        ) return
        val launcher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { onNotificationPermissionResult(it) }
        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun onNotificationPermissionResult(granted: Boolean) {
        // The result is not used.
    }
    // endregion

    private fun showExitDialog() {
        // The class-name tag lets restoreExitDialog find this dialog after recreation.
        with(SimpleDialogFragment.create()) {
            setOnConfirm {
                finish()
            }
            show(
                supportFragmentManager,
                SimpleDialogFragment::class.java.name
            )
        }
    }

    /**
     * Tab items go through selectedItemId so that the bottom bar listener does the switch; the
     * other items open screens or a store URL. The drawer closes and true is returned for every
     * id, including unknown ones.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.course -> binding.bottomNavigationView.selectedItemId = R.id.course
            R.id.tasks -> binding.bottomNavigationView.selectedItemId = R.id.tasks
            R.id.help -> binding.bottomNavigationView.selectedItemId = R.id.help
            R.id.community -> binding.bottomNavigationView.selectedItemId = R.id.community
            R.id.notifications ->
                launchActivity<NotificationsActivity>()

            R.id.achievements ->
                launchActivity<AchievementsActivity>()

            R.id.settings ->
                launchActivity<SettingsActivity>()

            R.id.quizzes ->
                launchActivity<QuizzesAppActivity>()

            R.id.chat ->
                launchActivity<ChatGroupsActivity>()

            R.id.forum ->
                launchActivity<ForumActivity>()

            // The package name is formatted into R.string.app_url, and the result is opened.
            R.id.rateApp ->
                openUrl(getString(R.string.app_url, "com.hitechrush.codegym"))

            R.id.kicks ->
                launchActivity<KickActivity>()

            R.id.about ->
                launchActivity<AboutActivity>()
            R.id.bookmarks ->
                launchActivity<BookmarksActivity>()
        }
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }
    // endregion

    // region MainView interface

    val bottomNavView: View
        get() = binding.bottomNavigationView

    val searchView: MaterialSearchView
        get() = binding.searchView

    /**
     * A hidden button's extended state is not changed.
     */
    fun setFabExtended(isExtended: Boolean) {
        if (binding.openLectureFab.isVisible) {
            binding.openLectureFab.setExtended(isExtended)
        }
    }

    override fun showProfile(profile: Profile) {
        // Header index 0 is the one that setupDrawer inflated.
        with(binding.navigationView.getHeaderView(0)) {
            findViewById<View>(R.id.headerProfileContainer).show()
            findViewById<TextView>(R.id.profileName).text = profile.displayName
            // With level 7 and city "Oslo" the text is "7 <level text>, Oslo"; with an empty city
            // it is "7 <level text>". Digits follow the default locale.
            if (profile.city.isNotEmpty()) {
                findViewById<TextView>(R.id.profileLevel).text = String.format(
                    Locale.getDefault(),
                    "%d %s, %s",
                    profile.level,
                    getString(R.string.level),
                    profile.city
                )
            } else {
                findViewById<TextView>(R.id.profileLevel).text = String.format(
                    Locale.getDefault(),
                    "%d %s",
                    profile.level,
                    getString(R.string.level)
                )
            }
            // A blackMatter of 120 reads "x 120".
            findViewById<TextView>(R.id.profileBlackMatter).text =
                String.format(Locale.getDefault(), "x %d", profile.blackMatter)
            findViewById<TextView>(R.id.profileRating).text = profile.rating.toString()
            Glide.with(this@MainActivity)
                .load(profile.pictureUrl)
                .apply(AvatarOptions.avatarPlaceholderAndError())
                .into(findViewById<ImageView>(R.id.profileImage))
            findViewById<TextView>(R.id.premiumStatus).also { textView ->
                textView.show()
                // Only the exact string "FREE" gets the no-subscription background; any other
                // value, such as lowercase "free", gets the premium one. The label text comes from
                // subscriptionLabel in both cases.
                if (profile.premiumStatus == "FREE") {
                    textView.background =
                        ContextCompat.getDrawable(
                            this@MainActivity,
                            R.drawable.bg_no_subscription
                        )
                } else {
                    textView.background =
                        ContextCompat.getDrawable(
                            this@MainActivity,
                            R.drawable.bg_premium_subscription
                        )
                }
                textView.text = this@MainActivity.subscriptionLabel(profile.premiumStatus)
            }
            // Opens settings with "extra.CURRENT_ITEM" set to 1, the same extra that the
            // incomplete-profile prompt sends.
            findViewById<ImageView>(R.id.profileImage).setOnClickListener {
                startActivity(
                    Intent(this@MainActivity, SettingsActivity::class.java).also {
                        it.putExtra("extra.CURRENT_ITEM", 1)
                    }
                )
            }
        }
    }

    override fun showProfileIncomplete(profile: Profile) {
        // The binding exposes this view as nullable, so a layout without it ends the call here.
        val finishProfileView = binding.finishProfileView ?: return
        // Skips setting the values and listeners again while the prompt is already shown.
        if (!finishProfileView.isDisplayed()) {
            finishProfileView.show()
            finishProfileView.setFinishProfileValues(profile)
            // Tapping the prompt and closing it both tell the presenter to disable the prompt;
            // only the tap also opens settings.
            finishProfileView.setOnFinishProfileViewClickListener {
                presenter.disableFinishProfilePrompt()
                startActivity(
                    Intent(this@MainActivity, SettingsActivity::class.java).also {
                        it.putExtra("extra.CURRENT_ITEM", 1)
                    }
                )
            }
            finishProfileView.setOnFinishProfileViewCloseListener {
                presenter.disableFinishProfilePrompt()
            }
        }
    }

    override fun showLoginScreen() {
        // Only hides the achievements drawer item; no other screen is started.
        binding.navigationView.menu.findItem(R.id.achievements).isVisible = false
    }

    override fun showStartButton() { binding.openLectureFab.setFabText(getString(R.string.start)) }

    override fun showResumeButton() { binding.openLectureFab.setFabText(getString(R.string.resume)) }

    /**
     * Each call builds a new AchievementsPanel over the shared container, and each reported
     * achievement id goes back to the presenter.
     */
    override fun showAchievements(achievements: List<Achievement>, profileId: Int) {
        binding.achievementContainer.also {
            AchievementsPanel(this, it, profileId) { achievementId ->
                presenter.setAchievementReported(achievementId)
            }.showAchievements(achievements)
        }
    }

    override fun showLevelUp(level: Int, profileId: Int) {
        LevelUpDialogFragment.newInstance(level, profileId).show(supportFragmentManager, LevelUpDialogFragment::class.java.name)
    }

    override fun showLecture(lecture: Lecture) {
        startActivity(
            Intent(this, LectureActivity::class.java).also {
                it.putExtra("extra.LECTURE", lecture)
            }
        )
    }

    override fun showPost(post: Post) {
        startActivity(
            Intent(this, PostActivity::class.java).also {
                it.putExtra("extra.POST", post)
            }
        )
    }

    override fun showTask(task: Task) {
        // Opening the task is left to launchTask.
        launchTask(task)
    }

    override fun showQuestion(question: Question) {
        startActivity(
            Intent(this, QuestionActivity::class.java).apply {
                putExtra("extra.QUESTION", question)
            }
        )
    }

    /**
     * Opens the same screen with the same extra key as showLecture.
     */
    override fun showRecommendedLecture(lecture: Lecture) {
        startActivity(
            Intent(this, LectureActivity::class.java).also {
                it.putExtra("extra.LECTURE", lecture)
            }
        )
    }

    override fun showUnreadCount(unreadCount: Int) {
        // The notifications item's action view has to be a LinearLayout that holds
        // notificationsChip, or the cast fails.
        val item = binding.navigationView.menu.findItem(R.id.notifications)
        (item.actionView as LinearLayout)
            .findViewById<TextView>(R.id.notificationsChip).also {
                // A count of 3 shows "3"; a count of 0 or below hides the chip.
                if (unreadCount > 0) {
                    it.show()
                    it.text = unreadCount.toString()
                } else {
                    it.invisible()
                }
            }
    }

    /**
     * Snackbars use the bottom bar as their anchor, including the update snackbar in
     * setupInAppUpdate.
     */
    override fun getSnackbarAnchor(): View? = bottomNavView

    fun refreshOnResume() {
        // The flag is cleared only when all three conditions hold, so the check repeats on each
        // resume until then, and achievements load at most once per activity instance.
        if (isFirstLoad && toolTipController.hasPassedMainScreen() && bannerController.canShow()) {
            isFirstLoad = false
            presenter.loadAchievements()
        }
    }

    /**
     * When the user declines an immediate update, a snackbar is anchored on the bottom bar. Its
     * action resets the immediate state and starts the flexible flow again.
     */
    private fun setupInAppUpdate() {
        // Runs in onCreate, so the manager is attached before onResume calls startFlexibleFlow.
        inAppUpdateManager.attach(this)
        inAppUpdateManager.setOnImmediateUpdateDeclined {
            getSnackbarAnchor()?.showImmediateUpdateSnackbar {
                inAppUpdateManager.resetImmediate()
                inAppUpdateManager.startFlexibleFlow()
            }
        }
    }

    // endregion

    private companion object {
        /**
         * Keys for the push intent extras and the saved tab, and the local broadcast action;
         * whatever sends these intents has to use the same strings.
         */
        const val FCM_ID_EXTRA = "extra.EXTRA_NOTIFICATION_FCM_ID"
        const val PUSH_TYPE_EXTRA = "extra.EXTRA_NOTIFICATION_PUSH_TYPE"
        const val NAVIGATION_ITEM_EXTRA = "extra.NAVIGATION_ITEM"
        const val OPEN_NEW_TASKS_ACTION = "action.OPEN_NEW_TASKS"
    }
}
