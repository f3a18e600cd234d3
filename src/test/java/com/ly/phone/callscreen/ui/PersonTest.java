/*
 * Drives the contact picker PersonActivity against a fake contacts provider fed from the static
 * ROWS list, and checks how contacts are sorted into letter sections, checked for the current
 * theme path and saved through DataManager's phone table. The save button finishes only when every
 * needed condition holds; otherwise a permission guide dialog appears, whose buttons request
 * permissions or open settings. grant() sets runtime permissions together with the
 * notification-listener setting, and answerOverlay() routes the overlay app-op check to the static
 * overlayMode, so each test can flip one condition and then pause and resume the activity to make
 * it recheck. setUp clears ROWS, resets overlayMode to allowed and registers the provider before
 * each test.
 */
package com.ly.phone.callscreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.google.gson.Gson;
import com.ly.phone.callscreen.TestSupport;
import com.ly.phone.callscreen.base.AppConfig;
import com.ly.phone.callscreen.bean.PeopleBean;
import com.ly.phone.callscreen.bean.PhoneDto;
import com.ly.phone.callscreen.bean.ResourceEntity;
import com.ly.phone.callscreen.ui.activity.DisplayActivity;
import com.ly.phone.callscreen.ui.activity.MainActivity;
import com.ly.phone.callscreen.ui.activity.PersonActivity;
import com.ly.phone.callscreen.util.AdCallTracker;
import com.ly.phone.callscreen.util.DataManager;
import com.ly.phone.callscreen.widget.SideBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Choosing the contacts a theme plays for (PersonActivity) and its permission guide. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {
    /**
     * Number and name pairs in turn: index 0 is a number, index 1 its name, and so on; the length
     * must be even, because query reads index r + 1 for each even r.
     */
    private static final List<String> ROWS = new ArrayList<>();
    /**
     * The AppOpsManager mode returned for the overlay check; it is read at call time, so changing
     * it takes effect on the activity's next check.
     */
    private static int overlayMode;

    /** The contacts provider: one phone row per number/name pair in ROWS. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the selection and sort arguments and returns every pair, so any sorting the
         * tests see comes from the activity.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int r = 0; r < ROWS.size(); r += 2) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Fills only the NUMBER and DISPLAY_NAME columns and leaves others null; for
                    // the pair "555", "Zoe" and projection NUMBER, DISPLAY_NAME the row is {"555",
                    // "Zoe"}.
                    row[i] = projection[i].equals(Phone.NUMBER) ? ROWS.get(r)
                            : projection[i].equals(Phone.DISPLAY_NAME) ? ROWS.get(r + 1) : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A contacts provider that refuses to be read, as without the contacts permission. */
    public static class Refusing extends Contacts {
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // Any contacts read therefore fails with the SecurityException a missing READ_CONTACTS
            // permission would raise.
            throw new SecurityException("no READ_CONTACTS");
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        ROWS.clear();
        overlayMode = AppOpsManager.MODE_ALLOWED;
        // Registered under the real contacts authority so the activity's ContentResolver queries
        // reach Contacts; a test can register Refusing afterwards to replace it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /**
     * Permissions granted by earlier calls stay granted, so calls only add to the set; the
     * notification flag instead overwrites the enabled_notification_listeners entry on every call.
     */
    private void grant(boolean notification, String... permissions) {
        shadowOf(app).grantPermissions(permissions);
        // A component of this package when notification is true, empty otherwise; grant(false)
        // with no permissions therefore only turns notification access off.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                notification ? app.getPackageName() + "/.Listener" : "");
    }

    private void grantAll() {
        grant(true, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
    }

    private ActivityController<PersonActivity> open(String path) {
        // Builds PersonActivity up to resumed with the theme path in the path extra that
        // DisplayActivity also passes.
        return Robolectric.buildActivity(PersonActivity.class, new Intent(app, PersonActivity.class).putExtra("path", path)).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Each shown row as "<section letter shown> name<checked mark>".
    private static String shown(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Reads only rows the ListView has laid out as children, so a long list yields just its
        // visible part.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView letter = row.findViewById(R.id.tv_suspend);
            // For a checked Ann under a shown A the piece is "A Ann+,"; a row whose letter view is
            // hidden adds only the name, so later rows of a section show no letter.
            sb.append(letter.getVisibility() == View.VISIBLE ? letter.getText() + " " : "")
                    .append(((TextView) row.findViewById(R.id.tv_title)).getText())
                    .append(((CheckBox) row.findViewById(R.id.view_check)).isChecked() ? "+" : "").append(',');
        }
        return sb.toString();
    }

    private static String rows(List<PhoneDto> list) {
        // Each entry reads name/number/checked/path, for example "Ann/557/true//files/a.mp4"; an
        // empty path leaves the entry ending in a slash.
        return list.stream().map(d -> d.getName() + "/" + d.getTelPhone() + "/" + d.isChecked() + "/" + d.getLoacPath())
                .collect(Collectors.joining(","));
    }

    private static List<PhoneDto> stored() {
        // Every stored row, in the order loadAll returns them.
        return DataManager.getInstance().getPhoneDao().loadAll();
    }

    private static List<PhoneDto> listed(PersonActivity person) {
        // Reads the adapter instead of child views, so rows scrolled off screen are included.
        ListView list = person.findViewById(R.id.lv_person);
        List<PhoneDto> dtos = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            dtos.add((PhoneDto) list.getAdapter().getItem(i));
        }
        return dtos;
    }

    @Test
    public void personButtonListsContactsByLetterAndSavesCheckedOnesWithThemePath() {
        // Mixes capitals, lowercase, Chinese characters and a name starting with a digit to
        // exercise section letters.
        ROWS.addAll(Arrays.asList("555", "Zoe", "556", "李雷", "557", "Ann", "558", "1bob", "559", "zack"));
        grant(true, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Robolectric.buildActivity(MainActivity.class).setup();
        ResourceEntity theme = new ResourceEntity();
        theme.setLocationPath("/files/a.mp4");
        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class, new Intent(app, DisplayActivity.class)
                .putExtra("path", theme).putExtra("position", 0)).setup().get();
        // The person button starts PersonActivity for a result; building it from that same intent
        // gives it DisplayActivity's path extra.
        display.findViewById(R.id.iv_person).performClick();
        idle();
        Intent next = shadowOf(display).getNextStartedActivityForResult().intent;
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, next).setup().get();
        ListView list = person.findViewById(R.id.lv_person);
        // Sections come A, L, Z, then # last: the Chinese name files under L, lowercase zack joins
        // Zoe's Z section without a letter of its own, and 1bob goes under #.
        assertEquals("A Ann,L 李雷,Z Zoe,zack,# 1bob,", shown(list));

        // In sorted order child 0 is Ann and child 3 is zack.
        list.getChildAt(0).performClick();
        list.getChildAt(3).performClick();
        assertEquals("A Ann+,L 李雷,Z Zoe,zack+,# 1bob,", shown(list));
        person.findViewById(R.id.tv_set).performClick();
        assertTrue(person.isFinishing());
        // Result code 1 is the value later handed back to DisplayActivity.
        assertEquals(1, shadowOf(person).getResultCode());
        assertTrue(AppConfig.themeApplied);
        // Every contact is stored, in provider order, and only the two checked ones carry the
        // theme path.
        assertEquals("Zoe/555/false/,李雷/556/false/,Ann/557/true//files/a.mp4,1bob/558/false/,zack/559/true//files/a.mp4",
                rows(stored()));
        // The same rows are also saved as JSON under path_video; they must match the table entry
        // for entry.
        PeopleBean videos = new Gson().fromJson(AdCallTracker.getString(app, "path_video"), PeopleBean.class);
        assertEquals(stored().toString(), videos.getPhoneDtos().toString());
        // Answering DisplayActivity with result code 1 makes it finish as well.
        shadowOf(display).receiveResult(next, 1, null);
        assertTrue(display.isFinishing());
    }

    @Test
    public void lettersFollowPinyinOrHashAndSideBarJumpsToSection() {
        // Edge names: " Ann " is listed trimmed as Ann, while É, an empty name, null, a symbol and
        // a digit-only number all fall under #.
        ROWS.addAll(Arrays.asList("1", "zoe", "2", "李雷", "3", " Ann ", "4", "1bob", "5", "Émile", "6", "", "7", null, "8", "@x", "9", "0800"));
        // Twelve Bo rows put Ann and the B section ahead of L, so L starts at position 13.
        for (int i = 0; i < 12; i++) ROWS.addAll(Arrays.asList("9" + i, "Bo" + i));
        grantAll();
        PersonActivity person = open("/a.mp4").get();
        // Bo10 and Bo11 follow Bo9, so digits inside names compare by number rather than character
        // by character; the # entries keep provider order.
        assertEquals("AAnn,BBo0,BBo1,BBo2,BBo3,BBo4,BBo5,BBo6,BBo7,BBo8,BBo9,BBo10,BBo11,L李雷,Zzoe,#1bob,#Émile,#,#null,#@x,#0800",
                listed(person).stream().map(d -> d.getSortLetters() + d.getName()).collect(Collectors.joining(",")));

        ListView list = person.findViewById(R.id.lv_person);
        SideBar bar = person.findViewById(R.id.view_sidrbar);
        TextView big = person.findViewById(R.id.tv_letter);
        // The bar is split into 27 equal slots with A in slot 0; the middle of slot n is row * (n
        // + 0.5), so 11.5 lands on L and 16.5 on Q.
        float row = bar.getHeight() / 27f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, row * 11.5f, 0));
        idle();
        assertEquals("L", big.getText().toString());
        assertEquals(View.VISIBLE, big.getVisibility());
        // Position 13 is the L row, after Ann and the twelve Bo rows.
        assertEquals(13, list.getFirstVisiblePosition());
        // No contact under Q: the letter shows, the list stays.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, row * 16.5f, 0));
        idle();
        assertEquals("Q", big.getText().toString());
        assertEquals(13, list.getFirstVisiblePosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, row * 16.5f, 0));
        // Lifting the finger hides the big letter again.
        assertEquals(View.INVISIBLE, big.getVisibility());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, row * 0.5f, 0));
        idle();
        // Slot 0 is A, whose first row is position 0.
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void unreadableContactsLeaveSideBarStillAndSaveAskingForContacts() {
        // Replaces the provider registered in setUp, so every contacts query throws.
        Robolectric.setupContentProvider(Refusing.class, ContactsContract.AUTHORITY);
        grantAll();
        PersonActivity person = open("/a.mp4").get();
        SideBar bar = person.findViewById(R.id.view_sidrbar);
        // Touches the middle of slot 0, half of one 27th of the height; with an empty list the
        // test only requires that this touch throws nothing.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() / 54f, 0));
        idle();
        // With no contacts listed, save stays on screen and shows the select-contacts toast even
        // though every permission is granted.
        person.findViewById(R.id.tv_set).performClick();
        assertFalse(person.isFinishing());
        assertEquals(app.getString(R.string.ly_select_contacts),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
    }

    @Test
    public void mergeChecksThisThemeKeepsOtherPathsAndStoresNewNumbers() {
        // Before opening, Ann is stored unchecked with this theme's path and Bob checked with
        // another theme's path.
        DataManager.getInstance().getPhoneDao().insertAll(Arrays.asList(new PhoneDto(10L, "Ann", "555", "A", false, "/a.mp4"),
                new PhoneDto(11L, "Bob", "556", "B", true, "/b.mp4")));
        ROWS.addAll(Arrays.asList("555", "Ann", "556", "Bob", "557", "Cid"));
        grantAll();
        PersonActivity person = open("/a.mp4").get();
        // Opening for /a.mp4 shows Ann checked because her stored path is this theme's, Bob
        // unchecked with /b.mp4 kept, and the new Cid unchecked with no path.
        assertEquals("Ann/555/true//a.mp4,Bob/556/false//b.mp4,Cid/557/false/", rows(listed(person)));
        // The stored rows keep their old flags until save; only Cid is added, and loadAll returns
        // him first.
        assertEquals("Cid/557/false/,Ann/555/false//a.mp4,Bob/556/true//b.mp4", rows(stored()));
    }

    @Test
    public void uncheckingClearsThemePathUnlessItIsTheAllCallsPath() {
        // Both start checked, Ann for this theme and Bob for another.
        DataManager.getInstance().getPhoneDao().insertAll(Arrays.asList(new PhoneDto(10L, "Ann", "555", "A", true, "/a.mp4"),
                new PhoneDto(11L, "Bob", "556", "B", true, "/b.mp4")));
        ROWS.addAll(Arrays.asList("555", "Ann", "556", "Bob"));
        grantAll();
        PersonActivity person = open("/a.mp4").get();
        ListView list = person.findViewById(R.id.lv_person);
        // Unchecking Ann clears her path, while Bob is already shown unchecked because his path
        // belongs to another theme.
        list.getChildAt(0).performClick();
        assertEquals("Ann/555/false/,Bob/556/false//b.mp4", rows(listed(person)));
        // Checking Bob moves him onto this theme's path.
        list.getChildAt(1).performClick();
        assertEquals("Ann/555/false/,Bob/556/true//a.mp4", rows(listed(person)));
        // Once this path is stored as all_path, unchecking keeps the path instead of clearing it.
        AdCallTracker.putString(app, "all_path", "/a.mp4");
        list.getChildAt(1).performClick();
        assertEquals("Ann/555/false/,Bob/556/false//a.mp4", rows(listed(person)));
    }

    // Robolectric answers the overlay app-op check allowed; put overlayMode behind this activity's check.
    private static void answerOverlay(PersonActivity activity) throws Exception {
        AppOpsManager ops = activity.getSystemService(AppOpsManager.class);
        Object real = ReflectionHelpers.getField(ops, "mService");
        Class<?> type = Class.forName("com.android.internal.app.IAppOpsService");
        // Only calls named checkOperationForDevice are answered with overlayMode; every other call
        // goes to the saved real service, so a check reaching the service by another method would
        // not see overlayMode.
        ReflectionHelpers.setField(ops, "mService", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> method.getName().equals("checkOperationForDevice") ? overlayMode : method.invoke(real, args)));
    }

    // Opens the picker with no permission granted and taps save, which shows the permission guide.
    private ActivityController<PersonActivity> saveWithNothingGranted() throws Exception {
        // No permissions listed, so this only turns notification access off.
        grant(false);
        ActivityController<PersonActivity> controller = open("/a.mp4");
        // Installed after setup but before the save tap, so the guide's first check already reads
        // overlayMode.
        answerOverlay(controller.get());
        controller.get().findViewById(R.id.tv_set).performClick();
        return controller;
    }

    // Taps the guide's run button and answers the permission request it starts with a denial.
    private static void runDenied(Dialog guide, ActivityController<PersonActivity> controller) {
        guide.findViewById(R.id.tv_run).performClick();
        Intent ask = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // Drops the next plain started activity so later started() calls report only what the
        // denial leads to.
        shadowOf(controller.get()).getNextStartedActivity();
        // Delivering the result between pause and resume means the activity's resume-time recheck
        // runs after the denial.
        controller.pause();
        shadowOf(controller.get()).receiveResult(ask, Activity.RESULT_CANCELED, null);
        controller.resume();
        idle();
    }

    // The actions of the activities started since the last call, permission requests included.
    private static String started(PersonActivity person) {
        StringBuilder sb = new StringBuilder();
        for (Intent i; (i = shadowOf(person).getNextStartedActivity()) != null; ) {
            // A data-less intent adds "ACTION " and one with data adds "ACTION data ", as with the
            // overlay settings intent and its package: data.
            sb.append(i.getAction()).append(i.getData() == null ? " " : " " + i.getData() + " ");
        }
        return sb.toString();
    }

    private static String state(Dialog guide) {
        // Gives whether the dialog shows, then the run button's label, then the screen button's
        // label, for example "true Allow Allowed".
        return guide.isShowing() + " " + ((TextView) guide.findViewById(R.id.tv_run)).getText()
                + " " + ((TextView) guide.findViewById(R.id.tv_screen)).getText();
    }

    @Test
    public void guideShowsOnSaveWhileAPermissionIsMissingAndClosesOnResumeOnceAllAreGranted() throws Exception {
        ActivityController<PersonActivity> controller = saveWithNothingGranted();
        PersonActivity person = controller.get();
        Dialog guide = ShadowDialog.getLatestDialog();
        // Nothing granted, so both buttons read Allow.
        assertEquals("true Allow Allow", state(guide));
        assertFalse(person.isFinishing());
        // The two phone permissions alone leave the run button at Allow; it changes only once
        // contacts is granted too.
        grant(false, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        controller.pause().resume();
        assertEquals("true Allow Allow", state(guide));
        grant(false, Manifest.permission.READ_CONTACTS);
        controller.pause().resume();
        assertEquals("true Allowed Allow", state(guide));
        // Notification access on with the overlay refused turns run back to Allow and screen to
        // Allowed, so run follows the permissions plus the overlay while screen follows
        // notification access.
        grant(true);
        overlayMode = AppOpsManager.MODE_IGNORED;
        controller.pause().resume();
        assertEquals("true Allow Allowed", state(guide));
        overlayMode = AppOpsManager.MODE_ALLOWED;
        controller.pause().resume();
        // Every condition met: the resume closes the guide and the next save finishes.
        assertEquals("false Allowed Allowed", state(guide));
        person.findViewById(R.id.tv_set).performClick();
        assertTrue(person.isFinishing());
    }

    @Test
    public void guideButtonsRequestPermissionsOrOpenSettings() throws Exception {
        ActivityController<PersonActivity> controller = saveWithNothingGranted();
        PersonActivity person = controller.get();
        Dialog guide = ShadowDialog.getLatestDialog();
        // The close button hides the guide and it stays hidden through a resume; save is tapped
        // again so the guide is back for the steps below.
        guide.findViewById(R.id.iv_close).performClick();
        controller.pause().resume();
        assertFalse(guide.isShowing());
        person.findViewById(R.id.tv_set).performClick();

        // Notification access off: its button opens the notification-access settings and the GIF
        // guide over them.
        ShadowSettings.setCanDrawOverlays(true);
        guide.findViewById(R.id.tv_screen).performClick();
        String listener = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS ";
        assertEquals(listener, started(person));
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        // Counted after the tap, so the extra window seen after 500 ms of main-looper time was
        // added by posted work rather than by the tap itself.
        int before = windows.getViews().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(before + 1, windows.getViews().size());
        assertEquals(app.getString(R.string.ly_gif_guide_tip),
                ((TextView) windows.getViews().get(before).findViewById(R.id.tv_guide)).getText().toString());
        // After a further 5 seconds the window has been removed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(before, windows.getViews().size());
        // Denied with the overlay allowed: only a recheck, the guide stays.
        runDenied(guide, controller);
        // The run button requests these three permissions in this order.
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS),
                Arrays.asList(shadowOf(person).getLastRequestedPermission().requestedPermissions));
        assertEquals("true Allow Allow", state(guide));
        assertEquals("", started(person));
        // Denied with the overlay missing: the notification-access settings while that access is
        // off, then the overlay settings.
        overlayMode = AppOpsManager.MODE_IGNORED;
        runDenied(guide, controller);
        assertEquals(listener, started(person));
        grant(true);
        runDenied(guide, controller);
        // With notification access now on, the same denial opens the overlay settings for this
        // package instead.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION + " package:" + app.getPackageName() + " ", started(person));
        // Notification access on: its button does nothing.
        guide.findViewById(R.id.tv_screen).performClick();
        assertEquals("", started(person));
        // All granted: the request answers at once and the guide closes with a toast.
        overlayMode = AppOpsManager.MODE_ALLOWED;
        grant(true, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        guide.findViewById(R.id.tv_run).performClick();
        // Idling lets the immediate answer run before the guide and toast are checked.
        idle();
        assertFalse(guide.isShowing());
        assertEquals(app.getString(R.string.ly_permission_allowed_),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
    }
}
